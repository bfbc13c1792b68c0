/*
 * Registers a PlaceholderAPI expansion under the identifier "customlobby", so placeholders take
 * the form %customlobby_<name>%. Each request is answered live from the plugin's database, AFK,
 * vanish, parkour and config managers. Nothing is cached here.
 */
package com.zennotor.customlobby.hooks;

import com.zennotor.customlobby.CustomLobby;
import com.zennotor.customlobby.utils.TimeUtils;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class PlaceholderAPIHook extends PlaceholderExpansion {

    private final CustomLobby plugin;

    public PlaceholderAPIHook(CustomLobby plugin) {
        this.plugin = plugin;
    }

    @Override @NotNull public String getIdentifier() { return "customlobby"; }
    @Override @NotNull public String getAuthor()     { return "ExampleDev"; }
    /**
     * The version shown for the expansion is the plugin's own version from its description.
     */
    @Override @NotNull public String getVersion()    { return plugin.getDescription().getVersion(); }
    /**
     * Returning true keeps the expansion registered when PlaceholderAPI reloads its expansions.
     */
    @Override public boolean persist()               { return true; }

    @Override
    public String onPlaceholderRequest(Player player, @NotNull String identifier) {
        // Without a player there is no UUID to look up, so every placeholder gives an empty
        // string.
        if (player == null) return "";
        return switch (identifier) {
            case "coins"     -> String.valueOf(plugin.getDatabaseManager().getCoins(player.getUniqueId()));
            case "level"     -> String.valueOf(plugin.getDatabaseManager().getLevel(player.getUniqueId()));
            case "joins"     -> String.valueOf(plugin.getDatabaseManager().getJoins(player.getUniqueId()));
            // Playtime is read raw from the database and turned into text by
            // TimeUtils.formatPlaytime.
            case "playtime"  -> TimeUtils.formatPlaytime(plugin.getDatabaseManager().getPlaytime(player.getUniqueId()));
            case "afk"       -> plugin.getAfkManager().isAFK(player) ? "AFK" : "Active";
            case "vanished"  -> plugin.getVanishManager().isVanished(player) ? "true" : "false";
            case "parkour"   -> plugin.getParkourManager().isOnParkour(player) ? "true" : "false";
            // The value falls back to "Lobby" when general.server-name is missing from the main
            // config.
            case "server"    -> plugin.getConfigManager().getMain().getString("general.server-name", "Lobby");
            // A null return tells PlaceholderAPI that the name is not recognised, so the
            // placeholder is left as written.
            default          -> null;
        };
    }
}
