/*
 * Checks the lobby's player features end to end. Each test may put config.yml keys in place before
 * start(), joins players, then drives them by command, movement, hotbar use or menu clicks. It
 * advances the server by ticks and asserts on their messages, location, items, visibility and
 * scoreboard. The helpers only read state: got searches lines for a fragment, where gives the
 * block x and z, item and menuItem read slot types, and stats runs /stats from the console. Tests
 * that depend on join-time effects must tick past JOIN_TICKS first.
 */
package com.zennotor.customlobby;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.HostPlayer;
import host.HostScoreboard;
import host.HostServer;

import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.junit.jupiter.api.Test;

/** The player jobs: join and quit, spawn, fly, vanish, AFK, stats, hotbar, settings and visibility. */
class PlayerJobsTest extends ServerTest {

    /** A join needs about 30 ticks for its delayed tasks (spawn 5, hotbar 10 ... title 30). */
    static final int JOIN_TICKS = 32;

    static boolean got(List<String> lines, String text) {
        // Matches a fragment anywhere in any line, so colour codes or prefixes around it do not
        // matter.
        return lines.stream().anyMatch(line -> line.contains(text));
    }

    static String where(HostPlayer p) {
        // Uses block coordinates, so 10.0 and 10.9 both read 10. y is left out because every move
        // keeps y at 65.
        return p.getLocation().getBlockX() + " " + p.getLocation().getBlockZ();
    }

    void move(HostPlayer p, double x, double z) {
        p.move(new Location(server.world(), x, 65, z));
    }

    Material item(HostPlayer p, int slot) {
        // Gives null for an empty slot, so an empty slot compares as null instead of throwing.
        return p.getInventory().getItem(slot) == null ? null : p.getInventory().getItem(slot).getType();
    }

    Material menuItem(HostPlayer p, int slot) {
        // Reads the top inventory of the open view, which is the menu. It needs a menu open and an
        // item in that slot.
        return p.view().getTopInventory().getItem(slot).getType();
    }

    List<String> stats(String name) {
        // Runs from the console so any name can be asked for, and returns only the lines that this
        // one command sent.
        return said(server.console(), "/stats " + name);
    }

    @Test
    void joinSetsUpThePlayerAndCountsJoins() throws Exception {
        // Set before start() so the written config.yml moves the spawn to block 10 10.
        config.put("spawn.location", "world,10.0,65.0,10.0,0.0,0.0");
        HostServer server = start();
        HostPlayer alice = server.join("Alice", false);
        server.tick(JOIN_TICKS);

        assertTrue(got(server.console().messages(), "[+] Alice"));
        assertEquals("10 10", where(alice));
        assertEquals(GameMode.ADVENTURE, alice.getGameMode());
        // Checks the lobby hotbar slots 0, 1, 4, 7 and 8. The other slots are not checked.
        assertEquals(List.of(Material.COMPASS, Material.RED_BED, Material.NETHER_STAR, Material.LIME_DYE, Material.COMPARATOR),
                List.of(item(alice, 0), item(alice, 1), item(alice, 4), item(alice, 7), item(alice, 8)));
        // Sidebar lines are joined with " | " so they can be searched as one string. No "{" left
        // over means every placeholder was filled in.
        String sidebar = String.join(" | ", ((HostScoreboard) alice.getScoreboard()).sidebar());
        assertTrue(sidebar.startsWith("LOBBY") && sidebar.contains("Player: Alice") && sidebar.contains("Online: 1/20")
                && sidebar.contains("Server: Lobby") && sidebar.contains("World: world") && !sidebar.contains("{"), sidebar);
        assertEquals("Lobby\nWelcome, Alice!", alice.header());
        assertEquals("Online: 1/20 | Ping: 0ms", alice.footer());
        // Strips § colour codes before comparing the boss bar title.
        assertEquals("Welcome to Lobby, Alice!", alice.bossBars().get(0).getTitle().replaceAll("§.", ""));
        assertEquals("Welcome back!", alice.lastTitle());
        // The join counter reads 1 after a first join.
        assertTrue(got(stats("Alice"), "Joins: 1"));

        server.quit("Alice");
        // No ticks are run here, so the counter must rise during the join itself.
        server.join("Alice", false);
        assertTrue(got(stats("Alice"), "Joins: 2"));
    }

