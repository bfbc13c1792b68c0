/*
 * Drives a parkour course through a running server and reads back Alice's chat. course() lays out
 * the start, two checkpoints and the finish by command at blocks x 10, 12, 14 and 16, and run()
 * walks that line one block at a time and checks the messages the run produced. Each test must
 * call startWithAlice first, because it sets the shared alice field that walk, run and x all act
 * on. After a restart the field has to be set again by a new join. Finish lines are parsed with
 * FINISHED into the run time and the best time, both as mm:ss.SSS strings.
 */
package com.zennotor.customlobby;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.HostPlayer;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/**
 * Parkour on a line along x at y 65 (the stand-in world is stone up to y 64): start at x 10,
 * checkpoints at 12 and 14, finish at 16.
 */
class ParkourTest extends ServerTest {

    /**
     * Group 1 is the time of this run and group 2 the best time. Both have a fixed width, so
     * comparing them as strings orders them as times: 00:01.100 sorts after 00:00.950.
     */
    static final Pattern FINISHED = Pattern.compile("You finished run in (\\d\\d:\\d\\d\\.\\d{3})! Best: (\\d\\d:\\d\\d\\.\\d{3})");

    /**
     * Set by startWithAlice and again after each restart. Every helper below moves or reads this
     * player.
     */
    HostPlayer alice;

    /** Starts the server with Alice, an admin, settled after her join. */
    void startWithAlice() throws Exception {
        start();
        // Passing true joins her as an admin, which the course and builder commands in these tests
        // need.
        alice = server.join("Alice", true);
        // Lets the delayed work of her join finish before the test starts moving her.
        server.tick(30);
    }

    void walk(double x) {
        // Adding 0.5 centres her on block x, so walk(10) puts her at x 10.5. At y 65 she stands on
        // the blocks laid at y 64, and z 0.5 keeps her on the single line the course lies on.
        alice.move(new Location(server.world(), x + 0.5, 65, 0.5));
    }

    /** Lays out the course by command and puts the blocks under its points. */
    void course() {
        walk(10);
        // Each point is taken from where Alice stands, so every walk must come before its command.
        // The two checkpoints are numbered 1 and 2 in the order they are added.
        server.command(alice, "/parkour create run");
        for (int x : new int[] {12, 14}) {
            walk(x);
            server.command(alice, "/parkour checkpoint run");
        }
        walk(16);
        server.command(alice, "/parkour setfinish run");
        blocks();
        // Leaves her at x 0.5, off the course, so the next run() begins outside the start.
        walk(0);
    }

    /** The stand-in world keeps no blocks over a restart, so they are laid again after one. */
    void blocks() {
        server.world().setBlock(10, 64, 0, Material.GOLD_BLOCK);
        server.world().setBlock(12, 64, 0, Material.EMERALD_BLOCK);
        server.world().setBlock(14, 64, 0, Material.EMERALD_BLOCK);
        server.world().setBlock(16, 64, 0, Material.DIAMOND_BLOCK);
    }

    /** Walks from x 9 to x 16, one block a step, and returns the finish line. */
    Matcher run(int waitTicks) {
        // Counts the lines she already has, so only this run's messages are checked below.
        int seen = alice.messages().size();
        // Starting at x 9 makes the step to x 10 enter the start. Steps to x 12 and 14 reach the
        // checkpoints, and x 16 is the finish.
        for (int x = 9; x <= 16; x++) {
            walk(x);
            // The wait after the start sets how long the run takes. A longer wait gives a slower
            // finish, as runFinishFallAndQuit checks with 2 against 20 ticks.
            if (x == 10) server.tick(waitTicks);
        }
        List<String> got = alice.messages().subList(seen, alice.messages().size());
        assertTrue(got.containsAll(List.of("Parkour run started! Good luck.", "Checkpoint 1/2 reached!",
                "Checkpoint 2/2 reached!", "You received 100 coins.")), got.toString());
        // orElseThrow fails the test when no finish line arrived.
        Matcher m = got.stream().map(FINISHED::matcher).filter(Matcher::matches).findFirst().orElseThrow();
        // The personal-best line must appear exactly when the run time equals the shown best, that
        // is, when this run set the best.
        assertEquals(got.contains("New personal best: " + m.group(1) + "!"), m.group(1).equals(m.group(2)));
        return m;
    }

    double x() {
        return alice.getLocation().getX();
    }

