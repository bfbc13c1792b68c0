/*
 * Toggles vanish for the player who runs it, or for another online player when the sender also
 * holds customlobby.admin. Vanish state and the actual hiding belong to the plugin's vanish
 * manager. This command only picks the target and sends the admin's feedback.
 */
package com.zennotor.customlobby.commands;

import com.zennotor.customlobby.CustomLobby;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class VanishCommand implements CommandExecutor {

    private final CustomLobby plugin;

    public VanishCommand(CustomLobby plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.getMessageManager().get("general.player-only"));
            return true;
        }

        // customlobby.vanish is needed for any use, including acting on others.
        if (!player.hasPermission("customlobby.vanish")) {
            player.sendMessage(plugin.getMessageManager().get("general.no-permission"));
            return true;
        }

        // Admin can vanish others: /vanish <player>
        if (args.length > 0 && player.hasPermission("customlobby.admin")) {
            // getPlayer looks only at online players, so an offline name reaches the not-found
            // message.
            Player target = Bukkit.getPlayer(args[0]);
            if (target == null) {
                player.sendMessage(plugin.getMessageManager().format("general.player-not-found", "{player}", args[0]));
                return true;
            }
            // Toggles by reading the current state, and reports with the message for the new
            // state.
            boolean vanished = plugin.getVanishManager().isVanished(target);
            if (vanished) {
                plugin.getVanishManager().unvanish(target);
                player.sendMessage(plugin.getMessageManager().format("vanish.disabled-other", "{player}", target.getName()));
            } else {
                plugin.getVanishManager().vanish(target);
                player.sendMessage(plugin.getMessageManager().format("vanish.enabled-other", "{player}", target.getName()));
            }
            return true;
        }

        // Toggle own vanish
        plugin.getVanishManager().toggle(player);
        return true;
    }
}
