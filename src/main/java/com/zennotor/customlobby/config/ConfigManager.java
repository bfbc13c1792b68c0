/*
 * Loads and caches the plugin's YAML files in a map keyed by file name. loadAll runs first: it
 * copies the bundled default of any file that is missing, then parses each one. The typed getters
 * and save read that map, so anything other managers change through a getter's object is written
 * out by save under the same name.
 */
package com.zennotor.customlobby.config;

import com.zennotor.customlobby.CustomLobby;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Holds the plugin's yml files, keyed by file name. loadAll replaces every one with a fresh read,
 * so callers fetch them through the getters instead of keeping them.
 */
public class ConfigManager {

    /**
     * Only these names are loaded. get and save for any other name find nothing.
     */
    private static final List<String> FILES = List.of(
            "config.yml", "messages.yml", "sounds.yml", "holograms.yml", "npcs.yml", "parkour.yml");

    private final CustomLobby plugin;
    private final Map<String, FileConfiguration> configs = new HashMap<>();

    public ConfigManager(CustomLobby plugin) {
        this.plugin = plugin;
    }

    /** Writes the bundled defaults for files that are missing, then reads every file. */
    public void loadAll() {
        for (String name : FILES) {
            File file = new File(plugin.getDataFolder(), name);
            // With replace set to false, saveResource never overwrites a file the server owner
            // already has.
            if (!file.exists()) plugin.saveResource(name, false);
            configs.put(name, YamlConfiguration.loadConfiguration(file));
        }
    }

    public FileConfiguration get(String fileName) {
        // Null before loadAll, or for a name not in FILES.
        return configs.get(fileName);
    }

    public FileConfiguration getMain() { return get("config.yml"); }
    public FileConfiguration getMessages() { return get("messages.yml"); }
    public FileConfiguration getHolograms() { return get("holograms.yml"); }
    public FileConfiguration getNpcs() { return get("npcs.yml"); }
    public FileConfiguration getParkour() { return get("parkour.yml"); }

    /** Writes one loaded file back to the data folder; a failed write is only logged. */
    public void save(String fileName) {
        // An unknown or not yet loaded name is ignored without a log line.
        FileConfiguration config = configs.get(fileName);
        if (config == null) return;
        try {
            config.save(new File(plugin.getDataFolder(), fileName));
        } catch (IOException e) {
            plugin.getLogger().warning("Could not save " + fileName + ": " + e.getMessage());
        }
    }
}
