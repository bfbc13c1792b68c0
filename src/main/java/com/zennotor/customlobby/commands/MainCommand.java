/*
 * Implements /customlobby, the main admin command, which checks one permission and then dispatches
 * to the reload, info, help or debug handlers, with info as the default when no argument is given.
 * Each handler works through the plugin object: reload calls its reload method and times it, info
 * gathers counts from the hologram, NPC, parkour and navigator managers, help forwards to
 * HelpCommand, and debug flips a flag in the main config and saves it. Every path returns true, so
 * unknown sub-commands get this class's own message rather than Bukkit's usage text.
 */
package com.zennotor.customlobby.commands;

import com.zennotor.customlobby.CustomLobby;
import com.zennotor.customlobby.utils.ColorUtils;
import com.zennotor.customlobby.utils.ErrorHandler;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * /customlobby – main admin command.
 * Provides reload, info, help and debug sub-commands.
 *
 * Permission: customlobby.admin
 */
public class MainCommand implements CommandExecutor {

    private final CustomLobby plugin;

    public MainCommand(CustomLobby plugin) {
        this.plugin = plugin;
    }

    // =========================================================================
    // CommandExecutor
    // =========================================================================

    @Override
    public boolean onCommand(CommandSender sender, Command command,
                             String label, String[] args) {

        // --- Permission check --------------------------------------------------
        if (!sender.hasPermission("customlobby.admin")) {
            // Unlike the hologram and NPC commands, the no-permission text here comes from the
            // message manager under the general.no-permission key.
            sender.sendMessage(plugin.getMessageManager().get("general.no-permission"));
            return true;
        }

        // --- Sub-command dispatch ----------------------------------------------
        String sub = args.length > 0 ? args[0].toLowerCase() : "info";

        switch (sub) {
            case "reload"   -> handleReload(sender);
            // version is an alias that shows the same info panel.
            case "info", "version" -> handleInfo(sender);
            case "help"     -> handleHelp(sender, args);
            case "debug"    -> handleDebug(sender);
            default -> {
                sender.sendMessage(ColorUtils.colorize(
                        "&c&lUnknown subcommand: &e" + sub));
                sender.sendMessage(ColorUtils.colorize(
                        "&7Usage: &e/customlobby <reload|info|help|debug|version>"));
            }
        }

        return true;
    }

    // =========================================================================
    // Sub-command: reload
    // =========================================================================

    private void handleReload(CommandSender sender) {
        sender.sendMessage(ColorUtils.colorize("&6[CustomLobby] &eReloading..."));
        // Wall-clock time taken before the reload, used to report its duration in milliseconds.
        // For example, a start of 1000 and an end of 1250 reports 250ms.
        long start = System.currentTimeMillis();

        // Any exception from plugin.reload is caught here so the sender still gets an answer. The
        // details go to ErrorHandler under the label "customlobby reload", and the sender is
        // pointed to the console.
        try {
            plugin.reload();
            long ms = System.currentTimeMillis() - start;
            sender.sendMessage(ColorUtils.colorize(
                    "&a&l✔ &aReload complete! &7(&e" + ms + "ms&7)"));
        } catch (Exception e) {
            ErrorHandler.handleCommand(sender, "customlobby reload", e);
            sender.sendMessage(ColorUtils.colorize(
                    "&c&l✖ &cReload failed! &7Check the console for details."));
        }
    }

    // =========================================================================
    // Sub-command: info
    // =========================================================================

