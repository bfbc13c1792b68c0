/*
 * Provides tab completion for NPC administration, gated on the NPC admin permission. The first
 * argument offers create, delete or list. Delete then completes against the live key set of the
 * NPC manager's map. Create walks through placeholder hints for name, skin and command in argument
 * positions two to four.
 */
package com.zennotor.customlobby.commands.tab;

import com.zennotor.customlobby.CustomLobby;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class NPCTabCompleter implements TabCompleter {
    private final CustomLobby plugin;

    public NPCTabCompleter(CustomLobby plugin) {
        this.plugin = plugin;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (!sender.hasPermission("customlobby.npc.admin")) return TabUtil.none();

        if (args.length == 1) {
            return TabUtil.filter(args[0], "create", "delete", "list");
        }

        String sub = args[0].toLowerCase();

        if (args.length == 2) {
            return switch (sub) {
                case "delete" -> TabUtil.filter(
                        plugin.getNpcManager().getNPCs().keySet(), args[1]);
                case "create" -> TabUtil.filter(args[1], "<name>");
                default       -> TabUtil.none();
            };
        }

        // Only create takes further arguments; with three or four arguments and any other
        // subcommand, both checks fall through to none.
        if (args.length == 3 && sub.equals("create")) {
            return TabUtil.filter(args[2], "<skin>");
        }

        if (args.length == 4 && sub.equals("create")) {
            return TabUtil.filter(args[3], "<command>");
        }

        return TabUtil.none();
    }
}
