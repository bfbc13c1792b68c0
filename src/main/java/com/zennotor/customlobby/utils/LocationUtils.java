/*
 * Converts Bukkit locations to and from the comma-separated text stored in the plugin's yml files,
 * and formats them for lists. serialize writes the world name, x, y, z, yaw and pitch. deserialize
 * reverses this and looks the world up by name, so a location can only be read back while its
 * world is loaded.
 */
package com.zennotor.customlobby.utils;

import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

/**
 * Locations are stored in the yml files as "world,x,y,z,yaw,pitch".
 */
public final class LocationUtils {

    private LocationUtils() {}

    /** A null location, or one without a world, gives null, which clears the key when set. */
    public static String serialize(Location loc) {
        if (loc == null || loc.getWorld() == null) return null;
        // Java's default number text is used; a location at 1.5, 65, -3.25 with yaw 90 gives
        // "world,1.5,65.0,-3.25,90.0,0.0".
        return loc.getWorld().getName() + "," + loc.getX() + "," + loc.getY() + "," + loc.getZ()
                + "," + loc.getYaw() + "," + loc.getPitch();
    }

    /**
     * Returns null for a missing or unreadable text and for a world that is not loaded, so callers
     * skip the entry. Yaw and pitch are optional.
     */
    public static Location deserialize(String text) {
        if (text == null || text.isBlank()) return null;
        String[] parts = text.split(",");
        // Four parts is the minimum, a world plus x, y and z; "world,1,2,3" gives yaw and pitch 0.
        if (parts.length < 4) return null;
        World world = Bukkit.getWorld(parts[0].trim());
        if (world == null) return null;
        try {
            double x = Double.parseDouble(parts[1].trim());
            double y = Double.parseDouble(parts[2].trim());
            double z = Double.parseDouble(parts[3].trim());
            float yaw = parts.length > 4 ? Float.parseFloat(parts[4].trim()) : 0f;
            float pitch = parts.length > 5 ? Float.parseFloat(parts[5].trim()) : 0f;
            return new Location(world, x, y, z, yaw, pitch);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Short text for lists, e.g. "world 1.5, 65.0, -3.2". */
    public static String formatLocation(Location loc) {
        String world = loc.getWorld() != null ? loc.getWorld().getName() : "?";
        // Locale.ROOT keeps a dot as the decimal separator whatever the server locale.
        return String.format(Locale.ROOT, "%s %.1f, %.1f, %.1f", world, loc.getX(), loc.getY(), loc.getZ());
    }
}
