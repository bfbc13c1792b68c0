/*
 * Broadcasts chat announcements from the main config, both on a repeating timer and on demand.
 * startTask schedules sendNextAnnouncement only when announcements are enabled. Each run rereads
 * the message list, picks one either at random or in rotation, adds the configured prefix and
 * passes it to broadcastRaw. broadcastRaw sends messages that contain links as parsed components
 * to each online player, plus a copy with the links stripped to the console. Messages without
 * links go out through the server-wide broadcast.
 */
package com.zennotor.customlobby.features.announce;

import com.zennotor.customlobby.CustomLobby;
import com.zennotor.customlobby.utils.ColorUtils;
import com.zennotor.customlobby.utils.FoliaUtils;
import com.zennotor.customlobby.utils.RichTextParser;

import java.util.List;
import java.util.Random;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class AnnouncementManager {

    private final CustomLobby plugin;
    /**
     * Rotation counter that only grows. The modulo applied where it is read keeps it in range even
     * if the list shrinks between runs.
     */
    private int announcementIndex = 0;
    private final Random random = new Random();

    public AnnouncementManager(CustomLobby plugin) {
        this.plugin = plugin;
    }

    public void reload() {
    }

    public void startTask() {
        if (!plugin.getConfigManager().getMain().getBoolean("announcements.enabled", true)) return;
        int intervalSeconds = plugin.getConfigManager().getMain().getInt("announcements.interval", 300);
        // The config value is in seconds and the timer counts ticks at 20 per second, so the
        // default 300 becomes 6000 ticks for both the first delay and the period.
        int intervalTicks = intervalSeconds * 20;

        FoliaUtils.runTaskTimer(plugin, this::sendNextAnnouncement, intervalTicks, intervalTicks);
    }

    private void sendNextAnnouncement() {
        List<String> messages = plugin.getConfigManager().getMain().getStringList("announcements.messages");
        // An empty list skips the run without advancing the rotation counter.
        if (messages.isEmpty()) return;

        boolean rand = plugin.getConfigManager().getMain().getBoolean("announcements.random", false);
        String message;
        if (rand) {
            message = messages.get(random.nextInt(messages.size()));
        } else {
            // Example: with 3 messages and an index of 4, 4 % 3 = 1 picks the second message.
            message = messages.get(announcementIndex % messages.size());
            announcementIndex++;
        }

        String prefix = plugin.getConfigManager().getMain().getString("announcements.prefix", "&8[&6Announcement&8] &r");
        broadcastRaw(prefix + message);
    }

    public void broadcast(String message) {
        // Manual broadcasts get the same prefix and link handling as the scheduled ones.
        String prefix = plugin.getConfigManager().getMain().getString("announcements.prefix", "&8[&6Announcement&8] &r");
        broadcastRaw(prefix + message);
    }

    private void broadcastRaw(String fullMessage) {
        if (RichTextParser.hasLinks(fullMessage)) {
            // Parse clickable links and send as BaseComponent
            BaseComponent[] components = RichTextParser.parse(fullMessage);
            for (Player player : Bukkit.getOnlinePlayers()) {
                player.spigot().sendMessage(components);
            }
            // Also send a fallback with links stripped to the console
            String consoleFallback = RichTextParser.stripLinks(fullMessage);
            Bukkit.getConsoleSender().sendMessage(ColorUtils.colorize(consoleFallback));
        } else {
            Bukkit.broadcastMessage(ColorUtils.colorize(fullMessage));
        }
    }
}