    @Test
    void quitAddsPlaytimeAndDropsPlayerState() throws Exception {
        HostServer server = start();
        HostPlayer alice = server.join("Alice", true);
        HostPlayer bob = server.join("Bob", false);
        server.tick(JOIN_TICKS);
        move(alice, 5, 5);
        server.command(alice, "/parkour create run");
        server.command(alice, "/parkour setstart run");
        // Alice makes a course at 5 5 and starts it, so she quits in the middle of a run.
        server.command(alice, "/parkour start run");
        alice.hold(7);
        alice.use();
        // Slot 7 hides the other players and /afk marks her as AFK. Both states must be dropped
        // when she quits.
        server.command(alice, "/afk");
        assertFalse(alice.canSee(bob));

        server.quit("Alice");
        assertTrue(got(bob.messages(), "[-] Alice"));
        // Her quit ended the run and moved her to block 0 0.
        assertEquals("0 0", where(alice), "the running parkour was quit, back to spawn");
        assertTrue(alice.bossBars().isEmpty());
        assertTrue(((HostScoreboard) alice.getScoreboard()).sidebar().isEmpty());
        // Index 2 of the stats lines is the playtime, which must have grown during the session.
        assertNotEquals("Playtime: 0s", stats("Alice").get(2));

        HostPlayer again = server.join("Alice", true);
        server.join("Carol", false);
        // The run is started again with a newcomer online, so a leftover AFK mark or hiding state
        // would show up. Neither may survive the quit.
        server.command(again, "/parkour start run");
        assertFalse(got(again.messages(), "no longer AFK"), "AFK state was dropped");
        // Carol joined after the quit, so she would be hidden if the hide toggle had survived.
        assertTrue(again.canSee(server.player("Carol")), "hiding was dropped");
        assertTrue(got(again.messages(), "Parkour run started"));
    }

    @Test
    void lobbyTeleportsToTheSpawn() throws Exception {
        config.put("spawn.location", "world,10.0,65.0,10.0,0.0,0.0");
        HostServer server = start();
        HostPlayer alice = server.join("Alice", false);
        move(alice, 30, 30);
        server.command(alice, "/lobby");
        assertEquals("10 10", where(alice));
        assertEquals("Teleported to spawn.", last(alice.messages()));
    }

    @Test
    void spawnIsSetTeleportedToAndSurvivesARestart() throws Exception {
        HostServer server = start();
        HostPlayer alice = server.join("Alice", true);
        move(alice, 10, 10);
        // The spawn is taken from Alice's position at 10 10, and /spawn then brings her back there
        // from 20 20.
        server.command(alice, "/spawn set");
        assertEquals("Spawn set at world 10.0, 65.0, 10.0.", last(alice.messages()));
        move(alice, 20, 20);
        server.command(alice, "/spawn");
        assertEquals("10 10", where(alice));
        move(alice, 40, 40);
        // /setspawn sets it a second time, and this spawn at 40 40 is the one that must last.
        server.command(alice, "/setspawn");

        // restart() clears the config keys, so the spawn at 40 40 can only come from what the
        // plug-in saved itself.
        server = restart();
        HostPlayer bob = server.join("Bob", false);
        // Six ticks cover the spawn teleport that runs 5 ticks after a join.
        server.tick(6);
        assertEquals("40 40", where(bob));
    }

