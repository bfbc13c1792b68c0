/*
 * Handles the /parkour command for a player: it reads the first argument as a subcommand and hands
 * the rest to the plugin's parkour manager and builder manager. Anyone can start, quit or list
 * courses. Create, delete, builder mode and the manual point commands first pass the
 * customlobby.parkour.admin check. Each manual point edit changes the course in memory and then
 * calls saveAll, so the stored data follows every change. The command always reports as handled,
 * and all feedback comes from its own messages.
 */
package com.zennotor.customlobby.commands;

import com.zennotor.customlobby.CustomLobby;
import com.zennotor.customlobby.features.parkour.ParkourBuilderManager;
import com.zennotor.customlobby.features.parkour.ParkourCourse;
import com.zennotor.customlobby.utils.ColorUtils;
import com.zennotor.customlobby.utils.MessageUtils;

import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ParkourCommand implements CommandExecutor {

    private final CustomLobby plugin;

    public ParkourCommand(CustomLobby plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Every subcommand works from the player's location or per-player parkour state, so the
        // console only gets an info message.
        if (!(sender instanceof Player player)) {
            MessageUtils.sendInfo(sender, "This command can only be used by players.");
            return true;
        }

        // A bare /parkour shows the help instead of failing.
        if (args.length == 0) {
            sendHelp(player);
            return true;
        }

        // Only the subcommand is lowercased, so "START" works, while the course name in args[1]
        // goes to the manager unchanged. Arrow cases never fall through into the next case.
        switch (args[0].toLowerCase()) {
            case "start" -> {
                if (args.length < 2) { MessageUtils.sendUsage(sender, "/parkour start <name>", "/parkour start easyRun"); return true; }
                ParkourCourse course = plugin.getParkourManager().getCourse(args[1]);
                // An unknown name points the player to /parkour create instead of starting
                // anything.
                if (course == null) {
                    MessageUtils.sendWarning(sender, "Course &e" + args[1] + " &enot found. Use &a/parkour create &e" + args[1] + " &efirst.");
                    return true;
                }
                plugin.getParkourManager().startParkour(player, course);
            }
            // "quit" and "stop" are two names for the same action.
            case "quit", "stop" -> plugin.getParkourManager().quitParkour(player);
            case "list" -> {
                Map<String, ParkourCourse> courses = plugin.getParkourManager().getCourses();
                // Returns before the header is printed, so an empty course map never shows an
                // empty framed list.
                if (courses.isEmpty()) { MessageUtils.sendInfo(sender, "No parkour courses exist yet."); return true; }
                sender.sendMessage(ColorUtils.colorize("&8&m────────────────────────────────────"));
                sender.sendMessage(ColorUtils.colorize("  &6&lParkour Courses &8(&e" + courses.size() + "&8)"));
                sender.sendMessage(ColorUtils.colorize("&8&m────────────────────────────────────"));
                for (Map.Entry<String, ParkourCourse> e : courses.entrySet()) {
                    ParkourCourse c = e.getValue();
                    // Each row shows the checkpoint count, a tick or cross for whether start and
                    // finish are set (non-null), and the course reward.
                    sender.sendMessage(ColorUtils.colorize("  &8• &e" + e.getKey() +
                        " &8│ &7CPs: &a" + c.getCheckpoints().size() +
                        " &8│ &7Start: " + (c.getStart() != null ? "&a✔" : "&c✖") +
                        " &8│ &7Finish: " + (c.getFinish() != null ? "&a✔" : "&c✖") +
                        " &8│ &7Reward: &6" + c.getReward() + " coins"));
                }
                sender.sendMessage(ColorUtils.colorize("&8&m────────────────────────────────────"));
            }

            // ---- Admin Commands ----

            case "create" -> {
                // The permission check runs before the argument checks, so a non-admin gets the
                // no-permission message rather than usage help.
                if (!requireAdmin(player)) return true;
                if (args.length < 2) {
                    MessageUtils.sendUsage(sender, "/parkour create <name>", "/parkour create easyRun");
                    return true;
                }
                // Refuses an existing name so createCourse is never asked to replace a course.
                if (plugin.getParkourManager().getCourse(args[1]) != null) {
                    MessageUtils.sendWarning(sender, "Course &e" + args[1] + " &ealready exists!");
                    return true;
                }
                // The player's current location fills both location arguments, so a new course is
                // usable at once and its points can be set later in builder mode.
                plugin.getParkourManager().createCourse(args[1], player.getLocation(), player.getLocation());
                player.sendMessage(ColorUtils.colorize("&8&m────────────────────────────────────"));
                player.sendMessage(ColorUtils.colorize("  &a&l✔ Course &e" + args[1] + " &acreated!"));
                player.sendMessage(ColorUtils.colorize("&8&m────────────────────────────────────"));
                player.sendMessage(ColorUtils.colorize("  &7Next step: Use &e/parkour build " + args[1]));
                player.sendMessage(ColorUtils.colorize("  &7to enter Builder Mode and set your points."));
                player.sendMessage(ColorUtils.colorize("&8&m────────────────────────────────────"));
            }

            case "delete" -> {
                if (!requireAdmin(player)) return true;
                if (args.length < 2) { MessageUtils.sendUsage(sender, "/parkour delete <name>", "/parkour delete easyRun"); return true; }
                // deleteCourse's boolean result decides between the success and the not-found
                // message.
                if (plugin.getParkourManager().deleteCourse(args[1])) {
                    MessageUtils.sendSuccess(sender, "Course &e" + args[1] + " &adeleted!");
                } else {
                    MessageUtils.sendWarning(sender, "Course &e" + args[1] + " &enot found!");
                }
            }

            case "build" -> {
                if (!requireAdmin(player)) return true;
                ParkourBuilderManager builder = plugin.getParkourManager().getBuilderManager();

                // /parkour build stop
                if (args.length >= 2 && args[1].equalsIgnoreCase("stop")) {
                    // The word "stop" is checked first, so /parkour build stop is always read as
                    // an exit request and never as a course name.
                    if (!builder.isInBuildMode(player)) {
                        MessageUtils.sendWarning(player, "You are not in builder mode.");
                        return true;
                    }
                    builder.exitBuildMode(player);
                    return true;
                }

                // Already in build mode → show status, or switch when a course is given
                if (builder.isInBuildMode(player)) {
                    // With no name, an active builder only sees the status of the current course.
                    // With a name, the current mode is exited before the switch.
                    if (args.length < 2) {
                        String courseName = builder.getBuildingCourse(player.getUniqueId());
                        ParkourCourse c = plugin.getParkourManager().getCourse(courseName);
                        player.sendMessage(ColorUtils.colorize("&6&l⚒ Builder Mode active for: &e" + courseName));
                        // The stored course name may no longer resolve to a course, so the point
                        // summary is skipped when the lookup returns null.
                        if (c != null) {
                            player.sendMessage(ColorUtils.colorize("  &7Start:  " + (c.getStart() != null ? "&a✔" : "&c✖") +
                                "  &7Finish: " + (c.getFinish() != null ? "&a✔" : "&c✖") +
                                "  &7CPs: &e" + c.getCheckpoints().size()));
                        }
                        player.sendMessage(ColorUtils.colorize("  &8Use &c/parkour build stop &8to exit."));
                        return true;
                    }
                    // Exit current mode before switching
                    builder.exitBuildMode(player);
                }

                // Reached when the player was not in builder mode, or after exiting because a name
                // was given. Only the first case can lack a name.
                if (args.length < 2) {
                    MessageUtils.sendUsage(sender, "/parkour build <name>", "/parkour build easyRun");
                    return true;
                }

                ParkourCourse course = plugin.getParkourManager().getCourse(args[1]);
                // Unlike start, build creates a missing course on the spot from the player's
                // location instead of rejecting the name.
                if (course == null) {
                    // Auto-create
                    course = plugin.getParkourManager().createCourse(args[1], player.getLocation(), player.getLocation());
                    player.sendMessage(ColorUtils.colorize("  &7Course &e" + args[1] + " &7did not exist and was auto-created."));
                }
                // Gets either the existing course or the one returned by createCourse, never null
                // on this path.
                builder.enterBuildMode(player, course);
            }

            // ---- Manual point commands ----

            case "checkpoint" -> {
                if (!requireAdmin(player)) return true;
                if (args.length < 2) { MessageUtils.sendUsage(sender, "/parkour checkpoint <name>", "/parkour checkpoint easyRun"); return true; }
                ParkourCourse course = plugin.getParkourManager().getCourse(args[1]);
                if (course == null) { MessageUtils.sendWarning(sender, "Course &e" + args[1] + " &enot found!"); return true; }
                // The checkpoint is the player's exact current location, added after any existing
                // ones.
                course.addCheckpoint(player.getLocation());
                plugin.getParkourManager().saveAll();
                // The number is the list size after the add: a course with two checkpoints reports
                // "Checkpoint #3".
                MessageUtils.sendSuccess(sender, "Checkpoint #" + course.getCheckpoints().size() + " added to &e" + args[1] + "&a!");
            }

            case "setstart" -> {
                if (!requireAdmin(player)) return true;
                if (args.length < 2) { MessageUtils.sendUsage(sender, "/parkour setstart <name>", "/parkour setstart easyRun"); return true; }
                ParkourCourse course = plugin.getParkourManager().getCourse(args[1]);
                if (course == null) { MessageUtils.sendWarning(sender, "Course &e" + args[1] + " &enot found!"); return true; }
                // Replaces any earlier start point with where the player stands, then persists it
                // at once.
                course.setStart(player.getLocation());
                plugin.getParkourManager().saveAll();
                MessageUtils.sendSuccess(sender, "Start set for &e" + args[1] + "&a!");
            }

            case "setfinish" -> {
                if (!requireAdmin(player)) return true;
                if (args.length < 2) { MessageUtils.sendUsage(sender, "/parkour setfinish <name>", "/parkour setfinish easyRun"); return true; }
                ParkourCourse course = plugin.getParkourManager().getCourse(args[1]);
                if (course == null) { MessageUtils.sendWarning(sender, "Course &e" + args[1] + " &enot found!"); return true; }
                // Same pattern as setstart, replacing the finish point.
                course.setFinish(player.getLocation());
                plugin.getParkourManager().saveAll();
                MessageUtils.sendSuccess(sender, "Finish line set for &e" + args[1] + "&a!");
            }

            case "clearcheckpoints" -> {
                if (!requireAdmin(player)) return true;
                // Passes null as the example, so only the usage line is given.
                if (args.length < 2) { MessageUtils.sendUsage(sender, "/parkour clearcheckpoints <name>", null); return true; }
                ParkourCourse course = plugin.getParkourManager().getCourse(args[1]);
                if (course == null) { MessageUtils.sendWarning(sender, "Course &e" + args[1] + " &enot found!"); return true; }
                // Removes every checkpoint while keeping the start and finish points as they are.
                course.clearCheckpoints();
                plugin.getParkourManager().saveAll();
                MessageUtils.sendSuccess(sender, "All checkpoints cleared for &e" + args[1] + "&a!");
            }

            // Unknown subcommands fall back to the help listing.
            default -> sendHelp(player);
        }
        // Returning true for every path stops Bukkit from printing the plugin.yml usage text.
        // Usage errors are reported by the messages above instead.
        return true;
    }

    /**
     * Sends the no-permission message itself on failure, so callers only need to return.
     */
    private boolean requireAdmin(Player player) {
        if (!player.hasPermission("customlobby.parkour.admin")) {
            MessageUtils.sendNoPermission(player);
            return false;
        }
        return true;
    }

    /**
     * The admin section is printed only to players holding the same permission that requireAdmin
     * checks.
     */
    private void sendHelp(Player player) {
        boolean isAdmin = player.hasPermission("customlobby.parkour.admin");
        player.sendMessage(ColorUtils.colorize("&8&m────────────────────────────────────────"));
        player.sendMessage(ColorUtils.colorize("  &6&l⚑ Parkour Commands"));
        player.sendMessage(ColorUtils.colorize("&8&m────────────────────────────────────────"));
        player.sendMessage(ColorUtils.colorize("  &e/parkour start &7<name>    &8– &7Start a course"));
        player.sendMessage(ColorUtils.colorize("  &e/parkour quit             &8– &7Leave current course"));
        player.sendMessage(ColorUtils.colorize("  &e/parkour list             &8– &7Show all courses"));
        if (isAdmin) {
            player.sendMessage(ColorUtils.colorize("&8&m──── &7Admin &8&m──────────────────────────"));
            player.sendMessage(ColorUtils.colorize("  &e/parkour create &7<name>   &8– &7Create a course"));
            player.sendMessage(ColorUtils.colorize("  &e/parkour build &7<name>    &8– &6Enter Builder Mode"));
            player.sendMessage(ColorUtils.colorize("  &e/parkour build stop       &8– &7Exit Builder Mode"));
            player.sendMessage(ColorUtils.colorize("  &e/parkour delete &7<name>   &8– &7Delete a course"));
            player.sendMessage(ColorUtils.colorize("  &e/parkour setstart &7<n>    &8– &7Set start (manual)"));
            player.sendMessage(ColorUtils.colorize("  &e/parkour setfinish &7<n>   &8– &7Set finish (manual)"));
            player.sendMessage(ColorUtils.colorize("  &e/parkour checkpoint &7<n>  &8– &7Add checkpoint (manual)"));
            player.sendMessage(ColorUtils.colorize("  &e/parkour clearcheckpoints &7<n> &8– &7Clear all CPs"));
        }
        player.sendMessage(ColorUtils.colorize("&8&m────────────────────────────────────────"));
    }
}
