// Stand-in for the Paper/Spigot 1.20.4 API class org.bukkit.configuration.file.FileConfigurationOptions.
package org.bukkit.configuration.file;

import org.bukkit.configuration.ConfigurationOptions;

public class FileConfigurationOptions extends ConfigurationOptions {

    private String header;

    protected FileConfigurationOptions(FileConfiguration configuration) {
        super(configuration);
    }

    @Override
    public FileConfigurationOptions copyDefaults(boolean value) {
        super.copyDefaults(value);
        return this;
    }

    /** The text written as comment lines at the top of the saved file, or null. */
    @Deprecated
    public String header() {
        return header;
    }

    @Deprecated
    public FileConfigurationOptions header(String value) {
        this.header = value;
        return this;
    }
}
