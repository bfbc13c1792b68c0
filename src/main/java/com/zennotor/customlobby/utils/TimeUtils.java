/*
 * Formats durations for display: parkour times as minutes, seconds and milliseconds, and playtime
 * in its two largest units. Negative inputs are clamped to zero first.
 */
package com.zennotor.customlobby.utils;

public final class TimeUtils {

    private TimeUtils() {}

    /** Parkour times: 65300 ms gives "01:05.300". */
    public static String formatTime(long ms) {
        ms = Math.max(0, ms);
        // Minutes are not capped at 59; 3723000 ms gives "62:03.000".
        return String.format("%02d:%02d.%03d", ms / 60000, (ms / 1000) % 60, ms % 1000);
    }

    /** Playtime: 3900 s gives "1h 5m", 303 s gives "5m 3s", 42 s gives "42s". */
    public static String formatPlaytime(long seconds) {
        seconds = Math.max(0, seconds);
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        // Seconds are dropped once there are hours; 3659 s gives "1h 0m".
        if (hours > 0) return hours + "h " + minutes + "m";
        if (minutes > 0) return minutes + "m " + (seconds % 60) + "s";
        return seconds + "s";
    }
}
