/*
 * Reports caught exceptions in one place. Each public entry point picks a log level and message
 * prefix, then report writes to the plugin logger and passes the exception to
 * CustomLobby.ERROR_TRACKER. handleCommand also tells the sender the command failed, using the
 * general.command-error message. Every lookup of the plugin, its config and its message manager is
 * null-checked, so the methods can run during startup or after a partial failure.
 */
package com.zennotor.customlobby.utils;

import com.zennotor.customlobby.CustomLobby;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;

/**
 * Logs handled errors and reports them to the error tracker. Works before the plugin is enabled
 * too (then through a plain "CustomLobby" logger and without the debug check).
 */
public final class ErrorHandler {

    private ErrorHandler() {}

    public static void handleStartup(String component, Exception e) {
        report(Level.SEVERE, "Failed to start " + component, e);
    }

    public static void handle(String context, Exception e) {
        report(Level.WARNING, "Error in " + context, e);
    }

    public static void handleCommand(CommandSender sender, String command, Exception e) {
        report(Level.WARNING, "Error while running /" + command, e);
        CustomLobby plugin = CustomLobby.getInstance();
        // If any of these is missing, the sender gets no message, but the error is still logged
        // and tracked.
        if (sender != null && plugin != null && plugin.getMessageManager() != null) {
            sender.sendMessage(plugin.getMessageManager().format("general.command-error",
                    "{command}", command));
        }
    }

    public static void handleReload(Exception e) {
        report(Level.SEVERE, "Reload failed", e);
    }

    /**
     * The stack trace is logged only in debug mode; otherwise one line with the message.
     */
    private static void report(Level level, String message, Exception e) {
        CustomLobby plugin = CustomLobby.getInstance();
        Logger logger = plugin != null ? plugin.getLogger() : Logger.getLogger("CustomLobby");
        if (isDebug(plugin)) {
            // A null exception message shows as ": null" at the end of the line.
            logger.log(level, message + ": " + e.getMessage(), e);
        } else {
            logger.log(level, message + ": " + e.getMessage());
        }
        // Every report is tracked, whatever the debug setting.
        CustomLobby.ERROR_TRACKER.trackError(e, true);
    }

    private static boolean isDebug(CustomLobby plugin) {
        // Stops at the first missing piece, so a half-started plugin counts as not in debug mode.
        return plugin != null && plugin.getConfigManager() != null
                && plugin.getConfigManager().getMain() != null
                && plugin.getConfigManager().getMain().getBoolean("general.debug", false);
    }
}
