/*
 * Toggles a player's AFK status. Console and other non-player senders get the player-only message,
 * and players without the AFK permission get the no-permission message; anyone else is passed to
 * the plugin's AFK manager.
 */
package com.zennotor.customlobby.commands;

import com.zennotor.customlobby.CustomLobby;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AFKCommand implements CommandExecutor {
    private final CustomLobby plugin;

    public AFKCommand(CustomLobby plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.getMessageManager().get("general.player-only"));
            // Every path returns true, so Bukkit never prints the command's usage text, even when
            // the sender is rejected.
            return true;
        }

        if (!player.hasPermission("customlobby.afk")) {
            player.sendMessage(plugin.getMessageManager().get("general.no-permission"));
            return true;
        }

        plugin.getAfkManager().toggleAFK(player);
        return true;
    }
}
