// Stand-in for PlaceholderAPI's class me.clip.placeholderapi.expansion.PlaceholderExpansion.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {

    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    /** Whether the expansion stays registered across PlaceholderAPI reloads. */
    public boolean persist() {
        return false;
    }

    /** The value for the params after "identifier_", or null if unknown. */
    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }

    public boolean register() {
        // Registers without consulting canRegister, which PlaceholderAPI checks first.
        return PlaceholderAPI.registerExpansion(this);
    }
}
