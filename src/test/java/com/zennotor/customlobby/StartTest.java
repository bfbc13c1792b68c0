/*
 * Runs one full cycle of the plug-in: start, with its registrations logged; a hologram, an NPC and
 * a parkour course made by command; and the console's info report. It then stops with Alice still
 * online and starts again on the same folder, where the three saved objects must be loaded back.
 */
package com.zennotor.customlobby;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.HostPlayer;
import host.HostServer;

import java.io.File;

import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

    @Test
    void enablesShowsInfoAndDisablesCleanly() throws Exception {
        HostServer server = start();
        // The registration counts are read from the start-up log.
        assertTrue(logged("15 commands with tab completion registered") && logged("13 event listeners registered"));
        HostPlayer alice = server.join("Alice", true);
        server.tick(25);
        server.command(alice, "/hologram create welcome Hi");
        server.command(alice, "/npc create guard");
        server.command(alice, "/parkour create run");
        server.command(server.console(), "/customlobby info");

        String info = String.join("\n", server.console().messages());
        assertTrue(info.contains("Server Type: Paper/Purpur"), info);
        assertTrue(info.contains("Online:      1 / 20"), info);
        assertTrue(info.contains("Holograms:  1") && info.contains("NPCs:       1"), info);
        // Three navigators are reported even though this test creates none.
        assertTrue(info.contains("Navigators: 3"), info);
        assertTrue(new File(dataFolder(), "messages.yml").isFile());
        assertTrue(String.join("\n", alice.status()).contains("boss bar"));

        // Alice is still online while the plug-in disables, as on Paper: her sidebar and bar go.
        server.stop();
        assertTrue(logged("CustomLobby disabled cleanly.") && !logged("Could not close the database"));
        String status = String.join("\n", alice.status());
        assertFalse(status.contains("sidebar") || status.contains("boss bar"), status);

        // This start uses the same folder, so the start-up summary counts what was saved before
        // the stop.
        start();
        assertTrue(logged("• Holograms:  1") && logged("• NPCs:       1") && logged("• Parkours:   1"));
    }
}