    @Test
    void flyTogglesForSelfAndOthers() throws Exception {
        HostServer server = start();
        HostPlayer alice = server.join("Alice", true);
        HostPlayer bob = server.join("Bob", false);
        assertEquals(List.of("Flight enabled."), said(alice, "/fly"));
        assertTrue(alice.isFlying());
        assertEquals(List.of("Flight disabled."), said(alice, "/fly"));
        assertFalse(alice.isFlying());
        // Flight is switched off, yet allow-flight stays on because double jump uses it.
        assertTrue(alice.getAllowFlight(), "double jump keeps allow-flight");

        server.command(alice, "/fly Bob");
        assertTrue(bob.isFlying());
        assertEquals("Flight enabled.", last(bob.messages()));
        assertEquals("Flight enabled for Bob.", last(alice.messages()));
        // The console can toggle other players too. This second toggle turns Bob's flight off
        // again.
        server.command(server.console(), "/fly Bob");
        assertFalse(bob.isFlying());
        assertEquals("Flight disabled.", last(bob.messages()));
    }

    @Test
    void vanishHidesFromPlayersNowAndLater() throws Exception {
        HostServer server = start();
        HostPlayer alice = server.join("Alice", true);
        HostPlayer bob = server.join("Bob", false);
        server.command(alice, "/vanish");
        assertEquals("You are now vanished.", last(alice.messages()));
        assertFalse(bob.canSee(alice));
        server.command(alice, "/vanish Bob");
        assertEquals("Bob is now vanished.", last(alice.messages()));
        // Alice, joined with true, can still see the vanished Bob. The message names the
        // permission that allows this.
        assertTrue(alice.canSee(bob), "customlobby.vanish.see");

        HostPlayer carol = server.join("Carol", false);
        // Carol joins after both have vanished and must see neither of them.
        assertFalse(carol.canSee(alice) || carol.canSee(bob));
        server.command(alice, "/vanish");
        // Un-vanishing Alice shows her to everyone again, while Bob stays hidden.
        assertTrue(carol.canSee(alice) && bob.canSee(alice));
        assertFalse(carol.canSee(bob));
    }

    @Test
    void afkTogglesAndActivityOrIdlingChangesIt() throws Exception {
        config.put("afk.timeout", 1);
        // A short timeout and check interval make the 45 ticks below enough to mark her as AFK.
        config.put("afk.check-interval", 1);
        HostServer server = start();
        HostPlayer alice = server.join("Alice", false);
        HostPlayer bob = server.join("Bob", false);
        server.command(alice, "/afk");
        // The AFK mark shows in both the display name and the list name once colour codes are
        // stripped.
        assertEquals("[AFK] Alice", alice.getDisplayName().replaceAll("§.", ""));
        assertEquals("[AFK] Alice", alice.getPlayerListName().replaceAll("§.", ""));
        assertEquals("Alice is now AFK.", last(bob.messages()));

        move(alice, 3, 3);
        // Moving counts as activity, so the mark is removed and Bob is told she is back.
        assertEquals("Alice", alice.getDisplayName());
        assertEquals("Alice is back.", last(bob.messages()));

        // Idle past afk.timeout: marked AFK by the check, not kicked (afk.kick-enabled is off).
        server.tick(45);
        assertEquals("[AFK] Alice", alice.getDisplayName().replaceAll("§.", ""));
        assertTrue(alice.isOnline());
    }

    @Test
    void idlePlayersAreMarkedThenKickedUnlessActiveOrExempt() throws Exception {
        config.put("afk.timeout", 1);
        config.put("afk.kick-timeout", 1);
        config.put("afk.check-interval", 1);
        // Short timeouts with kicking switched on, so an idle player is first marked and then
        // kicked within the 50 ticks below.
        config.put("afk.kick-enabled", true);
        HostServer server = start();
        HostPlayer idle = server.join("Idle", false);
        HostPlayer walker = server.join("Walker", false);
        HostPlayer exempt = server.join("Exempt", true);
        // Besides joining with true, Exempt is given the exempt permission explicitly.
        exempt.permission("customlobby.afk.exempt", true);
        // Fifty ticks pass in steps of ten. Walker moves after each step, to x 1 through 5, so
        // only Idle stays still.
        for (int i = 1; i <= 5; i++) {
            server.tick(10);
            move(walker, i, 0);
        }

        List<String> seen = idle.messages();
        assertFalse(idle.isOnline());
        // The AFK line must come before the kick line: Idle is marked first and kicked after.
        assertTrue(seen.indexOf("You are now AFK.") >= 0
                && seen.indexOf("You are now AFK.") < seen.indexOf("disconnected: Kicked for being AFK too long."), seen.toString());
        assertTrue(walker.isOnline() && !walker.messages().contains("You are now AFK."));
        assertTrue(exempt.isOnline() && !exempt.messages().contains("You are now AFK."));
    }

