package com.zennotor.customlobby.config;

import com.zennotor.customlobby.CustomLobby;
import com.zennotor.customlobby.utils.ColorUtils;

import org.bukkit.command.CommandSender;

/**
 * Handles all message retrieval and formatting.
 */
public class MessageManager {

    private final CustomLobby plugin;

    public MessageManager(CustomLobby plugin) {
        this.plugin = plugin;
    }

    /**
     * Messages are read from the config manager on every call, so nothing here holds state to
     * refresh.
     */
    public void reload() {
    }

    /** Get a message by dot-path */
    public String get(String path) {
        String msg = plugin.getConfigManager().getMessages().getString(path);
        // A missing key yields a visible red text naming the path instead of null, so callers
        // never need a null check.
        if (msg == null) {
            return ColorUtils.colorize("&cMessage not found: &e" + path);
        }
        return ColorUtils.colorize(msg);
    }

    /** Get prefix string */
    public String getPrefix() {
        // The fallback prefix is used only when the messages file has no "prefix" key.
        return ColorUtils.colorize(
                plugin.getConfigManager().getMessages().getString("prefix", "&8[&6Lobby&8] &r")
        );
    }

    /** Get a message with prefix prepended */
    public String getWithPrefix(String path) {
        return getPrefix() + get(path);
    }

    /**
     * Format a message with placeholder replacements.
     * Pairs: "{key}", "value", "{key2}", "value2" ...
     */
    public String format(String path, String... replacements) {
        String msg = get(path);
        // Elements are read in pairs, and an odd trailing element is ignored, e.g. ("{a}", "1",
        // "{b}") replaces only {a}. Values are inserted after colorizing, so color codes inside
        // them are not translated.
        for (int i = 0; i + 1 < replacements.length; i += 2) {
            msg = msg.replace(replacements[i], replacements[i + 1]);
        }
        return msg;
    }

    /** Format with prefix */
    public String formatWithPrefix(String path, String... replacements) {
        return getPrefix() + format(path, replacements);
    }

    /** Send a message to a CommandSender */
    public void send(CommandSender sender, String path) {
        sender.sendMessage(getWithPrefix(path));
    }

    /** Send a formatted message */
    public void send(CommandSender sender, String path, String... replacements) {
        sender.sendMessage(formatWithPrefix(path, replacements));
    }

    /** Send without prefix */
    public void sendRaw(CommandSender sender, String path) {
        sender.sendMessage(get(path));
    }
}