    private void handleInfo(CommandSender sender) {
        // A separator of 48 box-drawing characters, prefixed with dark gray and strikethrough
        // codes, reused between the sections of the panel.
        String line = "&8&m" + "─".repeat(48);
        sender.sendMessage(ColorUtils.colorize(line));
        sender.sendMessage(ColorUtils.colorize(
                "  &6&l✦ CustomLobby &8│ &ev" + plugin.getDescription().getVersion()));
        sender.sendMessage(ColorUtils.colorize(line));
        // Folia is checked first, then Paper, so a server that reports both is shown as Folia.
        // Anything else is labelled Spigot.
        sender.sendMessage(ColorUtils.colorize(
                "  &7Server Type: &e" + (plugin.isFoliaEnabled() ? "&dFolia" :
                                         plugin.isPaperEnabled() ? "&bPaper/Purpur" : "&aSpigot")));
        sender.sendMessage(ColorUtils.colorize(
                "  &7Online:      &a" + Bukkit.getOnlinePlayers().size()
                        + " &8/ &c" + Bukkit.getMaxPlayers()));
        sender.sendMessage(ColorUtils.colorize(line));
        sender.sendMessage(ColorUtils.colorize("  &7Loaded Data:"));
        // Each count is the size of the collection the matching manager returns at this moment.
        sender.sendMessage(ColorUtils.colorize(
                "  &8• &7Holograms:  &e" + plugin.getHologramManager().getHolograms().size()));
        sender.sendMessage(ColorUtils.colorize(
                "  &8• &7NPCs:       &e" + plugin.getNpcManager().getNPCs().size()));
        sender.sendMessage(ColorUtils.colorize(
                "  &8• &7Parkours:   &e" + plugin.getParkourManager().getCourses().size()));
        sender.sendMessage(ColorUtils.colorize(
                "  &8• &7Navigators: &e" + plugin.getNavigatorManager().getServers().size()));
        sender.sendMessage(ColorUtils.colorize(line));
        sender.sendMessage(ColorUtils.colorize(
                "  &7Authors: &f" + plugin.getDescription().getAuthors()));
        sender.sendMessage(ColorUtils.colorize(
                "  &7Website: &9" + plugin.getDescription().getWebsite()));
        // Reads general.debug with false as the default, so a config without the key shows
        // Disabled.
        sender.sendMessage(ColorUtils.colorize(
                "  &7Debug:   " + (plugin.getConfigManager().getMain()
                        .getBoolean("general.debug", false) ? "&aEnabled" : "&7Disabled")));
        sender.sendMessage(ColorUtils.colorize(line));
        sender.sendMessage(ColorUtils.colorize("  &8Use &e/clhelp &8for command documentation."));
        sender.sendMessage(ColorUtils.colorize(line));
    }

    // =========================================================================
    // Sub-command: help  (shorthand that delegates to HelpCommand)
    // =========================================================================

    private void handleHelp(CommandSender sender, String[] args) {
        // Strip the "help" sub-arg and forward to the dedicated HelpCommand
        String[] helpArgs = args.length > 1 ? Arrays.copyOfRange(args, 1, args.length) : new String[0];
        // The leading "help" word is dropped, so "/customlobby help npc" forwards ["npc"] and a
        // bare "/customlobby help" forwards an empty array. A new HelpCommand is built on each
        // call and given null as the Command and "clhelp" as the label.
        new HelpCommand(plugin).onCommand(sender, null, "clhelp", helpArgs);
    }

    // =========================================================================
    // Sub-command: debug
    // =========================================================================

    private void handleDebug(CommandSender sender) {
        // A missing key counts as false, so the first toggle on a config without it turns debug
        // on.
        boolean current = plugin.getConfigManager().getMain().getBoolean("general.debug", false);
        // Toggle in the loaded config, then persist it
        boolean newState = !current;
        // The new value is set in the loaded config before save writes config.yml, so the file on
        // disk and the in-memory config hold the same state.
        plugin.getConfigManager().getMain().set("general.debug", newState);
        plugin.getConfigManager().save("config.yml");

        sender.sendMessage(ColorUtils.colorize(
                "&6[CustomLobby] &7Debug mode: " +
                (newState ? "&aEnabled" : "&cDisabled")));
        if (newState) {
            sender.sendMessage(ColorUtils.colorize(
                    "&7Debug messages will now appear in the console prefixed with &8[DEBUG]&7."));
        }
        // The change is logged with the sender's name, whether it came from a player or the
        // console.
        plugin.getPluginLogger().info("Debug mode " + (newState ? "enabled" : "disabled") + " by " + sender.getName());
    }
}
