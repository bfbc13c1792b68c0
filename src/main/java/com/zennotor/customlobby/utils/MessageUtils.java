/*
 * Sends one-line command replies. Each method puts the prefix from the running plugin's
 * MessageManager first, then a colour for the kind of message. The plugin instance is looked up on
 * every call, so these methods need a MessageManager to exist already.
 */
package com.zennotor.customlobby.utils;

import com.zennotor.customlobby.CustomLobby;

import org.bukkit.command.CommandSender;

/**
 * Short command feedback with the plugin prefix. Static, so commands can use it without holding
 * the plugin.
 */
public final class MessageUtils {

    private MessageUtils() {}

    public static void sendNoPermission(CommandSender sender) {
        // Unlike the other methods, this sends the configured message as it is, without adding the
        // prefix here.
        sender.sendMessage(CustomLobby.getInstance().getMessageManager().get("general.no-permission"));
    }

    /**
     * The example is sent as typed, so colour codes in it stay visible as part of the syntax. A
     * null example sends only the usage line.
     */
    public static void sendUsage(CommandSender sender, String usage, String example) {
        // The whole usage line is colourised, so &-codes inside usage take effect.
        sender.sendMessage(prefix() + ColorUtils.colorize("&cUsage: &e" + usage));
        if (example != null) {
            sender.sendMessage(prefix() + ColorUtils.colorize("&7Example: &f") + example);
        }
    }

    public static void sendSuccess(CommandSender sender, String message) {
        // The caller's text is colourised too, so codes in it override the green before them.
        sender.sendMessage(prefix() + ColorUtils.colorize("&a" + message));
    }

    public static void sendWarning(CommandSender sender, String message) {
        sender.sendMessage(prefix() + ColorUtils.colorize("&e" + message));
    }

    public static void sendInfo(CommandSender sender, String message) {
        sender.sendMessage(prefix() + ColorUtils.colorize("&7" + message));
    }

    private static String prefix() {
        return CustomLobby.getInstance().getMessageManager().getPrefix();
    }
}
