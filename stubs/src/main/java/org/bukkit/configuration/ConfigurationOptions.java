// Stand-in for the Paper/Spigot 1.20.4 API class org.bukkit.configuration.ConfigurationOptions.
package org.bukkit.configuration;

public class ConfigurationOptions {

    private boolean copyDefaults;

    /**
     * Ignored here; Bukkit keeps it, returned by configuration().
     */
    protected ConfigurationOptions(Configuration configuration) {
    }

    /** Whether defaults count as values: listed by getKeys/getValues, and written by save. */
    public boolean copyDefaults() {
        return copyDefaults;
    }

    public ConfigurationOptions copyDefaults(boolean value) {
        this.copyDefaults = value;
        return this;
    }
}
