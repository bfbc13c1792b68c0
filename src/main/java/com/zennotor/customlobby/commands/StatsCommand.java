/*
 * Shows joins, playtime, coins and level for the sender or for a named player, reading each value
 * from the database manager. All text comes from message-manager keys with placeholders filled in.
 * The stats permission is checked first. Only the no-argument form needs a player sender, so the
 * console can look up others by name.
 */
package com.zennotor.customlobby.commands;

import com.zennotor.customlobby.CustomLobby;
import com.zennotor.customlobby.utils.TimeUtils;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class StatsCommand implements CommandExecutor {

    private final CustomLobby plugin;

    public StatsCommand(CustomLobby plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("customlobby.stats")) {
            sender.sendMessage(plugin.getMessageManager().get("general.no-permission"));
            return true;
        }

        UUID targetUUID;
        String targetName;

        if (args.length > 0) {
            // Look up another player
            OfflinePlayer target = Bukkit.getOfflinePlayer(args[0]);
            targetUUID = target.getUniqueId();
            // The lookup can return a player with no known name. The typed name is then used for
            // the header.
            targetName = target.getName() != null ? target.getName() : args[0];
        } else {
            // Look up self
            if (!(sender instanceof Player player)) {
                sender.sendMessage(plugin.getMessageManager().get("general.player-only"));
                return true;
            }
            targetUUID = player.getUniqueId();
            targetName = player.getName();
        }

        // Each stat is a separate database call. Playtime goes through TimeUtils.formatPlaytime
        // and the other values are turned into strings.
        sender.sendMessage(plugin.getMessageManager().format("stats.header", "{player}", targetName));
        sender.sendMessage(plugin.getMessageManager().format("stats.joins",
                "{joins}", String.valueOf(plugin.getDatabaseManager().getJoins(targetUUID))));
        sender.sendMessage(plugin.getMessageManager().format("stats.playtime",
                "{playtime}", TimeUtils.formatPlaytime(plugin.getDatabaseManager().getPlaytime(targetUUID))));
        sender.sendMessage(plugin.getMessageManager().format("stats.coins",
                "{coins}", String.valueOf(plugin.getDatabaseManager().getCoins(targetUUID))));
        sender.sendMessage(plugin.getMessageManager().format("stats.level",
                "{level}", String.valueOf(plugin.getDatabaseManager().getLevel(targetUUID))));

        return true;
    }
}
