/*
 * Integration tests for the admin-side commands, run on the HostServer test host started through
 * ServerTest. They cover the ready summary in the log; /customlobby info, version, reload, debug
 * and help; the /clhelp pages and their permission filtering; the /lobbyadmin menu's toggles,
 * reload and close buttons; and tab completion of every command. Alice joins with the second
 * argument true and is treated as an admin throughout, Bob with false as a plain player, so most
 * checks compare the replies the two get.
 */
package com.zennotor.customlobby;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.HostPlayer;
import host.HostServer;

import java.io.File;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/** /customlobby, /clhelp, /lobbyadmin, the ready summary and tab completion. */
class AdminCommandsTest extends ServerTest {

    /**
     * Reads config.yml from the data folder each time, so it shows what the plugin saved to disk
     * rather than what it holds in memory.
     */
    YamlConfiguration savedConfig() {
        return YamlConfiguration.loadConfiguration(new File(dataFolder(), "config.yml"));
    }

    @Test
    void readySummaryAndInfoForConsoleAndAdminOnly() throws Exception {
        HostServer server = start();
        // With nothing created yet, the ready summary logs zero of everything; the padding spaces
        // are part of each expected line.
        for (String line : List.of("• Holograms:  0", "• NPCs:       0", "• Parkours:   0", "• Players:    0"))
            assertTrue(logged(line), line);
        HostPlayer alice = server.join("Alice", true), bob = server.join("Bob", false);

        // The console may run /customlobby, and its overview lists three navigator entries.
        assertTrue(said(server.console(), "/customlobby").contains("  • Navigators: 3"));
        // Both joined players are counted against a maximum of 20.
        assertTrue(said(alice, "/customlobby version").contains("  Online:      2 / 20"));
        // Bob is refused with exactly one line and no other output.
        assertEquals(List.of("You don't have permission to do that."), said(bob, "/customlobby info"));
    }

    @Test
    void reloadReadsEditedConfigAndDebugIsSaved() throws Exception {
        HostServer server = start();
        HostPlayer alice = server.join("Alice", true);
        YamlConfiguration yml = savedConfig();
        // Editing the file on disk instead of the loaded config shows that reload reads the file
        // again.
        yml.set("navigator.servers.creative.slot", 22);
        yml.set("navigator.servers.creative.name", "&bCreative");
        yml.save(new File(dataFolder(), "config.yml"));

        assertTrue(last(said(alice, "/customlobby reload")).startsWith("✔ Reload complete!"));
        server.command(alice, "/navigator");
        // The navigator's slot 22 now holds the new entry, and its name ends in Creative because
        // &b became a colour code.
        assertTrue(alice.view().getTopInventory().getItem(22).getItemMeta().getDisplayName().endsWith("Creative"));

        assertEquals("[CustomLobby] Debug mode: Enabled", said(alice, "/customlobby debug").get(0));
        // Debug is written to config.yml at once, so it survives the restart below.
        assertTrue(savedConfig().getBoolean("general.debug", false));
        server = restart();
        // After the restart the info page still shows debug on, and toggling from the console
        // turns it off and saves that as well.
        assertTrue(said(server.console(), "/customlobby info").contains("  Debug:   Enabled"));
        assertEquals(List.of("[CustomLobby] Debug mode: Disabled"), said(server.console(), "/customlobby debug"));
        assertFalse(savedConfig().getBoolean("general.debug", false));
        // The help header carries the plugin version.
        assertTrue(said(server.console(), "/customlobby help").contains("   ✦ CustomLobby Help │ v1.0.0"));
    }

