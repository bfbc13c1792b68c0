/*
 * Broadcasts a staff announcement built from all command arguments, or prints a guide to the
 * clickable link syntax when the first argument is help or links. The permission check runs before
 * any argument handling, so senders without permission never see usage or the guide. For players,
 * each guide example appears twice: as a live preview rendered by RichTextParser, and as a raw
 * config line that puts the full announce command into the chat bar when clicked. Console senders
 * get only the raw text.
 */
package com.zennotor.customlobby.commands;

import com.zennotor.customlobby.CustomLobby;
import com.zennotor.customlobby.utils.ColorUtils;
import com.zennotor.customlobby.utils.MessageUtils;
import com.zennotor.customlobby.utils.RichTextParser;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AnnounceCommand implements CommandExecutor {
    private final CustomLobby plugin;

    public AnnounceCommand(CustomLobby plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("customlobby.announce")) {
            MessageUtils.sendNoPermission(sender);
            return true;
        }

        // With no arguments there is nothing to broadcast, so usage and an example are shown
        // instead of an empty announcement.
        if (args.length == 0) {
            MessageUtils.sendUsage(sender, "/announce <message>  |  /announce help",
                                    "/announce Welcome to the server!");
            return true;
        }

        // The match is case-insensitive and checks only the first word, so an announcement that
        // starts with "help" or "links" opens the guide and is never broadcast.
        if (args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("links")) {
            sendLinkHelp(sender);
            return true;
        }

        // Arguments are rejoined with single spaces and passed on as typed, so colour codes and
        // link syntax such as [text](target) reach the announcement manager unchanged. For
        // example, the args [Visit, [shop](/spawn)] become "Visit [shop](/spawn)".
        String message = String.join(" ", args);
        plugin.getAnnouncementManager().broadcast(message);
        MessageUtils.sendSuccess(sender, "Announcement sent!");
        return true;
    }

    private void sendLinkHelp(CommandSender sender) {
        // One separator string is built once and reused for every divider line in the guide.
        String sep = ColorUtils.colorize("&8&m" + "─".repeat(50));
        sender.sendMessage(sep);
        sender.sendMessage(ColorUtils.colorize("  &6&l✦ Clickable Link Syntax"));
        sender.sendMessage(sep);
        sender.sendMessage(ColorUtils.colorize("  &7Use &e[Display Text](target) &7to create links."));
        sender.sendMessage(ColorUtils.colorize(""));

        // Example 1 – URL
        sendExample(sender,
                "  &8▸ &fURL link:",
                "&eVisit [&6our shop](https://store.example.com)&e!",
                "Opens a URL in the browser.");

        // Example 2 – Suggest
        sendExample(sender,
                "  &8▸ &fSuggest command:",
                "&7Type [&a/spawn](/spawn) to go back.",
                "Puts /spawn into the chat bar.");

        // Example 3 – Run
        sendExample(sender,
                "  &8▸ &fRun command:",
                "&eGet help: [&bClick here](!/clhelp)",
                "Executes the command immediately.");

        // Example 4 – Complex
        sendExample(sender,
                "  &8▸ &fCustom hover + URL:",
                "[&bJoin Discord](Discord :: https://discord.gg/example)",
                "Hover shows 'Discord', click opens URL.");

        sender.sendMessage(sep);
        sender.sendMessage(ColorUtils.colorize("  &8» &7Separator &e:: &7is order-independent."));
        sender.sendMessage(ColorUtils.colorize("  &8» &7Links are shown &nunderlined&r &7with a badge: &8[&9↗&8] &8[&a/&8] &8[&e▶&8]"));
        sender.sendMessage(sep);
        sender.sendMessage(ColorUtils.colorize("  &7Use &e/clhelp links &7for the full reference."));
        sender.sendMessage(sep);
    }

    /**
     * Sends the label, the preview and the clickable config line for players (plain text for
     * others), then the description and a blank spacer line.
     */
    private void sendExample(CommandSender sender, String label, String example, String description) {
        sender.sendMessage(ColorUtils.colorize(label));
        if (sender instanceof Player player) {
            // Preview live
            net.md_5.bungee.api.chat.BaseComponent[] components = RichTextParser.parse(example);
            net.md_5.bungee.api.chat.TextComponent prefix =
                    new net.md_5.bungee.api.chat.TextComponent(
                            ColorUtils.colorize("    &8Preview: "));
            net.md_5.bungee.api.chat.TextComponent line =
                    new net.md_5.bungee.api.chat.TextComponent();
            // The "Preview:" prefix goes in as the first child of an empty parent component, so
            // the parsed parts follow it on the same chat line.
            line.addExtra(prefix);
            for (net.md_5.bungee.api.chat.BaseComponent c : components) line.addExtra(c);
            player.spigot().sendMessage(line);

            // Raw syntax with click-to-paste
            net.md_5.bungee.api.chat.TextComponent cfgLine =
                    new net.md_5.bungee.api.chat.TextComponent(
                            ColorUtils.colorize("    &8Config: &7\"" + example + "\""));
            // The click suggests "/announce " plus the raw example instead of running it, so the
            // text lands in the chat bar where it can be edited before it is broadcast.
            cfgLine.setClickEvent(new net.md_5.bungee.api.chat.ClickEvent(
                    net.md_5.bungee.api.chat.ClickEvent.Action.SUGGEST_COMMAND,
                    "/announce " + example));
            cfgLine.setHoverEvent(new net.md_5.bungee.api.chat.HoverEvent(
                    net.md_5.bungee.api.chat.HoverEvent.Action.SHOW_TEXT,
                    new net.md_5.bungee.api.chat.hover.content.Text(
                            net.md_5.bungee.api.chat.TextComponent.fromLegacyText(
                                    ColorUtils.colorize("&7Click to paste into chat")))));
            player.spigot().sendMessage(cfgLine);
        } else {
            // Non-player senders can't click chat components, so only the raw syntax is printed.
            sender.sendMessage(ColorUtils.colorize("    &8Config: &7\"" + example + "\""));
        }
        sender.sendMessage(ColorUtils.colorize("    &8→ &7" + description));
        sender.sendMessage("");
    }
}
