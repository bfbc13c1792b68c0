/*
 * Completes the stats command's first argument with online player names for senders with
 * customlobby.stats. Any other argument position, or a sender without the permission, gets an
 * empty list.
 */
package com.zennotor.customlobby.commands.tab;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class StatsTabCompleter implements TabCompleter {
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length != 1 || !sender.hasPermission("customlobby.stats")) return TabUtil.none();
        return TabUtil.filter(Bukkit.getOnlinePlayers().stream().map(Player::getName).toList(), args[0]);
    }
}
