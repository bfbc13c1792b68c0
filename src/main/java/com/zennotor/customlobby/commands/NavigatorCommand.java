/*
 * Opens the server navigator, through the plugin's navigator manager, for a player who holds
 * customlobby.navigator. Any sender that is not a player only gets the player-only message.
 */
package com.zennotor.customlobby.commands;

import com.zennotor.customlobby.CustomLobby;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /navigator
 * Opens the server navigator.
 */
public class NavigatorCommand implements CommandExecutor {
    private final CustomLobby plugin;
    public NavigatorCommand(CustomLobby plugin) { this.plugin = plugin; }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player player) {
            // The permission is only checked for players, since other senders never reach the
            // navigator.
            if (!player.hasPermission("customlobby.navigator")) {
                player.sendMessage(plugin.getMessageManager().get("general.no-permission")); return true;
            }
            plugin.getNavigatorManager().openNavigator(player);
            return true;
        }
        sender.sendMessage(plugin.getMessageManager().get("general.player-only")); return true;
    }
}
