/*
 * Sends a player to the lobby spawn after checking customlobby.lobby. The console gets the
 * player-only message. The teleport goes through SpawnManager, so the no-spawn fallback applies
 * here as well.
 */
package com.zennotor.customlobby.commands;

import com.zennotor.customlobby.CustomLobby;
import com.zennotor.customlobby.utils.MessageUtils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /lobby – teleports the player to the lobby spawn.
 */
public class LobbyCommand implements CommandExecutor {

    private final CustomLobby plugin;

    public LobbyCommand(CustomLobby plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.getMessageManager().get("general.player-only"));
            return true;
        }
        if (!player.hasPermission("customlobby.lobby")) {
            MessageUtils.sendNoPermission(player);
            return true;
        }
        // The confirmation is sent right away. When neither a spawn nor the lobby world exists,
        // teleportToSpawn does nothing, yet the message is still shown.
        plugin.getSpawnManager().teleportToSpawn(player);
        player.sendMessage(plugin.getMessageManager().get("spawn.teleported"));
        return true;
    }
}
