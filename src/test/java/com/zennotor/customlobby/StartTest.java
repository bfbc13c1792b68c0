package com.zennotor.customlobby;

import static org.junit.jupiter.api.Assertions.assertTrue;

import host.HostServer;

import java.io.File;

import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

    @Test
    void enablesShowsInfoAndDisablesCleanly() throws Exception {
        HostServer server = start();
        server.join("Alice", false);
        server.command(server.console(), "/customlobby info");

        String info = String.join("\n", server.console().messages());
        assertTrue(info.contains("Server Type: Paper/Purpur"), info);
        assertTrue(info.contains("Online:      1 / 20"), info);
        assertTrue(info.contains("Holograms:  0") && info.contains("NPCs:       0"), info);
        assertTrue(info.contains("Navigators: 3"), info);
        assertTrue(new File(dataFolder(), "messages.yml").isFile());
        assertTrue(logged("• NPCs:       0"));

        server.stop();
        assertTrue(logged("CustomLobby disabled cleanly."));
        this.server = null;
    }
}
