/*
 * Provides tab completion for the main admin command: senders with the admin permission get the
 * five fixed subcommand names filtered by the first argument, while later positions or senders
 * without permission get TabUtil.none().
 */
package com.zennotor.customlobby.commands.tab;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class MainTabCompleter implements TabCompleter {
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (!sender.hasPermission("customlobby.admin")) return TabUtil.none();
        if (args.length == 1) {
            return TabUtil.filter(args[0], "reload", "info", "help", "debug", "version");
        }
        return TabUtil.none();
    }
}
