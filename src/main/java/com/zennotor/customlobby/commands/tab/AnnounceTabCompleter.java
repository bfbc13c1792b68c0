/*
 * Suggests the first argument of the announce command, but only to senders with
 * customlobby.announce. Later arguments get nothing.
 */
package com.zennotor.customlobby.commands.tab;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class AnnounceTabCompleter implements TabCompleter {
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (!sender.hasPermission("customlobby.announce")) return TabUtil.none();
        // "<message>" is a typing hint; the message itself is free text.
        if (args.length == 1) return TabUtil.filter(args[0], "help", "links", "<message>");
        return TabUtil.none();
    }
}
