/*
 * Runs a player against a real MariaDB database set up as the MySQL type. The player finishes a
 * parkour course once, the server restarts, and the test checks that the join count, coins and
 * playtime survived. A slower second run must still report the first run's time as best. finish()
 * runs the course ending at a diamond block under x 10, and time() pulls the run time out of the
 * finish message.
 */
package com.zennotor.customlobby;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.HostPlayer;
import host.HostServer;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Location;
import org.bukkit.Material;
import org.junit.jupiter.api.Test;

/** Needs the MariaDB that .ci/run sets up; fails (never skips) when it can't be reached. */
class MySqlTest extends ServerTest {

    @Test
    void storesStatsAndBestTimesInMariaDb() throws Exception {
        config.put("database.type", "mysql");
        config.put("database.mysql.host", "127.0.0.1");
        config.put("database.mysql.database", "customlobby_test");
        config.put("database.mysql.username", "customlobby");
        config.put("database.mysql.password", "customlobby");
        HostServer server = start();
        // The failure message points to the setup script, since the test never skips.
        assertTrue(logged("Connected (MYSQL)"), "No MariaDB at 127.0.0.1:3306 with customlobby_test: see .ci/run");

        // A new name each run, so rows left by an earlier run don't count.
        String name = "T" + System.currentTimeMillis() % 1_000_000_000L;
        HostPlayer p = server.join(name, true);
        server.tick(30);
        server.command(p, "/parkour create run");
        p.move(new Location(server.world(), 10.5, 65, 0.5));
        server.command(p, "/parkour setfinish run");
        // One tick between start and finish gives a fast first time.
        String first = finish(server, p, 1);
        server.quit(name);

        server = restart();
        p = server.join(name, true);
        server.command(p, "/stats");
        List<String> stats = p.messages();
        // Two joins and a non-zero playtime can only come from data written in the first session
        // and read back after the restart.
        assertTrue(stats.contains("Joins: 2") && stats.contains("Coins: 100"), String.join("\n", stats));
        assertFalse(stats.contains("Playtime: 0s"), String.join("\n", stats));
        // A slower run keeps the best time read back from the database.
        String second = finish(server, p, 10);
        assertTrue(second.endsWith("Best: " + time(first)) && !time(second).equals(time(first)), first + " / " + second);
    }

    /** Runs the course (start at spawn, finish at x 10) after the given ticks; returns the finish line. */
    private static String finish(HostServer server, HostPlayer p, int ticks) {
        server.world().setBlock(10, 64, 0, Material.DIAMOND_BLOCK);
        server.command(p, "/parkour start run");
        server.tick(ticks);
        p.move(new Location(server.world(), 10.5, 65, 0.5));
        p.move(new Location(server.world(), 11.5, 65, 0.5));
        // Takes the last finish message, or an empty string if there is none.
        return p.messages().stream().filter(m -> m.startsWith("You finished")).reduce((a, b) -> b).orElse("");
    }

    private static String time(String line) {
        // Captures the text between ' in ' and '! Best'; for example, 'in 3s! Best: 2s' gives 3s,
        // and a line without it gives an empty string.
        Matcher m = Pattern.compile(" in (\\S+)! Best").matcher(line);
        return m.find() ? m.group(1) : "";
    }
}
