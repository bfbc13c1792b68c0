/*
 * Toggles flight, either for the sender or, with a name argument, for another online player. A
 * name argument always takes the admin path, so the console may use it. Without arguments the
 * sender must be a player with customlobby.fly. Both paths go through toggle, which picks the new
 * state from whether the player is flying right now.
 */
package com.zennotor.customlobby.commands;

import com.zennotor.customlobby.CustomLobby;
import com.zennotor.customlobby.utils.MessageUtils;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /fly toggles flight for the sender; /fly &lt;player&gt; (customlobby.admin) for an online player,
 * also from the console.
 */
public class FlyCommand implements CommandExecutor {

    private final CustomLobby plugin;

    public FlyCommand(CustomLobby plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Any first argument takes the admin path, even when it names the sender. In that case the
        // sender gets both the player message and the other-player message.
        if (args.length > 0) {
            if (!sender.hasPermission("customlobby.admin")) {
                MessageUtils.sendNoPermission(sender);
                return true;
            }
            // Bukkit.getPlayer returns only online players, so an offline name ends in
            // player-not-found.
            Player target = Bukkit.getPlayer(args[0]);
            if (target == null) {
                sender.sendMessage(plugin.getMessageManager().format("general.player-not-found", "{player}", args[0]));
                return true;
            }
            boolean enabled = toggle(target);
            sender.sendMessage(plugin.getMessageManager().format(
                    enabled ? "fly.enabled-other" : "fly.disabled-other", "{player}", target.getName()));
            return true;
        }

        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.getMessageManager().get("general.player-only"));
            return true;
        }
        if (!player.hasPermission("customlobby.fly")) {
            MessageUtils.sendNoPermission(player);
            return true;
        }
        toggle(player);
        return true;
    }

    /**
     * Flips flight on whether the player is flying, tells the player, and returns the new state.
     * Turning it off leaves allow-flight as the join gives it, so double jump keeps working.
     */
    private boolean toggle(Player player) {
        boolean enabled = !player.isFlying();
        // Allow-flight must be on before setFlying(true), because the server refuses flying
        // without it. Example: a flying player gives enabled = false, and with double-jump.enabled
        // missing (default true) allow-flight stays true while flying stops.
        player.setAllowFlight(enabled || plugin.getConfigManager().getMain().getBoolean("double-jump.enabled", true));
        player.setFlying(enabled);
        player.sendMessage(plugin.getMessageManager().get(enabled ? "fly.enabled" : "fly.disabled"));
        return enabled;
    }
}