    @Test
    void buildCourseWithToolsAndCommands() throws Exception {
        startWithAlice();
        // The course is created at x 0, yet the saved start below is x 10.5, so the start tool
        // used at x 10 decides where the start is.
        walk(0);
        server.command(alice, "/parkour create run");
        server.command(alice, "/parkour build run");
        // Builder mode fills the hotbar. Slot 1 holds the checkpoint tool, and below slots 0 and 2
        // set the start and the finish while slot 8 leaves the mode.
        assertTrue(alice.getInventory().getItem(1).getItemMeta().getDisplayName().endsWith("Add Checkpoint"));

        walk(10);
        alice.hold(0);
        alice.use();
        for (int x : new int[] {12, 14}) {
            walk(x);
            alice.hold(1);
            alice.use();
        }
        walk(16);
        alice.hold(2);
        alice.use();
        // Using the finish tool opens no menu.
        assertNull(alice.view());
        assertTrue(said(alice, "/parkour build").contains("  Start:  ✔  Finish: ✔  CPs: 2"));
        alice.hold(8);
        alice.use();
        // Leaving builder mode saves the course and gives back the lobby hotbar, with the compass
        // in slot 0 again.
        assertEquals("  ✔ Builder Mode for run left. Course saved.", last(alice.messages()));
        assertEquals(Material.COMPASS, alice.getInventory().getItem(0).getType());

        File file = new File(dataFolder(), "parkour.yml");
        YamlConfiguration saved = YamlConfiguration.loadConfiguration(file);
        // Points are saved as world,x,y,z,yaw,pitch strings holding the block-centred spots where
        // each tool was used.
        assertEquals("world,10.5,65.0,0.5,0.0,0.0", saved.getString("courses.run.start"));
        assertEquals(List.of("world,12.5,65.0,0.5,0.0,0.0", "world,14.5,65.0,0.5,0.0,0.0"), saved.getStringList("courses.run.checkpoints"));
        assertEquals("world,16.5,65.0,0.5,0.0,0.0", saved.getString("courses.run.finish"));

        // With two checkpoints already saved, a checkpoint added by command is numbered #3.
        assertEquals(List.of("[Lobby] Checkpoint #3 added to run!"), said(alice, "/parkour checkpoint run"));
        assertEquals(List.of("[Lobby] All checkpoints cleared for run!"), said(alice, "/parkour clearcheckpoints run"));
        walk(20);
        assertEquals(List.of("[Lobby] Start set for run!"), said(alice, "/parkour setstart run"));
        assertEquals(List.of("[Lobby] Finish line set for run!"), said(alice, "/parkour setfinish run"));
        // CPs drops to 0 after the clear, and the start and finish have been set again by command
        // at x 20.
        assertTrue(said(alice, "/parkour list").contains("  • run │ CPs: 0 │ Start: ✔ │ Finish: ✔ │ Reward: 100 coins"));
        // Reading the file again shows that setstart saved the new start at once.
        assertEquals("world,20.5,65.0,0.5,0.0,0.0", YamlConfiguration.loadConfiguration(file).getString("courses.run.start"));
        assertEquals(List.of("[Lobby] Course run deleted!"), said(alice, "/parkour delete run"));
        assertEquals(List.of("[Lobby] No parkour courses exist yet."), said(alice, "/parkour list"));
    }

    @Test
    void runFinishFallAndQuit() throws Exception {
        startWithAlice();
        course();

        // A first finish is always a personal best, so both groups match.
        Matcher first = run(2);
        assertEquals(first.group(1), first.group(2));
        // Finishing moves her back to x 0.5.
        assertEquals(0.5, x());
        Matcher second = run(20);
        // The slower second run leaves the first run's time as the best.
        assertEquals(first.group(1), second.group(2));
        // The second run waited 20 ticks at the start against 2, so its fixed-width time compares
        // as larger.
        assertTrue(second.group(1).compareTo(first.group(1)) > 0);

        walk(9);
        walk(10);
        walk(11);
        walk(12);
        // y -70 is below the world and counts as a fall. She is put back at checkpoint 1, x 12.5,
        // at y 65.
        alice.move(new Location(server.world(), 12.5, -70, 0.5));
        assertEquals("You fell! Back to your last checkpoint.", last(alice.messages()));
        assertEquals(12.5, x());
        assertEquals(65.0, alice.getLocation().getY());
        // Quitting the run also moves her back to x 0.5.
        server.command(alice, "/parkour quit");
        assertEquals(0.5, x());
        walk(13);
        walk(14);
        // The last line must still be the fall message, so stepping onto checkpoint 2 at x 14
        // outside a run must not report it.
        assertEquals("You fell! Back to your last checkpoint.", last(alice.messages()));
    }

    @Test
    void checkpointsOnlyForwardAndBestTimeKept() throws Exception {
        startWithAlice();
        course();

        // Falling before any checkpoint goes back to the start.
        assertEquals(List.of("Parkour run started! Good luck."), said(alice, "/parkour start run"));
        // /parkour start places her on the start point at x 10.5.
        assertEquals(10.5, x());
        alice.move(new Location(server.world(), 10.5, -64, 0.5));
        assertEquals(List.of(10.5, 65.0), List.of(x(), alice.getLocation().getY()));

        // A checkpoint may be skipped, but one behind the last reached no longer counts.
        walk(14);
        assertEquals("Checkpoint 2/2 reached!", last(alice.messages()));
        // Stepping back onto checkpoint 1 adds no line, because checkpoint 2 has already been
        // reached.
        int seen = alice.messages().size();
        walk(12);
        assertEquals(seen, alice.messages().size());
        alice.move(new Location(server.world(), 12.5, -70, 0.5));
        // The fall returns her to checkpoint 2 at x 14.5, the one reached last, not to checkpoint
        // 1 that she just stood on.
        assertEquals(14.5, x());
        walk(15);
        // Only two ticks pass in this run, fewer than the 10 waited in the run after the restart,
        // so this finish stays the best.
        server.tick(2);
        walk(16);

        // Off course, the void puts the player on the surface where they fell.
        walk(30);
        alice.move(new Location(server.world(), 30.5, -70, 0.5));
        assertEquals(List.of(30.5, 65.0), List.of(x(), alice.getLocation().getY()));
        // Where the column has no block above the void, the spawn is used instead.
        for (int y = -64; y <= 64; y++) server.world().setBlock(40, y, 0, Material.AIR);
        walk(40);
        alice.move(new Location(server.world(), 40.5, -70, 0.5));
        assertEquals(List.of(0.5, 65.0), List.of(x(), alice.getLocation().getY()));

        // The best time survives a restart, and only a faster run replaces it.
        Matcher best = FINISHED.matcher(last(alice.messages().stream().filter(l -> l.startsWith("You finished")).toList()));
        assertTrue(best.matches());
        restart();
        // The field still holds the player of the stopped server, so she has to join again.
        alice = server.join("Alice", true);
        server.tick(30);
        blocks();
        Matcher slower = run(10);
        // The best time read after the restart equals the one recorded before it.
        assertEquals(best.group(1), slower.group(2));
    }
}