    @Test
    void statsShowJoinsPlaytimeCoinsAndLevel() throws Exception {
        HostServer server = start();
        HostPlayer alice = server.join("Alice", false);
        // 25 ticks online before quitting give a playtime that is not zero, expected to be between
        // 1s and 9s.
        server.tick(25);
        server.quit("Alice");
        alice = server.join("Alice", false);
        server.command(alice, "/stats");
        List<String> own = alice.messages();
        // /stats sends five lines: the title, joins, playtime, coins and level. They are read from
        // the end of her messages. Playtime is checked separately by pattern because its value
        // depends on timing.
        assertEquals(List.of("---------- Stats of Alice ----------", "Joins: 2", "Coins: 0", "Level: 1"),
                List.of(own.get(own.size() - 5), own.get(own.size() - 4), own.get(own.size() - 2), last(own)));
        assertTrue(own.get(own.size() - 3).matches("Playtime: [1-9]s"), own.get(own.size() - 3));

        server.join("Bob", false);
        server.command(alice, "/stats Bob");
        assertTrue(got(alice.messages(), "Stats of Bob"));
        // A player who never joined gets zero for everything, Level 0 included, while a joined
        // player starts at Level 1.
        assertEquals(List.of("---------- Stats of Nobody ----------", "Joins: 0", "Playtime: 0s", "Coins: 0", "Level: 0"),
                stats("Nobody"));
    }

    @Test
    void hotbarItemsRunTheirActions() throws Exception {
        HostServer server = start();
        HostPlayer alice = server.join("Alice", false);
        HostPlayer bob = server.join("Bob", false);
        // Twelve ticks get past the hotbar task, which runs at 10 ticks.
        server.tick(12);
        // Pairs of a hotbar slot and the title of the menu it should open.
        String[] menus = {"0", "Server Navigator", "4", "Cosmetics", "8", "Settings"};
        for (int i = 0; i < menus.length; i += 2) {
            alice.hold(Integer.parseInt(menus[i]));
            alice.use();
            assertEquals(menus[i + 1], alice.view().getTitle().replaceAll("§.", ""));
        }

        alice.hold(7);
        alice.use();
        // The slot 7 item turns red while others are hidden and back to lime once they are shown.
        assertEquals(Material.RED_DYE, item(alice, 7));
        assertFalse(alice.canSee(bob));
        alice.use();
        assertEquals(Material.LIME_DYE, item(alice, 7));
        assertTrue(alice.canSee(bob));

        move(alice, 20, 20);
        // No spawn is set in this test, so slot 1 lands her at block 0 0.
        alice.hold(1);
        alice.use();
        assertEquals("0 0", where(alice));
    }

