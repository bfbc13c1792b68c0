/*
 * Static helper that turns &-prefixed colour codes into the codes Minecraft chat uses, for every
 * text the plugin shows.
 */
package com.zennotor.customlobby.utils;

import org.bukkit.ChatColor;

public final class ColorUtils {

    private ColorUtils() {}

    /**
     * Translates &amp;-colour codes. A null text gives "", so config values that are missing never
     * reach a player as "null".
     */
    public static String colorize(String text) {
        if (text == null) return "";
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
