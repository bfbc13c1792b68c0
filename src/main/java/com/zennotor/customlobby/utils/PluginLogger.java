/*
 * Writes the plugin's console output through the Bukkit logger that belongs to the plugin.
 * Startup, per-component loading, ready and shutdown messages all pass through one private log
 * method. That method picks a logging level and concatenates the shared style constants around the
 * caller's text. debug only logs when the main config turns it on, reading the flag through the
 * plugin's static instance. rawInfo skips the instance entirely and writes to Bukkit's global
 * logger.
 */
package com.zennotor.customlobby.utils;

import com.zennotor.customlobby.CustomLobby;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;

public class PluginLogger {

    /**
     * Public style and symbol strings that the methods below and other classes concatenate around
     * message text. They are static, so callers can build styled lines without a logger instance.
     */
    public static final String RESET = "";
    public static final String BOLD = "";
    public static final String DIM = "";

    public static final String BLACK = "";
    public static final String RED = "";
    public static final String GREEN = "";
    public static final String YELLOW = "";
    public static final String BLUE = "";
    public static final String MAGENTA = "";
    public static final String CYAN = "";
    public static final String WHITE = "";

    public static final String BR_RED = "";
    public static final String BR_GREEN = "";
    public static final String BR_YELLOW = "";
    public static final String BR_BLUE = "";
    public static final String BR_MAGENTA = "";
    public static final String BR_CYAN = "";
    public static final String BR_WHITE = "";

    public static final String BG_RED = "";
    public static final String BG_YELLOW = "";
    public static final String BG_BLUE = "";
    public static final String BG_BLACK = "";

    public static final String TICK = "";
    public static final String CROSS = "";
    public static final String WARN_S = "";
    public static final String INFO_S = "";
    public static final String ARROW = "";
    public static final String BULLET = "";

    /**
     * Taken from the plugin, so every record carries the plugin's logger name rather than the
     * server's global one.
     */
    private final Logger logger;
    private final String pluginPrefix;

    /**
     * Captures the plugin's logger once; later calls never look the plugin up again.
     */
    public PluginLogger(CustomLobby plugin) {
        this.logger = plugin.getLogger();
        this.pluginPrefix = "\u001b[1m\u001b[93m[CustomLobby]\u001b[0m ";
    }

    /**
     * Prints a framed block of lines, then version, server and the fixed author and website lines.
     * When foliaMode is true, serverType is ignored: printBanner("1.0", "Paper", true) reports
     * Folia, and with false it reports Paper.
     */
    public void printBanner(String version, String serverType, boolean foliaMode) {
        // One rule string is reused for the top, middle and bottom frame lines.
        String line = BR_CYAN + "".repeat(58) + RESET;
        log(Level.INFO, "");
        log(Level.INFO, line);
        log(Level.INFO, "");
        log(Level.INFO, "");
        log(Level.INFO, "");
        log(Level.INFO, "");
        log(Level.INFO, "");
        log(Level.INFO, "");
        log(Level.INFO, "");
        log(Level.INFO, line);
        log(Level.INFO, "\u001b[96m\u00bb\u001b[0m \u001b[37mVersion:    \u001b[93m" + version + RESET);
        log(Level.INFO, "\u001b[96m\u00bb\u001b[0m \u001b[37mServer:     " + (foliaMode ? "\u001b[95mFolia" : "" + serverType) + RESET);
        log(Level.INFO, "\u001b[96m\u00bb\u001b[0m \u001b[37mAuthor:     \u001b[97mlobbydev\u001b[0m");
        log(Level.INFO, "\u001b[96m\u00bb\u001b[0m \u001b[37mWebsite:    \u001b[2mhttps://plugins.example\u001b[0m");
        log(Level.INFO, line);
    }

    /**
     * The section helpers hold no state, so their calls may come in any order and from any number
     * of sections.
     */
    public void printLoadingSection(String sectionName) {
        log(Level.INFO, "" + sectionName + RESET);
    }

    public void printLoadSuccess(String component) {
        log(Level.INFO, "" + component + RESET);
    }

    /**
     * Logged at INFO, not WARNING, so server level filters treat it like a success line; component
     * and reason are joined directly.
     */
    public void printLoadWarning(String component, String reason) {
        log(Level.INFO, "" + component + "" + reason + RESET);
    }

    public void printLoadFail(String component, String reason) {
        log(Level.INFO, "" + component + "" + reason);
    }

    public void printSectionEnd() {
        log(Level.INFO, "");
    }

    public void printShutdownBanner() {
        String line = RED + "".repeat(52) + RESET;
        log(Level.INFO, "");
        log(Level.INFO, line);
        log(Level.INFO, "\u001b[1m\u001b[91m  CustomLobby is shutting down...\u001b[0m");
        log(Level.INFO, "\u001b[96m\u00bb\u001b[0m \u001b[37mSaving data & cleaning up...\u001b[0m");
        log(Level.INFO, line);
    }

    /**
     * Counts are printed exactly as passed, with no checks, so zero or negative values appear
     * unchanged.
     */
    public void printReady(int holograms, int npcs, int parkours, int players) {
        String line = BR_GREEN + "".repeat(52) + RESET;
        log(Level.INFO, line);
        log(Level.INFO, "\u001b[1m\u001b[92m  \u2714 CustomLobby fully loaded!\u001b[0m");
        log(Level.INFO, "\u001b[33m\u2022\u001b[0m \u001b[37mHolograms:  \u001b[96m" + holograms + RESET);
        log(Level.INFO, "\u001b[33m\u2022\u001b[0m \u001b[37mNPCs:       \u001b[96m" + npcs + RESET);
        log(Level.INFO, "\u001b[33m\u2022\u001b[0m \u001b[37mParkours:   \u001b[96m" + parkours + RESET);
        log(Level.INFO, "\u001b[33m\u2022\u001b[0m \u001b[37mPlayers:    \u001b[92m" + players + RESET);
        log(Level.INFO, line);
    }

    public void info(String message) {
        log(Level.INFO, "" + message + RESET);
    }

    public void success(String message) {
        log(Level.INFO, "" + message + RESET);
    }

    /**
     * WARNING and SEVERE here let server log filters and level-based tools separate these from the
     * INFO lines above.
     */
    public void warn(String message) {
        log(Level.WARNING, "" + message + RESET);
    }

    public void error(String message) {
        log(Level.SEVERE, "" + message + RESET);
    }

    /**
     * The null check lets debug be called before the plugin instance exists without a
     * NullPointerException. The general.debug flag is read again on every call and defaults to
     * false when the key is absent.
     */
    public void debug(String message) {
        if (CustomLobby.getInstance() != null &&
            CustomLobby.getInstance().getConfigManager().getMain().getBoolean("general.debug", false)) {
            log(Level.INFO, "\u001b[2m[DEBUG] " + message + RESET);
        }
    }

    /**
     * Single funnel for every instance method, so changing the output target only needs this line.
     */
    private void log(Level level, String message) {
        logger.log(level, message);
    }

    /**
     * Static and instance-free, so it works even before a PluginLogger is constructed, but records
     * lack the plugin's logger name.
     */
    public static void rawInfo(String message) {
        Bukkit.getLogger().info(message);
    }
}