    @Test
    void settingsMenuTogglesVisibilityScoreboardAndAfk() throws Exception {
        HostServer server = start();
        HostPlayer alice = server.join("Alice", false);
        HostPlayer bob = server.join("Bob", false);
        // Sixteen ticks get past the hotbar task before slot 8 is used to open the settings menu.
        server.tick(16);
        alice.hold(8);
        alice.use();

        // Slots 11, 13 and 15 toggle visibility, the scoreboard and AFK. Each item changes to show
        // the new state.
        alice.click(11);
        assertEquals(Material.RED_DYE, menuItem(alice, 11));
        assertFalse(alice.canSee(bob));
        alice.click(13);
        assertEquals(Material.BARRIER, menuItem(alice, 13));
        assertTrue(((HostScoreboard) alice.getScoreboard()).sidebar().isEmpty());
        alice.click(15);
        assertEquals(Material.RED_BED, menuItem(alice, 15));
        assertEquals("Alice is now AFK.", last(bob.messages()));
        // A second click on slot 15 clears AFK, and the item shows a green bed again.
        alice.click(15);
        assertEquals(Material.GREEN_BED, menuItem(alice, 15));
    }

    @Test
    void visibilityHidesOthersAndNewcomersButNotVanishedOnShow() throws Exception {
        HostServer server = start();
        HostPlayer alice = server.join("Alice", false);
        HostPlayer bob = server.join("Bob", true);
        server.tick(12);
        alice.hold(7);
        alice.use();
        assertEquals("Other players are now hidden.", last(alice.messages()));
        // Carol joins after the hide, so players who join later must be hidden too.
        HostPlayer carol = server.join("Carol", false);
        assertFalse(alice.canSee(bob) || alice.canSee(carol));
        assertTrue(carol.canSee(alice), "only the hider's own view changes");

        server.command(bob, "/vanish");
        // Showing players again leaves Bob hidden, because he vanished in between.
        alice.use();
        assertEquals("Other players are now visible.", last(alice.messages()));
        assertTrue(alice.canSee(carol));
        assertFalse(alice.canSee(bob), "a vanished player stays hidden");
    }

    @Test
    void joinAndQuitFollowTheirSettings() throws Exception {
        config.put("fly.give-on-join", true);
        config.put("double-jump.enabled", false);
        config.put("spawn.teleport-on-join", false);
        config.put("join-quit.join.broadcast", false);
        config.put("join-quit.quit.broadcast", false);
        // Each key changes one join or quit behaviour, and each assertion below checks one of
        // them.
        config.put("join-quit.join.title.enabled", false);
        HostServer server = start();
        HostPlayer flyer = server.join("Flyer", true);
        HostPlayer walker = server.join("Walker", false);
        // Walker moves before the join ticks run. With teleport-on-join off, she must still be at
        // 7 7 afterwards.
        move(walker, 7, 7);
        server.tick(JOIN_TICKS);
        server.quit("Flyer");

        assertTrue(flyer.getAllowFlight(), "fly.give-on-join with customlobby.fly");
        assertFalse(walker.getAllowFlight(), "no fly permission: double-jump.enabled decides");
        assertEquals("7 7", where(walker));
        assertEquals(null, walker.lastTitle());
        // With both broadcasts off, Walker never sees Flyer's name.
        assertFalse(got(walker.messages(), "Flyer"), walker.messages().toString());
    }

    @Test
    void permissionAndSenderBranches() throws Exception {
        HostServer server = start();
        HostPlayer bob = server.join("Bob", false);
        server.join("Alice", false);
        // Bob, joined with false, also has these four nodes revoked. Every command line below must
        // be refused with the same message.
        for (String node : List.of("lobby", "spawn", "afk", "stats")) bob.permission("customlobby." + node, false);
        for (String line : List.of("/lobby", "/spawn", "/spawn set", "/setspawn", "/fly", "/fly Alice", "/vanish", "/vanish Alice", "/afk", "/stats")) {
            assertEquals(List.of("You don't have permission to do that."), said(bob, line), line);
        }

        // From the console, the forms that act on the sender are refused. /fly with a name is
        // accepted and reaches the online check instead.
        for (String line : List.of("/lobby", "/spawn", "/fly", "/vanish", "/afk", "/stats")) {
            server.command(server.console(), line);
            assertEquals("Only players can use this command.", last(server.console().messages()), line);
        }
        server.command(server.console(), "/fly Nobody");
        assertEquals("Player Nobody is not online.", last(server.console().messages()));
    }
}
