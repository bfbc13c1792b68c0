/*
 * Drives the lobby plug-in through a simulated server to check announcements and their
 * clickable-link syntax, the server navigator menu, particle cosmetics, holograms and NPCs. Each
 * test starts a server from the inherited config map and joins an operator, often with a plain
 * player as well. It then issues commands and compares the chat lines, the entities in the world
 * or the lines the server shows. The two helpers build locations in the server's world and read
 * hologram and NPC state straight from the living entities. Tests that restart check what the
 * plug-in wrote to its files.
 */
package com.zennotor.customlobby;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.HostEntity;
import host.HostPlayer;
import host.HostServer;

import java.io.File;
import java.util.Collections;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.junit.jupiter.api.Test;

/** Announcements, navigator, cosmetics, holograms and NPCs. */
class ContentTest extends ServerTest {

    /**
     * Reads the inherited server field, which start() sets, so this works only after a server has
     * been started.
     */
    Location at(double x, double y, double z) {
        return new Location(server.world(), x, y, z);
    }

    /** Names of the living entities of a type, in spawn order. */
    List<String> names(EntityType type) {
        // Dead entities are filtered out, so removed hologram lines and deleted NPCs drop from the
        // list. Each section sign and the character after it are stripped, so assertions compare
        // plain text. Every matching entity must carry a custom name.
        return server.world().entities().stream().filter(e -> e.getType() == type && !e.isDead())
                .map(e -> e.getCustomName().replaceAll("§.", "")).toList();
    }

    /**
     * An operator's announcement reaches every player, and the sender also gets a confirmation. A
     * plain player is refused for lack of permission. The help reply's second line heads the
     * link-syntax section, which includes a live preview of a command link.
     */
    @Test
    void announceBroadcastsLinksAndShowsHelp() throws Exception {
        HostServer server = start();
        HostPlayer alice = server.join("Alice", true), bob = server.join("Bob", false);

        assertEquals(List.of("[Announcement] Hello all", "[Lobby] Announcement sent!"), said(alice, "/announce Hello all"));
        assertEquals("[Announcement] Hello all", last(bob.messages()));
        // The colour code in the label leaves only 'shop' in the recorded text. The URL becomes an
        // open_url click with a hover, both shown in braces after the arrow marker.
        server.command(alice, "/announce See [&6shop](https://plugins.example) now");
        assertEquals("[Announcement] See shop [↗] {open_url: https://plugins.example}"
                + " {hover: 🔗 Click to open: / https://plugins.example} now", last(bob.messages()));
        // The console gets no click events, so its copy keeps only the link labels.
        assertTrue(server.console().messages().contains("[Announcement] See shop now"));

        assertEquals(List.of("You don't have permission to do that."), said(bob, "/announce hi"));
        List<String> help = said(alice, "/announce help");
        assertEquals("  ✦ Clickable Link Syntax", help.get(1));
        assertTrue(help.contains("    Preview: Get help: Click here [▶] {run_command: /clhelp} {hover: ▶ Click to run: / /clhelp}"));
    }

    /**
     * The target decides the action. A leading / suggests the command, !/ runs it, and an http or
     * www address opens it. Around ::, the side that is the address is the target and the other
     * side is the hover, whichever order they come in. Brackets not directly followed by a
     * parenthesised target stay literal, as '[no link] (x)' shows.
     */
    @Test
    void linkForms() throws Exception {
        HostServer server = start();
        HostPlayer alice = server.join("Alice", true), bob = server.join("Bob", false);

        server.command(alice, "/announce [/spawn](/spawn) [Run](!/clhelp) [D](Join! :: https://discord.gg/xyz)"
                + " [S](https://shop.de :: Visit!) [W](www.x.de :: hi) [no link] (x)");
        assertEquals("[Announcement] /spawn [/] {suggest_command: /spawn} {hover: ✏ Click to fill in: / /spawn}"
                + " Run [▶] {run_command: /clhelp} {hover: ▶ Click to run: / /clhelp}"
                + " D [↗] {open_url: https://discord.gg/xyz} {hover: Join!}"
                + " S [↗] {open_url: https://shop.de} {hover: Visit!}"
                + " W [↗] {open_url: www.x.de} {hover: hi} [no link] (x)", last(bob.messages()));
        // The console line drops every marker and event and keeps the labels in place.
        assertEquals("[Announcement] /spawn Run D S W [no link] (x)", last(server.console().messages()));
    }

