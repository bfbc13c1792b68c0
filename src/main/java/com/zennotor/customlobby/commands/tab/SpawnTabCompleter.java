/*
 * Offers "set" as the first argument of the spawn command, and only to players who may set the
 * spawn. Other players get nothing, so the subcommand stays hidden from them.
 */
package com.zennotor.customlobby.commands.tab;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Uses the same permission as the set branch in SpawnCommand, so anyone who is shown "set" can
 * also run it.
 */
public class SpawnTabCompleter implements TabCompleter {
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length != 1 || !sender.hasPermission("customlobby.spawn.set")) return TabUtil.none();
        return TabUtil.filter(args[0], "set");
    }
}
