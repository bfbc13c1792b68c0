/*
 * Checks once for a newer plugin release and tells admins when they join. check reads the
 * update-checker settings, fetches the URL on a background thread and compares the trimmed
 * response with the plugin's own version. When the fetched one is higher, check stores it in
 * latestVersion. onJoin reads that field and messages players with customlobby.admin. A failed
 * fetch only logs a warning and leaves latestVersion null, so nobody is notified.
 */
package com.zennotor.customlobby.utils;

import com.zennotor.customlobby.CustomLobby;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Fetches the newest version number (a plain text body) from update-checker.url and tells admins
 * on join when it is newer than the running one.
 */
public class UpdateChecker implements Listener {

    private final CustomLobby plugin;
    /** Set by the background check when a newer version was found; read on the main thread. */
    private volatile String latestVersion;

    public UpdateChecker(CustomLobby plugin) {
        this.plugin = plugin;
    }

    public void check() {
        FileConfiguration config = plugin.getConfigManager().getMain();
        if (!config.getBoolean("update-checker.enabled", true)) return;
        // The "" default and the null check both lead to the skip message, so an unset URL never
        // starts a request.
        String url = config.getString("update-checker.url", "");
        if (url == null || url.isBlank()) {
            plugin.getLogger().info("Update check skipped: no update-checker.url is set.");
            return;
        }
        String current = plugin.getDescription().getVersion();
        // The request runs off the main thread so a slow server never stalls startup.
        CompletableFuture.runAsync(() -> {
            try {
                String latest = fetch(url);
                // A non-numeric answer reads as zero parts, so it does not count as newer unless
                // the running version is also all zeros.
                if (compareVersions(latest, current) > 0) {
                    latestVersion = latest;
                    plugin.getLogger().info("A new version of CustomLobby is available: " + latest
                            + " (running " + current + ").");
                } else {
                    plugin.getLogger().info("CustomLobby is up to date (" + current + ").");
                }
            } catch (Exception e) {
                plugin.getLogger().warning("Could not check for updates: " + e.getMessage());
            }
        });
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // Joins before the background check finds a newer version see null here and get no notice.
        if (latestVersion == null || !player.hasPermission("customlobby.admin")) return;
        player.sendMessage(plugin.getMessageManager().formatWithPrefix("update.available",
                "{current}", plugin.getDescription().getVersion(), "{latest}", latestVersion));
    }

    private static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) URI.create(url).toURL().openConnection();
        // Each wait is capped at 5000 ms; going over throws an IOException, which check logs as a
        // warning.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try (InputStream in = connection.getInputStream()) {
            // The body is read as UTF-8 and trimmed, so a trailing newline in the response is not
            // part of the version.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Compares dot-separated numbers part by part, e.g. 1.10.0 is newer than 1.9.2. Missing parts
     * count as 0 and anything after a part's leading digits ("1-SNAPSHOT") is ignored.
     */
    private static int compareVersions(String a, String b) {
        // One leading v or V is removed, so "v1.2" compares equal to "1.2".
        String[] pa = a.replaceFirst("^[vV]", "").split("\\.");
        String[] pb = b.replaceFirst("^[vV]", "").split("\\.");
        // "1.10.0" against "1.9.2": 1 equals 1, then 10 beats 9, so the result is positive; "1.0"
        // against "1.0.0" gives 0 because the missing third part counts as 0.
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? leadingNumber(pa[i]) : 0;
            int y = i < pb.length ? leadingNumber(pb[i]) : 0;
            if (x != y) return Integer.compare(x, y);
        }
        return 0;
    }

    private static int leadingNumber(String part) {
        // Removes everything from the first non-digit on: "1-SNAPSHOT" gives "1" and "rc1" gives
        // "", which counts as 0.
        String digits = part.replaceFirst("\\D.*$", "");
        // A digit run beyond int range makes parseInt throw, and that exception reaches the catch
        // in check.
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