    /**
     * With a one-second interval, 45 ticks covers two announcements at 20 ticks a second, so both
     * configured messages have gone out in order. The second one's link carries its own hover text
     * instead of the default.
     */
    @Test
    void timedAnnouncementsCarryLinks() throws Exception {
        config.put("announcements.interval", 1);
        config.put("announcements.messages", List.of("Plain news", "Vote [here](!/vote :: Vote now)"));
        HostServer server = start();
        HostPlayer bob = server.join("Bob", false);

        server.tick(45);
        assertTrue(bob.messages().contains("[Announcement] Plain news"), bob.messages().toString());
        assertTrue(bob.messages().contains("[Announcement] Vote here [▶] {run_command: /vote} {hover: Vote now}"));
        assertTrue(server.console().messages().contains("[Announcement] Vote here"));
    }

    /**
     * In bungee mode, clicking a server slot closes the menu and sends a Connect plugin message on
     * the BungeeCord channel with the server's name. Slot 15 is greyed out for a player without
     * its permission and refuses the click. Once the mode is switched off and reloaded, a click
     * reports that and does not connect.
     */
    @Test
    void navigatorSendsConnectAndHonoursPermissionsAndMode() throws Exception {
        config.put("general.bungee-mode", true);
        HostServer server = start();
        HostPlayer alice = server.join("Alice", true), bob = server.join("Bob", false);

        server.command(bob, "/navigator");
        // The grey pane marks the entry the plain player may not use; the operator's click on the
        // same slot connects to vip below.
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, bob.view().getTopInventory().getItem(15).getType());
        bob.click(15);
        assertEquals("You don't have permission to do that.", last(bob.messages()));
        bob.click(11);
        // A successful connect closes the inventory, so no view is left open.
        assertNull(bob.view());
        assertEquals("plugin message on BungeeCord: Connect, survival", last(bob.messages()));
        server.command(alice, "/navigator");
        alice.click(15);
        assertEquals("plugin message on BungeeCord: Connect, vip", last(alice.messages()));

