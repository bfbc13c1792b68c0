/*
 * Provides tab completion for hologram administration, offering suggestions only to senders with
 * the hologram admin permission. The first argument picks a subcommand, and the second and third
 * arguments are completed according to it. Existing hologram names are read live from the plugin's
 * hologram manager. Placeholder words such as <name> and <text> are offered as typing hints rather
 * than real values.
 */
package com.zennotor.customlobby.commands.tab;

import com.zennotor.customlobby.CustomLobby;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class HologramTabCompleter implements TabCompleter {
    private final CustomLobby plugin;

    public HologramTabCompleter(CustomLobby plugin) {
        this.plugin = plugin;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (!sender.hasPermission("customlobby.hologram.admin")) return TabUtil.none();

        if (args.length == 1) {
            return TabUtil.filter(args[0], "create", "delete", "list", "addline", "removeline");
        }

        // Lowercased so the switches below match the subcommand whatever case the sender typed it
        // in.
        String sub = args[0].toLowerCase();

        if (args.length == 2) {
            return switch (sub) {
                case "create"    -> TabUtil.filter(args[1], "<name>");
                case "delete", "addline", "removeline"
                                 -> holoNames(args[1]);
                default          -> TabUtil.none();
            };
        }

        if (args.length == 3) {
            return switch (sub) {
                case "addline"    -> TabUtil.filter(args[2], "<text>");
                // Fixed indices 1 to 5 are offered whatever number of lines the named hologram
                // actually has.
                case "removeline" -> TabUtil.filter(args[2], "1", "2", "3", "4", "5");
                default           -> TabUtil.none();
            };
        }

        return TabUtil.none();
    }

    /**
     * Reads the current key set of the hologram map on each call, so created or deleted holograms
     * show up at once; this filter overload takes the collection first and the prefix second.
     */
    private List<String> holoNames(String prefix) {
        return TabUtil.filter(
                plugin.getHologramManager().getHolograms().keySet(), prefix);
    }
}
