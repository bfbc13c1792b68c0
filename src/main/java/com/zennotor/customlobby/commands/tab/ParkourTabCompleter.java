/*
 * Provides tab completion for parkour commands. Any sender with the base parkour permission sees
 * the player subcommands, and those who also hold the admin permission see the course-editing ones
 * as well. Second-argument completion draws course names from the parkour manager's course map at
 * call time. Only the first two argument positions are ever completed; quit, stop and list get
 * nothing after the first.
 */
package com.zennotor.customlobby.commands.tab;

import com.zennotor.customlobby.CustomLobby;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class ParkourTabCompleter implements TabCompleter {
    private final CustomLobby plugin;

    public ParkourTabCompleter(CustomLobby plugin) {
        this.plugin = plugin;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (!sender.hasPermission("customlobby.parkour")) return TabUtil.none();

        if (args.length == 1) {
            // Copied into an ArrayList because List.of is immutable and the admin subcommands may
            // be appended below.
            List<String> subs = new ArrayList<>(List.of("start", "quit", "stop", "list"));
            if (sender.hasPermission("customlobby.parkour.admin")) {
                subs.addAll(List.of("create", "build", "delete", "checkpoint", "setstart", "setfinish", "clearcheckpoints"));
            }
            return TabUtil.filter(subs, args[0]);
        }

        String sub = args[0].toLowerCase();

        if (args.length == 2) {
            return switch (sub) {
                case "start", "delete", "checkpoint", "setstart", "setfinish", "clearcheckpoints" ->
                        TabUtil.filter(plugin.getParkourManager().getCourses().keySet(), args[1]);
                // Build accepts either a course name or the literal stop, so stop is added to a
                // copy of the course names, which leaves the manager's own key set untouched.
                case "build"  -> {
                    List<String> opts = new ArrayList<>(plugin.getParkourManager().getCourses().keySet());
                    opts.add("stop");
                    yield TabUtil.filter(opts, args[1]);
                }
                case "create" -> TabUtil.filter(args[1], "<name>");
                default       -> TabUtil.none();
            };
        }

        return TabUtil.none();
    }
}