        // Reload rereads config.yml from the data folder, so the change has to be saved to that
        // file.
        File file = new File(dataFolder(), "config.yml");
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        yml.set("general.bungee-mode", false);
        yml.save(file);
        server.command(server.console(), "/customlobby reload");
        server.command(bob, "/navigator");
        bob.click(13);
        assertEquals("Bungee/Velocity mode is not enabled!", last(bob.messages()));
    }

    /**
     * Slot 10 picks the FLAME particle and slot 28 the CLOUD trail. Every line the server shows
     * goes through the out hook into a synchronized list, so lines added during ticks are
     * collected together.
     */
    @Test
    void cosmeticsAreDrawnOnTicks() throws Exception {
        HostServer server = start();
        List<String> shown = Collections.synchronizedList(new ArrayList<>());
        server.out = shown::add;
        HostPlayer bob = server.join("Bob", false);

        server.command(bob, "/cosmetics");
        bob.click(10);
        bob.click(28);
        assertTrue(bob.messages().containsAll(List.of("Particle effect FLAME selected.", "Trail CLOUD selected.")));
        server.tick(6);
        // The selected particle is drawn at the player on ticks, three at a time, while the player
        // stands still.
        assertTrue(shown.stream().anyMatch(l -> l.startsWith("[world] particle FLAME x3")));
        assertTrue(shown.stream().noneMatch(l -> l.contains("particle CLOUD")));

        // The trail only appears once the player moves; it is then drawn twice at the new
        // position.
        bob.move(at(0.5, 70, 0.5));
        server.tick(3);
        assertTrue(shown.contains("[world] particle CLOUD x2 at 0.5 70.0 0.5"));
        // Slot 49 clears both selections at once.
        bob.click(49);
        assertTrue(bob.messages().containsAll(List.of("Particle effect removed.", "Trail removed.")));
        // Emptying the list first means only lines drawn after the removal are checked.
        shown.clear();
        server.tick(6);
        assertTrue(shown.stream().noneMatch(l -> l.contains("particle")));
    }

    /**
     * Each hologram line is an armour stand named by its text. create takes every following word
     * as its own line, while addline keeps the rest of the command as one line, so 'Have fun'
     * stays whole. The 22 ticks let a refresh fill {online} in.
     */
    @Test
    void hologramsAreEditedSavedAndRespawned() throws Exception {
        HostServer server = start();
        HostPlayer alice = server.join("Alice", true);
        alice.move(at(5.5, 65, 5.5));

        server.command(alice, "/hologram create welcome &6Welcome Online:{online}");
        assertEquals(List.of("[Lobby] Line added to hologram welcome!"), said(alice, "/hologram addline welcome &7Have fun"));
        server.tick(22);
        assertEquals(List.of("Welcome", "Online:1", "Have fun"), names(EntityType.ARMOR_STAND));
        // Lines are numbered from 1, and the range message gives the current bounds.
        assertEquals(List.of("[Lobby] Line 2 removed from welcome!"), said(alice, "/hologram removeline welcome 2"));
        assertEquals(List.of("[Lobby] Line index out of range (1–2)."), said(alice, "/hologram removeline welcome 9"));
        assertEquals(List.of("Welcome", "Have fun"), names(EntityType.ARMOR_STAND));
        // The list reports each hologram with its world and coordinates.
        assertEquals(List.of("[Lobby] Holograms (1):", "  • welcome @ world 5.5, 65.0, 5.5"), said(alice, "/hologram list"));

        // Creating the same name twice still leaves one hologram with a single stand, so the
        // reload ends with the two welcome lines plus one.
        server.command(alice, "/hologram create other");
        server.command(alice, "/hologram create other");
        server.command(alice, "/customlobby reload");
        assertEquals(3, names(EntityType.ARMOR_STAND).size());
        assertEquals(List.of("[Lobby] Hologram other deleted!"), said(alice, "/hologram delete other"));
        // restart() brings the plug-in up from its saved files. The welcome hologram comes back
        // with its edited lines and without 'other', which shows that both the removal and the
        // delete were saved.
        restart();
        assertEquals(List.of("Welcome", "Have fun"), names(EntityType.ARMOR_STAND));
    }

    @Test
    void hologramLineRange() throws Exception {
        HostServer server = start();
        HostPlayer alice = server.join("Alice", true);
        server.command(alice, "/hologram create sign one two");

        assertEquals(List.of("[Lobby] Line index out of range (1–2)."), said(alice, "/hologram removeline sign 0"));
        assertEquals(List.of("[Lobby] Line index out of range (1–2)."), said(alice, "/hologram removeline sign 3"));
        assertEquals("[Lobby] Usage: /hologram removeline <name> <number>", said(alice, "/hologram removeline sign x").get(0));
        assertEquals(List.of("[Lobby] Line 2 removed from sign!"), said(alice, "/hologram removeline sign 2"));
        assertEquals(List.of("[Lobby] Line 1 removed from sign!"), said(alice, "/hologram removeline sign 1"));
        assertEquals(List.of("[Lobby] Line index out of range (1–0)."), said(alice, "/hologram removeline sign 1"));
        assertEquals(List.of("[Lobby] Hologram nope not found!"), said(alice, "/hologram removeline nope 1"));
    }

    /**
     * One villager named after the NPC and one 'Click me!' stand exist even after create is issued
     * twice. The NPC is spawned again at its saved spot after a restart. A click runs the stored
     * /spawn for the clicking player exactly once.
     */
    @Test
    void npcRunsItsCommandAndComesBack() throws Exception {
        HostServer server = start();
        HostPlayer alice = server.join("Alice", true);
        alice.move(at(10.5, 65, 3.5));

        server.command(alice, "/npc create guard Steve /spawn");
        assertEquals(List.of("[Lobby] NPC guard created!"), said(alice, "/npc create guard Steve /spawn"));
        assertEquals(List.of("guard"), names(EntityType.VILLAGER));
        assertEquals(List.of("Click me!"), names(EntityType.ARMOR_STAND));
        assertEquals("  • guard @ world 10.5, 65.0, 3.5", last(said(alice, "/npc list")));

        // The local server is replaced, so later calls go to the restarted one.
        server = restart();
        HostPlayer bob = server.join("Bob", false);
        bob.move(at(20, 65, 20));
        // The villager is looked up in the restarted world, spawned from saved data.
        HostEntity guard = server.world().entities().stream().filter(e -> e.getType() == EntityType.VILLAGER).findFirst().get();
        // This is the main-hand interaction, which runs the command.
        bob.interact(guard.getEntityId());
        // The same click's off-hand event runs the command no second time.
        PlayerInteractEntityEvent offHand = new PlayerInteractEntityEvent(bob, guard, EquipmentSlot.OFF_HAND);
        server.getPluginManager().callEvent(offHand);
        // The off-hand event comes back cancelled, and the single teleport message below confirms
        // that it ran nothing.
        assertTrue(offHand.isCancelled());
        // Two ticks let anything the click scheduled run before the messages are read.
        server.tick(2);
        assertEquals("Teleported to spawn.", last(bob.messages()));
        assertEquals(1, bob.messages().stream().filter("Teleported to spawn."::equals).count());
        // Spawn is at x 0.5, far from x 20 where the player stood, so the position proves the
        // teleport.
        assertEquals(0.5, bob.getLocation().getX());

        // The player object from before the restart belongs to the stopped server, so the operator
        // joins again.
        alice = server.join("Alice", true);
        assertEquals(List.of("[Lobby] NPC guard deleted!"), said(alice, "/npc delete guard"));
        // Deleting the NPC kills its villager.
        assertTrue(guard.isDead());
        assertEquals(List.of("[Lobby] No NPCs created yet."), said(alice, "/npc list"));
    }
}
