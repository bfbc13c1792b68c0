/*
 * Base class for the plug-in tests. start() writes any queued config keys over the built
 * config.yml into the plug-in's data folder, then starts a HostServer on the JUnit temporary
 * folder. Each test's server is stopped after the test. The folder lasts for the whole test, so
 * restart() reads back whatever the plug-in saved in it. said and last read chat by position in
 * the message lists.
 */
package com.zennotor.customlobby;

import host.HostPlayer;
import host.HostServer;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the plug-in in the stand-in server from a temporary folder, as a server loads it, and
 * stops it after each test.
 */
abstract class ServerTest {

    @TempDir
    File folder;
    HostServer server;
    /** config.yml keys set before the start, over the bundled defaults. */
    final Map<String, Object> config = new LinkedHashMap<>();

    HostServer start() throws IOException {
        return start(false, false);
    }

    HostServer start(boolean placeholderApi, boolean folia) throws IOException {
        // With no keys queued, nothing is written into the data folder.
        if (!config.isEmpty()) {
            YamlConfiguration yml = YamlConfiguration.loadConfiguration(new File("target/classes/config.yml"));
            config.forEach(yml::set);
            yml.save(new File(dataFolder(), "config.yml"));
        }
        // The last argument takes each output line and drops it.
        server = HostServer.start(folder, new File("target/classes"), placeholderApi, folia, line -> { });
        return server;
    }

    File dataFolder() {
        return new File(folder, "plugins/CustomLobby");
    }

    /** Restarts the server on the same folder, so saved files and the database are read again. */
    HostServer restart() throws IOException {
        server.stop();
        // Clearing the keys stops the restart from overwriting config.yml again.
        config.clear();
        return start();
    }

    boolean logged(String text) {
        return server.log().stream().anyMatch(line -> line.contains(text));
    }

    /** The lines the sender was sent while one command line ran. */
    List<String> said(CommandSender sender, String line) {
        // A player's lines come from that player, and any other sender reads the console's list.
        // Slicing from the size before the command leaves only this command's output.
        int before = (sender instanceof HostPlayer p ? p.messages() : server.console().messages()).size();
        server.command(sender, line);
        List<String> after = sender instanceof HostPlayer p ? p.messages() : server.console().messages();
        return after.subList(before, after.size());
    }

    static String last(List<String> lines) {
        // An empty list gives an empty string instead of throwing.
        return lines.isEmpty() ? "" : lines.get(lines.size() - 1);
    }

    @AfterEach
    void stopServer() {
        // server is null when a test failed before calling start().
        if (server != null) server.stop();
    }
}
