/*
 * Builds each online player's tab list header and footer from the tablist section of the main
 * config and pushes it on a repeating timer. startTask schedules one timer through FoliaUtils that
 * calls updateTabList for every online player. updateTabList joins the configured header and
 * footer lines with newlines and passes each through format, which fills the built-in
 * placeholders, then PlaceholderAPI ones, then colour codes. The config is read again on every
 * call, so changed values reach players on the next run without any cached state.
 */
package com.zennotor.customlobby.features.tablist;

import com.zennotor.customlobby.CustomLobby;
import com.zennotor.customlobby.utils.ColorUtils;
import com.zennotor.customlobby.utils.FoliaUtils;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Tab list header and footer from config.yml, refreshed on a timer.
 */
public class TabListManager {

    private final CustomLobby plugin;

    public TabListManager(CustomLobby plugin) {
        this.plugin = plugin;
    }

    /** Header and footer are read from config on every update, so nothing is cached to refresh. */
    public void reload() {}

    /** Like the other tasks, whether it runs is decided once at startup. */
    public void startTask() {
        // When the flag is off here, no timer is created, so turning it on later sends nothing
        // until startTask runs again.
        if (!plugin.getConfigManager().getMain().getBoolean("tablist.enabled", true)) return;
        // The interval is in ticks and serves as both the first delay and the period; the default
        // 20 refreshes about once a second.
        int interval = plugin.getConfigManager().getMain().getInt("tablist.update-interval", 20);
        FoliaUtils.runTaskTimer(plugin, () -> {
            for (Player player : Bukkit.getOnlinePlayers())
                updateTabList(player);
        }, interval, interval);
    }

    /** Checks the enabled flag live, so the AdminGUI toggle stops further updates at once. */
    public void updateTabList(Player player) {
        FileConfiguration config = plugin.getConfigManager().getMain();
        if (!config.getBoolean("tablist.enabled", true)) return;
        // An empty or missing list joins to an empty string, which gives an empty header.
        String header = format(String.join("\n", config.getStringList("tablist.header")), player);
        String footer = format(String.join("\n", config.getStringList("tablist.footer")), player);
        player.setPlayerListHeaderFooter(header, footer);
    }

    /**
     * Built-in placeholders first, then PlaceholderAPI when it is installed (as in the boss bar),
     * then the colour codes.
     */
    private String format(String text, Player player) {
        // {server} falls back to "Lobby" when general.server-name is unset; {online} counts every
        // online player, vanished ones included.
        text = text.replace("{player}", player.getName())
                .replace("{online}", String.valueOf(Bukkit.getOnlinePlayers().size()))
                .replace("{max}", String.valueOf(Bukkit.getMaxPlayers()))
                .replace("{server}", plugin.getConfigManager().getMain().getString("general.server-name", "Lobby"))
                .replace("{ping}", String.valueOf(player.getPing()));
        // The PlaceholderAPI class is only used when that plugin is present; an exception from it
        // is swallowed and leaves the text with just the built-in placeholders filled.
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            try {
                text = PlaceholderAPI.setPlaceholders(player, text);
            } catch (Exception ignored) {
            }
        }
        return ColorUtils.colorize(text);
    }
}
