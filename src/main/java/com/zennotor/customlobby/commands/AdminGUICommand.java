/*
 * Handles the admin menu command. It rejects the console, then checks the customlobby.admin
 * permission, and only then builds a fresh AdminGUI for the player and opens it. Every path
 * returns true, so the server never prints the command's usage text.
 */
package com.zennotor.customlobby.commands;

import com.zennotor.customlobby.CustomLobby;
import com.zennotor.customlobby.gui.AdminGUI;
import com.zennotor.customlobby.utils.MessageUtils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /lobbyadmin – opens the admin settings menu.
 */
public class AdminGUICommand implements CommandExecutor {

    private final CustomLobby plugin;

    public AdminGUICommand(CustomLobby plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The pattern binds the cast Player, so the permission check and the menu both use the
        // same object.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.getMessageManager().get("general.player-only"));
            return true;
        }
        if (!player.hasPermission("customlobby.admin")) {
            MessageUtils.sendNoPermission(player);
            return true;
        }
        // A new menu object is built for each call, so no menu state carries over between uses.
        new AdminGUI(plugin, player).open();
        return true;
    }
}
