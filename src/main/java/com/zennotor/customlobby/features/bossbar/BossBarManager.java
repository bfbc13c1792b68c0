/*
 * Keeps one boss bar per player UUID and cycles its title through the configured messages.
 * showBossBar creates a full bar titled with the first message and registers it. The timer started
 * by startTask later retitles only bars already in the map, so a player who never went through
 * showBossBar sees nothing. hideBossBar and disableAll take players off their bars and drop the
 * entries. Every title passes through formatMessage, which fills built-in and optional
 * PlaceholderAPI placeholders, and is then colorized.
 */
package com.zennotor.customlobby.features.bossbar;

import com.zennotor.customlobby.CustomLobby;
import com.zennotor.customlobby.utils.ColorUtils;
import com.zennotor.customlobby.utils.FoliaUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

public class BossBarManager {

    private final CustomLobby plugin;
    /**
     * Bars stay registered here until hideBossBar or disableAll removes them; only these entries
     * are retitled by the timer.
     */
    private final Map<UUID, BossBar> playerBossBars = new HashMap<>();
    /**
     * One index is shared by all players, so every online player gets the same message on a given
     * run.
     */
    private int messageIndex = 0;

    public BossBarManager(CustomLobby plugin) {
        this.plugin = plugin;
    }

    public void startTask() {
        if (!plugin.getConfigManager().getMain().getBoolean("bossbar.enabled", true)) return;
        int interval = plugin.getConfigManager().getMain().getInt("bossbar.interval", 100);

        // The first run comes after 20 ticks and then repeats every interval ticks, 100 by
        // default.
        FoliaUtils.runTaskTimer(plugin, () -> {
            List<String> messages = plugin.getConfigManager().getMain().getStringList("bossbar.messages");
            if (messages.isEmpty()) return;

            String message = messages.get(messageIndex % messages.size());
            // The index wraps on each step. Example: with 3 messages at index 2, the third message
            // is shown and the index resets to 0. The modulo on the read above covers a list that
            // shrank since the last run.
            messageIndex = (messageIndex + 1) % messages.size();

            for (Player player : Bukkit.getOnlinePlayers()) {
                updateBossBar(player, message);
            }
        }, 20L, interval);
    }

    public void showBossBar(Player player) {
        if (!plugin.getConfigManager().getMain().getBoolean("bossbar.enabled", true)) return;

        List<String> messages = plugin.getConfigManager().getMain().getStringList("bossbar.messages");
        // The new bar starts with the first message, so it has a title before the timer's first
        // rotation.
        String message = messages.isEmpty() ? "&6Lobby" : messages.get(0);

        BossBar bar = Bukkit.createBossBar(
                ColorUtils.colorize(formatMessage(message, player)),
                getBarColor(),
                getBarStyle()
        );
        bar.addPlayer(player);
        bar.setProgress(1.0);
        playerBossBars.put(player.getUniqueId(), bar);
    }

    public void hideBossBar(Player player) {
        BossBar bar = playerBossBars.remove(player.getUniqueId());
        if (bar != null) bar.removeAll();
    }

    private void updateBossBar(Player player, String message) {
        BossBar bar = playerBossBars.get(player.getUniqueId());
        if (bar == null) return;
        bar.setTitle(ColorUtils.colorize(formatMessage(message, player)));
    }

    private String formatMessage(String message, Player player) {
        message = message.replace("{player}", player.getName());
        message = message.replace("{online}", String.valueOf(Bukkit.getOnlinePlayers().size()));
        message = message.replace("{server}", plugin.getConfigManager().getMain().getString("general.server-name", "Lobby"));

        // PlaceholderAPI is only called when that plugin is loaded. Any exception it throws leaves
        // the built-in replacements as the result.
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            try {
                message = PlaceholderAPI.setPlaceholders(player, message);
            } catch (Exception ignored) {}
        }
        return message;
    }

    private BarColor getBarColor() {
        try {
            // The configured name is upper-cased, so "blue" matches BarColor.BLUE. An unknown name
            // makes valueOf throw, and the bar falls back to YELLOW.
            return BarColor.valueOf(plugin.getConfigManager().getMain().getString("bossbar.color", "YELLOW").toUpperCase());
        } catch (Exception e) {
            return BarColor.YELLOW;
        }
    }

    private BarStyle getBarStyle() {
        try {
            // Same upper-casing and fallback as the color, here defaulting to SOLID.
            return BarStyle.valueOf(plugin.getConfigManager().getMain().getString("bossbar.style", "SOLID").toUpperCase());
        } catch (Exception e) {
            return BarStyle.SOLID;
        }
    }

    public void disableAll() {
        for (BossBar bar : playerBossBars.values()) {
            bar.removeAll();
        }
        playerBossBars.clear();
    }

    public void reload() {}
}
