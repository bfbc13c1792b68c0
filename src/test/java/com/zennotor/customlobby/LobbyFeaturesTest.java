/*
 * Exercises the lobby's timed and event-driven displays through the simulated server: scoreboard
 * title frames and placeholders, tab list, boss bar, announcements, double jump and sounds. Timers
 * are advanced by ticking. The helpers record a value tick by tick, edit a data-folder file and
 * reload, or capture every line the server shows so sounds can be filtered out. Double jump is
 * judged by velocity, flight flag and action-bar text.
 */
package com.zennotor.customlobby;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.HostPlayer;
import host.HostScoreboard;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/** Scoreboard, tab list, boss bar, announcements, double jump and sounds, from their events and timers. */
class LobbyFeaturesTest extends ServerTest {

    /** Ticks one at a time and records each new value, so a rotation shows in order. */
    List<String> changes(int ticks, Supplier<String> value) {
        // A value is kept only when it differs from the last one kept, and null means nothing is
        // shown yet. For example, titles A, A, B, B, A give [A, B, A].
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < ticks; i++) {
            server.tick(1);
            String v = value.get();
            if (v != null && !v.equals(last(seen))) seen.add(v);
        }
        return seen;
    }

    Location at(double x, double y, double z) {
        return new Location(server.world(), x, y, z);
    }

    /** Edits a file in the data folder and reloads the plug-in, as an admin would. */
    void edit(String file, String key, Object value) throws Exception {
        // The path is inside the plug-in's data folder, which the reload reads.
        File f = new File(dataFolder(), file);
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(f);
        yml.set(key, value);
        yml.save(f);
        // Reloading from the console applies the edit without restarting the server.
        server.command(server.console(), "/customlobby reload");
    }

    /** Starts the server with every line it shows kept, and joins an operator. */
    HostPlayer startShowing(List<String> shown) throws Exception {
        // The out hook is set before the join, so the join's own sound is captured.
        start().out = shown::add;
        return server.join("Alice", true);
    }

    static List<String> sounds(List<String> shown) {
        // substring(14) drops the '[Alice] sound ' prefix, leaving the sound name with its volume
        // and pitch.
        return shown.stream().filter(l -> l.startsWith("[Alice] sound ")).map(l -> l.substring(14)).toList();
    }

    @Test
    void scoreboardAnimatesTitleFillsPlaceholdersAndDropsUnknownOnes() throws Exception {
        // Refreshing every 5 ticks with two frames, 11 ticks cover three title changes that return
        // to the first frame.
        config.put("scoreboard.update-interval", 5);
        config.put("scoreboard.title-animation.frames", List.of("A", "B"));
        config.put("scoreboard.lines", List.of("&fPlayer: &e{player}", "At {world} {x} {y} {guild}"));
        HostPlayer alice = start().join("Alice", false);
        server.tick(16);
        alice.move(at(3.7, 65, -2.5));

        List<String> titles = changes(11, () -> ((HostScoreboard) alice.getScoreboard()).sidebar().get(0));
        assertEquals(3, titles.size(), titles.toString());
        assertNotEquals(titles.get(0), titles.get(1));
        assertEquals(titles.get(0), titles.get(2));
        // Each line is followed by its score in parentheses. {x} and {y} give block coordinates,
        // so x 3.7 shows as 3, and the unknown {guild} becomes empty.
        assertEquals(List.of("Player: Alice (2)", "At world 3 65  (1)"),
                ((HostScoreboard) alice.getScoreboard()).sidebar().subList(1, 3));
        // The unresolved placeholder is warned about once, although the line is refreshed many
        // times.
        assertEquals(1, server.log().stream().filter(l -> l.contains("'{guild}' could not be resolved")).count());
    }

    @Test
    void tabListRefreshesOnTimer() throws Exception {
        config.put("tablist.update-interval", 5);
        HostPlayer alice = start().join("Alice", false);
        server.tick(16);
        assertEquals("Lobby\nWelcome, Alice!", alice.header());
        assertEquals("Online: 1/20 | Ping: 0ms", alice.footer());

        server.join("Bob", false);
        server.tick(5);
        // A second join shows in the footer within one 5-tick refresh.
        assertEquals("Online: 2/20 | Ping: 0ms", alice.footer());
    }

    @Test
    void bossBarShowsOnJoinAndRotatesMessages() throws Exception {
        config.put("bossbar.interval", 5);
        config.put("bossbar.messages", List.of("Hi {player}", "{online} online on {server}"));
        HostPlayer alice = start().join("Alice", false);

        // The first title comes from the join; after that the two messages alternate with {online}
        // and {server} filled in.
        List<String> titles = changes(32, () -> alice.bossBars().isEmpty() ? null : alice.bossBars().get(0).getTitle());
        assertEquals(List.of("Hi Alice", "1 online on Lobby", "Hi Alice"), titles);
    }

    @Test
    void announcementsRotateInOrderOrAtRandom() throws Exception {
        config.put("announcements.interval", 1);
        config.put("announcements.messages", List.of("one", "two", "three"));
        start();
        server.tick(40);
        // With a one-second interval, 40 ticks give two announcements in the configured order.
        assertEquals(List.of("[Announcement] one", "[Announcement] two"), announced());

        edit("config.yml", "announcements.random", true);
        server.tick(60);
        // Only lines after the first two count; random picks may repeat, so each is only checked
        // to be one of the three messages.
        List<String> later = announced().subList(2, announced().size());
        assertEquals(3, later.size(), later.toString());
        assertTrue(later.stream().allMatch(l -> l.matches("\\[Announcement] (one|two|three)")), later.toString());
    }

    List<String> announced() {
        return server.console().messages().stream().filter(l -> l.startsWith("[Announcement]")).toList();
    }

    @Test
    void doubleJumpChargesOnLandingLaunchesAndCoolsDown() throws Exception {
        // Standing at y 65 charges the jump; at y 67 the jump launches with a velocity ending in
        // 0.6 and 1.0, flight is taken away again, and the action bar confirms.
        HostPlayer alice = start().join("Alice", false);
        alice.move(at(0.5, 65, 1.5));
        alice.move(at(0.5, 67, 1.5));
        alice.jump();
        assertTrue(alice.getVelocity().toString().endsWith(",0.6,1.0"), alice.getVelocity().toString());
        assertFalse(alice.isFlying());
        assertEquals("✦ Double Jump!", alice.lastActionBar());

        // A jump straight after is refused under the default two-second cooldown.
        alice.jump();
        assertFalse(alice.isFlying());
        assertEquals("✖ Double Jump cooldown: 2s", alice.lastActionBar());
    }

    /** The charge needs the permission when required, and comes back once the cooldown has run out. */
    @Test
    void doubleJumpPermissionAndCooldown() throws Exception {
        // A one-second cooldown means 21 ticks, one more than a second, are enough to clear it.
        config.put("double-jump.cooldown", 1);
        config.put("double-jump.require-permission", true);
        HostPlayer bob = start().join("Bob", false);
        // Revoking the permission first means landing gives no charge while it is required.
        bob.permission("customlobby.doublejump", false);
        bob.move(at(0.5, 65, 1.5));
        bob.move(at(0.5, 67, 1.5));
        bob.jump();
        assertNull(bob.lastActionBar(), "without the permission there is no charge to launch with");

        // Flight is cleared by hand before granting the permission, so the next ground steps
        // charge from a clean state.
        bob.setFlying(false);
        bob.permission("customlobby.doublejump", true);
        bob.move(at(0.5, 65, 1.5));
        bob.move(at(0.5, 65, 0.5));
        bob.jump();
        assertEquals("✦ Double Jump!", bob.lastActionBar());
        bob.move(at(0.5, 65, 2.5));
        bob.jump();
        // The second jump inside the one-second cooldown is refused with the seconds left.
        assertEquals("✖ Double Jump cooldown: 1s", bob.lastActionBar());

        server.tick(21);
        bob.jump();
        assertEquals("✦ Double Jump!", bob.lastActionBar());
        assertFalse(bob.isFlying());

        // Past the cooldown, a jump without a charge is no flight either.
        server.tick(21);
        bob.jump();
        assertFalse(bob.isFlying());

        // A game-mode change takes flight away; the next step on the ground gives it back.
        bob.move(at(0.5, 65, 1.5));
        bob.setGameMode(GameMode.CREATIVE);
        bob.setGameMode(GameMode.ADVENTURE);
        bob.move(at(0.5, 65, 2.5));
        // A step on the ground after the game-mode switch allows flight again.
        assertTrue(bob.getAllowFlight());
        bob.jump();
        bob.jump();
        // Two jumps in a row: the first launches, the second meets the cooldown.
        assertEquals("✖ Double Jump cooldown: 1s", bob.lastActionBar());
    }

    @Test
    void soundsPlayForJoinMenuClicksAndParkour() throws Exception {
        List<String> shown = Collections.synchronizedList(new ArrayList<>());
        HostPlayer alice = startShowing(shown);
        server.tick(26);
        server.command(alice, "/lobbyadmin");
        alice.click(0);
        server.command(alice, "/parkour create run");
        server.command(alice, "/parkour setstart run");
        server.command(alice, "/parkour start run");
        alice.move(at(0.5, -70, 0.5));

        assertEquals(List.of("ENTITY_PLAYER_LEVELUP (volume 1.0, pitch 1.0)", "UI_BUTTON_CLICK (volume 0.5, pitch 1.0)",
                "BLOCK_NOTE_BLOCK_HARP (volume 1.0, pitch 1.0)", "ENTITY_VILLAGER_NO (volume 1.0, pitch 1.0)"), sounds(shown));
    }

    /** A disabled entry stays silent while the others play; sounds.enabled: false silences all. */
    @Test
    void soundsStaySilentWhenSwitchedOff() throws Exception {
        // Starts from the packaged sounds.yml and saves the edited copy into the data folder
        // before start, so the join entry is off from the first load.
        File file = new File(dataFolder(), "sounds.yml");
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(new File("target/classes/sounds.yml"));
        yml.set("sounds.join.enabled", false);
        yml.save(file);
        List<String> shown = Collections.synchronizedList(new ArrayList<>());
        HostPlayer alice = startShowing(shown);
        server.tick(26);
        server.command(alice, "/lobbyadmin");
        alice.click(0);
        assertEquals(List.of("UI_BUTTON_CLICK (volume 0.5, pitch 1.0)"), sounds(shown));

        // Turning sounds.enabled off silences every entry, so another click adds nothing to the
        // single sound.
        edit("sounds.yml", "sounds.enabled", false);
        server.command(alice, "/lobbyadmin");
        alice.click(0);
        assertEquals(1, sounds(shown).size());
    }
}
