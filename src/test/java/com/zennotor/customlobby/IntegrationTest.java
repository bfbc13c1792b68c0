/*
 * Checks the plug-in's links to outside components: PlaceholderAPI values on the sidebar, metrics
 * and error reporting, and the update checker against a local HTTP server. Each test sets the
 * config map, starts a server, reads the log and stops or restarts. Ports are taken from sockets
 * that are closed straight away, so nothing answers on them.
 */
package com.zennotor.customlobby;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import host.HostPlayer;
import host.HostServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Location;
import org.junit.jupiter.api.Test;

class IntegrationTest extends ServerTest {

    @Test
    void placeholderApiFillsScoreboardLines() throws Exception {
        config.put("general.server-name", "Hub");
        config.put("scoreboard.lines", List.of(
                "C %customlobby_coins% L %customlobby_level% J %customlobby_joins% P %customlobby_playtime%",
                "A %customlobby_afk% V %customlobby_vanished% K %customlobby_parkour% S %customlobby_server%",
                "U %customlobby_nope%"));
        // The first flag loads PlaceholderAPI; an unknown placeholder such as %customlobby_nope%
        // stays as typed.
        HostServer server = start(true, false);
        assertTrue(logged("Hooked into PlaceholderAPI!"));
        HostPlayer alice = server.join("Alice", true);
        server.tick(25);
        server.command(alice, "/parkour create run");
        server.command(alice, "/vanish");
        server.command(alice, "/afk");
        server.command(alice, "/parkour start run");
        server.tick(20);
        String sidebar = String.join("\n", alice.status());
        // These are the values of a new player's first session: no coins, level 1, one join and no
        // playtime.
        assertTrue(sidebar.contains("C 0 L 1 J 1 P 0s"), sidebar);
        // The vanish, AFK and parkour states set above show through, and the server placeholder
        // gives the configured name.
        assertTrue(sidebar.contains("A AFK V true K true S Hub"), sidebar);
        assertTrue(sidebar.contains("U %customlobby_nope%"), sidebar);

        // Without PlaceholderAPI the lines keep the placeholders as typed.
        server = restart();
        assertTrue(logged("PlaceholderAPI not found"));
        alice = server.join("Alice", true);
        server.tick(25);
        assertTrue(String.join("\n", alice.status()).contains("C %customlobby_coins% L"));
    }

    @Test
    void metricsStartOnlyWhenEnabledAndErrorsReachTheTracker() throws Exception {
        config.put("general.metrics", false);
        // With metrics off nothing reports ready and the bStats config gets no server id.
        start();
        assertFalse(logged("[FastStats stand-in]"));
        assertFalse(bStatsConfig().contains("serverUuid"));
        server.stop();

        // An unreachable MySQL server is reported through ErrorHandler; a velocity that is not
        // finite makes the double-jump listener throw, which the server reports.
        try (ServerSocket socket = new ServerSocket(0)) {
            config.put("database.mysql.port", socket.getLocalPort());
        }
        config.put("general.metrics", true);
        config.put("database.type", "mysql");
        config.put("database.mysql.host", "127.0.0.1");
        config.put("double-jump.strength", Double.NaN);
        HostServer server = start();
        assertTrue(logged("[FastStats stand-in] ready") && bStatsConfig().contains("serverUuid"));
        // The failed connection is numbered first among the reported errors.
        assertTrue(logged("would report handled error #1: java.sql.SQLNonTransientConnectionException"));
        HostPlayer alice = server.join("Alice", true);
        server.tick(25);
        server.command(alice, "/parkour create run");
        // Standing by the course and jumping sets off double jump with the NaN strength.
        alice.move(new Location(server.world(), 3.5, 65, 0.5));
        alice.jump();
        assertTrue(logged("would report unhandled error #2: java.lang.IllegalArgumentException: x not finite"));
        server.stop();
        // The shutdown payload sums up the run: one parkour course, no holograms or NPCs, and the
        // configured database type.
        assertTrue(logged("shutdown: would send {holograms=0, npcs=0, parkour_courses=1, language=en, database_type=mysql}"));
    }

    /**
     * Reads the bStats config that the server keeps under its plugins folder.
     */
    private String bStatsConfig() throws Exception {
        return Files.readString(new File(folder, "plugins/bStats/config.yml").toPath());
    }

    @Test
    void updateCheckTellsAdminsAboutANewerVersion() throws Exception {
        // Port 0 picks a free port. Each context answers with its own path name as the body, so
        // the configured URL chooses which version is reported.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (String version : List.of("1.2.0", "1.0.0")) {
            http.createContext("/" + version, exchange -> {
                byte[] body = version.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
        }
        http.start();
        String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        try {
            config.put("update-checker.url", base + "1.2.0");
            // 1.2.0 is newer than the running 1.0.0, so the log and an operator's join message
            // announce it, but a plain player hears nothing.
            awaitLog(start(), "A new version of CustomLobby is available: 1.2.0 (running 1.0.0).");
            assertTrue(server.join("Admin", true).messages().contains("[Lobby] A new CustomLobby version is available: 1.2.0 (running 1.0.0)"));
            assertTrue(server.join("Bob", false).messages().stream().noneMatch(m -> m.contains("1.2.0")));
            server.stop();

            config.put("update-checker.url", base + "1.0.0");
            // The same version counts as up to date, and operators get no notice.
            awaitLog(start(), "CustomLobby is up to date (1.0.0).");
            assertTrue(server.join("Admin", true).messages().stream().noneMatch(m -> m.contains("new CustomLobby version")));
            server.stop();

            try (ServerSocket closed = new ServerSocket(0)) {
                config.put("update-checker.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
            }
            // An unreachable check only logs a warning; the plug-in still loads fully and players
            // can join.
            awaitLog(start(), "Could not check for updates");
            assertTrue(logged("CustomLobby fully loaded!") && server.join("Admin", true).isOnline());
        } finally {
            // stop(0) closes the HTTP server without waiting for open exchanges.
            http.stop(0);
        }
    }

    /** The check runs in the background: ticks until the line shows up. */
    private void awaitLog(HostServer server, String text) {
        // Allows up to 100 ticks; the assert after the loop names the missing text if it never
        // appeared.
        for (int i = 0; i < 100 && !logged(text); i++) server.tick(1);
        assertTrue(logged(text), text);
    }
}
