// Stand-in for the Paper/Spigot 1.20.4 API interface org.bukkit.plugin.Plugin.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;
import org.bukkit.Server;

/**
 * Unlike Bukkit's Plugin, this stub does not extend TabExecutor.
 */
public interface Plugin {

    String getName();

    File getDataFolder();

    PluginDescriptionFile getDescription();

    InputStream getResource(String filename);

    void saveResource(String resourcePath, boolean replace);

    Server getServer();

    boolean isEnabled();

    void onLoad();

    void onEnable();

    void onDisable();

    Logger getLogger();
}
