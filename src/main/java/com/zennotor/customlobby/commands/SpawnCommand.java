/*
 * One executor serves both /spawn and /setspawn. It chooses setting or teleporting from the label
 * and the first argument. Setting writes the player's current location through SpawnManager, which
 * keeps it and saves it to config.yml. Teleporting goes through the same SpawnManager path as
 * /lobby. Each branch checks its own permission, and the set branch is checked first.
 */
package com.zennotor.customlobby.commands;

import com.zennotor.customlobby.CustomLobby;
import com.zennotor.customlobby.utils.LocationUtils;
import com.zennotor.customlobby.utils.MessageUtils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /spawn teleports to the spawn; /spawn set and the alias /setspawn set it at the player's
 * position.
 */
public class SpawnCommand implements CommandExecutor {

    private final CustomLobby plugin;

    public SpawnCommand(CustomLobby plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.getMessageManager().get("general.player-only"));
            return true;
        }

        // The label may come with the plugin's namespace, as in /customlobby:setspawn.
        String name = label.substring(label.indexOf(':') + 1);
        // The set branch needs only customlobby.spawn.set, not customlobby.spawn. Arguments after
        // "set" are ignored, and any other first argument, as in "/spawn foo", falls through to
        // the teleport.
        if (name.equalsIgnoreCase("setspawn") || (args.length > 0 && args[0].equalsIgnoreCase("set"))) {
            if (!player.hasPermission("customlobby.spawn.set")) {
                MessageUtils.sendNoPermission(player);
                return true;
            }
            plugin.getSpawnManager().setSpawn(player.getLocation());
            player.sendMessage(plugin.getMessageManager().format("spawn.set",
                    "{location}", LocationUtils.formatLocation(player.getLocation())));
            return true;
        }

        if (!player.hasPermission("customlobby.spawn")) {
            MessageUtils.sendNoPermission(player);
            return true;
        }
        plugin.getSpawnManager().teleportToSpawn(player);
        player.sendMessage(plugin.getMessageManager().get("spawn.teleported"));
        return true;
    }
}