    @Test
    void clhelpForPlainPlayer() throws Exception {
        HostServer server = start();
        HostPlayer bob = server.join("Bob", false);

        List<String> overview = said(bob, "/clhelp");
        // The expected line includes the click action and hover text in their {run_command: ...}
        // and {hover: ...} form.
        assertTrue(overview.contains("  🏃 Parkour {run_command: /clhelp parkour} {hover: Click to view Parkour commands"
                + " / » Start courses, checkpoints, finish} ─ Start courses, checkpoints, finish"), overview.toString());
        // A plain player's overview lists no Staff or Admin category.
        assertTrue(overview.stream().noneMatch(l -> l.contains("Staff") || l.contains("Admin")));

        List<String> parkour = said(bob, "/clhelp parkour");
        // Only the two parkour commands a plain player may use are listed, each suggesting its
        // command in chat when clicked.
        assertEquals(List.of(" /parkour start <name> {suggest_command: /parkour start <name>}"
                        + " {hover: Start a course (or step on start block) /  / Click to suggest in chat}",
                " /parkour quit {suggest_command: /parkour quit} {hover: Leave the current parkour /  / Click to suggest in chat}"),
                parkour.stream().filter(l -> l.startsWith(" /")).toList());
        assertEquals("  [← Back to overview] {run_command: /clhelp} {hover: Return to the category overview}", last(parkour));

        // Page 2 of a one-page category falls back to page 1, and Bob sees six general commands
        // where the admin below sees eight.
        List<String> general = said(bob, "/clhelp general 2");
        assertEquals("   ✦ General Commands │ Page 1/1", general.get(1));
        assertEquals(6, general.stream().filter(l -> l.startsWith(" /")).count());

        assertTrue(said(bob, "/clhelp links").contains(
                "   └ Preview: Click here [▶] {run_command: /clhelp} {hover: ▶ Click to run: / /clhelp}"));
        // A restricted category answers with a short "No permission." rather than the general
        // no-permission message.
        assertEquals(List.of("No permission."), said(bob, "/clhelp admin"));
    }

    @Test
    void helpPagesClampAndRowsFollowPermissions() throws Exception {
        HostServer server = start();
        HostPlayer alice = server.join("Alice", true), bob = server.join("Bob", false);

        // Eight general rows fit one page: an admin sees them all, with the permission in the hover.
        List<String> general = said(alice, "/clhelp general 2");
        assertEquals("   ✦ General Commands │ Page 1/1", general.get(1));
        assertEquals(8, general.stream().filter(l -> l.startsWith(" /")).count());
        // The admin's hover text names each row's permission node; the row at index 3 shows
        // customlobby.lobby.
        assertTrue(general.get(3).contains("Permission: customlobby.lobby"), general.get(3));
        // Page 0 is raised to page 1.
        assertEquals("   ✦ Parkour Commands │ Page 1/1", said(bob, "/clhelp parkour 0").get(1));
        // A page number alone shows the category overview.
        assertTrue(said(bob, "/clhelp 2").contains(" Click a category or type /clhelp <category>:"));

        // A granted node shows its category and row; the console gets the permissions as lines.
        bob.permission("customlobby.fly", true);
        // Granting customlobby.fly alone makes the Staff category appear with exactly one row.
        assertTrue(said(bob, "/clhelp").stream().anyMatch(l -> l.startsWith("  🛡 Staff")));
        assertEquals(1, said(bob, "/clhelp staff").stream().filter(l -> l.startsWith(" /")).count());
        assertTrue(said(server.console(), "/clhelp npc").contains("     Permission: customlobby.npc.admin"));
    }

