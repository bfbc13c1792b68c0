/*
 * Opens the cosmetics menu for a player. Non-player senders get the player-only message, and
 * players without the cosmetics permission get the no-permission message; the GUI itself comes
 * from the cosmetics manager.
 */
package com.zennotor.customlobby.commands;

import com.zennotor.customlobby.CustomLobby;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CosmeticsCommand implements CommandExecutor {
    private final CustomLobby plugin;

    public CosmeticsCommand(CustomLobby plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.getMessageManager().get("general.player-only"));
            // Each branch returns true, so Bukkit never shows usage text for this command.
            return true;
        }

        if (!player.hasPermission("customlobby.cosmetics")) {
            player.sendMessage(plugin.getMessageManager().get("general.no-permission"));
            return true;
        }

        plugin.getCosmeticsManager().openCosmeticsGUI(player);
        return true;
    }
}
