/*
 * Supplies tab completion for a command whose arguments are never completed: every call returns
 * TabUtil.none(), whatever the sender typed.
 */
package com.zennotor.customlobby.commands.tab;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class CosmeticsTabCompleter implements TabCompleter {
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        return TabUtil.none();
    }
}