    @Test
    void adminMenuTogglesSavesAndReloads() throws Exception {
        HostServer server = start();
        HostPlayer alice = server.join("Alice", true), bob = server.join("Bob", false);
        // Bob cannot open the menu at all.
        assertEquals(List.of("You don't have permission to do that."), said(bob, "/lobbyadmin"));

        server.command(alice, "/lobbyadmin");
        // Slot 21 is the parkour toggle, shown as a grass block while parkour is enabled.
        assertEquals(Material.GRASS_BLOCK, alice.view().getTopInventory().getItem(21).getType());
        // One click flips parkour.enabled, reports it, saves it to config.yml and redraws the slot
        // as a barrier.
        alice.click(21);
        assertEquals("[Admin] parkour.enabled → disabled", last(alice.messages()));
        assertFalse(savedConfig().getBoolean("parkour.enabled", true));
        assertEquals(Material.BARRIER, alice.view().getTopInventory().getItem(21).getType());
        alice.click(40);
        // Slot 40 toggles the time lock; the game rule shows the daylight cycle running again.
        assertEquals(true, server.world().rules().get("doDaylightCycle"), "turning the time lock off starts the cycle");
        server.tick(11);
        alice.click(29);
        // Slot 29 toggles the visibility item: Bob's hotbar slot 7 empties at once and gets lime
        // dye back after the second click.
        assertNull(bob.getInventory().getItem(7), "the visibility item leaves the hotbar at once");
        alice.click(29);
        assertEquals(Material.LIME_DYE, bob.getInventory().getItem(7).getType());

        // Slot 49 reloads the plugin and closes the menu, reporting the reload to the player and
        // in the log.
        alice.click(49);
        assertNull(alice.view());
        assertEquals("✔ Plugin reloaded!", last(alice.messages()));
        assertTrue(logged("Reload complete!"));
        server.command(alice, "/lobbyadmin");
        // Slot 53 closes the menu without other effects checked here.
        alice.click(53);
        assertNull(alice.view());

        // An item on the cursor stays out of the menu's empty slots.
        alice.click(0);
        server.command(alice, "/lobbyadmin");
        alice.click(16);
        // Slot 16 is one of the menu's empty slots and stays empty after the click.
        assertNull(alice.view().getTopInventory().getItem(16));
    }

    @Test
    void tabCompletesEveryCommandByPermission() throws Exception {
        HostServer server = start();
        HostPlayer alice = server.join("Alice", true), bob = server.join("Bob", false);
        // One hologram, NPC and parkour give the name completions in the cases below something to
        // offer.
        server.command(alice, "/hologram create sign");
        server.command(alice, "/npc create guard");
        server.command(alice, "/parkour create run");

        // line typed, then what an admin and what a plain player are offered
        String[][] cases = {
            {"/spawn ", "[set]", "[]"},
            {"/setspawn ", "[set]", "[]"},
            {"/fly ", "[Alice, Bob]", "[]"},
            {"/vanish B", "[Bob]", "[]"},
            {"/announce ", "[help, links, <message>]", "[]"},
            {"/afk ", "[]", "[]"},
            {"/navigator ", "[]", "[]"},
            {"/cosmetics ", "[]", "[]"},
            {"/hologram ", "[create, delete, list, addline, removeline]", "[]"},
            {"/hologram removeline ", "[sign]", "[]"},
            {"/hologram removeline sign ", "[1, 2, 3, 4, 5]", "[]"},
            {"/npc ", "[create, delete, list]", "[]"},
            {"/npc delete ", "[guard]", "[]"},
            {"/npc create x y ", "[<command>]", "[]"},
            {"/parkour ", "[start, quit, stop, list, create, build, delete, checkpoint, setstart, setfinish, clearcheckpoints]",
                "[start, quit, stop, list]"},
            {"/parkour start ", "[run]", "[run]"},
            {"/parkour build ", "[run, stop]", "[run, stop]"},
            {"/stats A", "[Alice]", "[Alice]"},
            {"/customlobby ", "[reload, info, help, debug, version]", "[]"},
            {"/clhelp ", "[general, parkour, hologram, npc, links, 1, 2, 3, staff, admin]",
                "[general, parkour, hologram, npc, links, 1, 2, 3]"},
            {"/clhelp npc ", "[1, 2, 3]", "[1, 2, 3]"},
        };
        // Each typed line is checked for both players and named in the failure message; plain
        // players get completions only for parkour start, quit, stop, list and build, /stats and
        // the non-staff /clhelp entries.
        for (String[] c : cases) {
            assertEquals(c[1], server.tab(alice, c[0]).toString(), c[0]);
            assertEquals(c[2], server.tab(bob, c[0]).toString(), c[0]);
        }
    }
}
