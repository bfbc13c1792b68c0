/*
 * Starts the server on Folia with one-second AFK timing and checks the work that needs scheduling
 * there: join displays, the AFK tag, the info command and a parkour teleport. It also requires
 * that nothing was logged as SEVERE.
 */
package com.zennotor.customlobby;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.HostPlayer;
import host.HostServer;

import org.bukkit.Location;
import org.junit.jupiter.api.Test;

/** The stand-in refuses the Bukkit scheduler and synchronous teleports on Folia, as Folia does. */
class FoliaTest extends ServerTest {

    @Test
    void runsJoinParkourAndAfkOnFoliaSchedulers() throws Exception {
        config.put("afk.check-interval", 1);
        config.put("afk.timeout", 1);
        // As IntegrationTest shows, the first flag would add PlaceholderAPI; the second selects
        // Folia, which the startup banner confirms.
        HostServer server = start(false, true);
        assertTrue(logged("» Server:     Folia"));

        HostPlayer alice = server.join("Alice", true);
        server.tick(45);
        String status = String.join("\n", alice.status());
        assertTrue(status.contains("sidebar") && status.contains("boss bar") && status.contains("Welcome back!"), status);
        // 45 ticks is past the one-second timeout, so the display name carries the AFK tag.
        assertTrue(alice.getDisplayName().contains("[AFK]"), alice.getDisplayName());

        server.command(alice, "/customlobby info");
        assertTrue(alice.messages().stream().anyMatch(m -> m.contains("Server Type: Folia")));
        server.command(alice, "/parkour create run");
        alice.move(new Location(server.world(), 20.5, 65, 3.5));
        server.command(alice, "/parkour start run");
        // Starting the course moves the player from x 20.5 back to spawn at x 0.5.
        assertEquals(0.5, alice.getLocation().getX());
        assertTrue(alice.messages().contains("Parkour run started! Good luck."));
        assertFalse(logged("SEVERE"));
    }
}
