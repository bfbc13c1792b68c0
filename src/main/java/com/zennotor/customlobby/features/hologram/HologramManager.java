/*
 * Keeps the lobby holograms in memory by name, loads and spawns them from the holograms file, and
 * writes the whole set back after every create or delete. The constructor loads at once. reload
 * despawns everything, clears the map and loads again. A timer task started by startTask calls
 * update on every hologram for every online player. The map returned by getHolograms is the same
 * live map that saveAll writes, so edits made through it are persisted on the next save.
 */
package com.zennotor.customlobby.features.hologram;

import com.zennotor.customlobby.CustomLobby;
import com.zennotor.customlobby.utils.FoliaUtils;
import com.zennotor.customlobby.utils.LocationUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class HologramManager {

    private final CustomLobby plugin;
    private final Map<String, Hologram> holograms = new HashMap<>();

    public HologramManager(CustomLobby plugin) {
        this.plugin = plugin;
        loadAll();
    }

    // -------------------------------------------------------------------------
    //  Load / Save
    // -------------------------------------------------------------------------

    public void loadAll() {
        // When holograms are turned off in the main config, nothing is loaded and the map stays
        // empty. createHologram still works in that case. loadAll neither clears the map nor
        // despawns anything, so reload does both first.
        if (!plugin.getConfigManager().getMain().getBoolean("holograms.enabled", true)) return;
        FileConfiguration config = plugin.getConfigManager().getHolograms();
        ConfigurationSection section = config.getConfigurationSection("holograms");
        if (section == null) return;

        for (String key : section.getKeys(false)) {
            ConfigurationSection holoSection = section.getConfigurationSection(key);
            if (holoSection == null) continue;

            String locationStr = holoSection.getString("location");
            Location location = LocationUtils.deserialize(locationStr);
            // An entry whose location string gives null from deserialize is skipped, so it is
            // neither spawned nor kept in the map. Because of that, the next saveAll drops it from
            // the file.
            if (location == null) continue;

            List<String> lines = holoSection.getStringList("lines");
            Hologram hologram = new Hologram(plugin, key, location, lines);
            holograms.put(key, hologram);
            hologram.spawn();
        }
    }

    public void saveAll() {
        FileConfiguration config = plugin.getConfigManager().getHolograms();
        // Nulling the section before writing means a name removed from the map also disappears
        // from the file instead of lingering from the last save.
        config.set("holograms", null); // Clear existing

        for (Map.Entry<String, Hologram> entry : holograms.entrySet()) {
            String key = "holograms." + entry.getKey();
            Hologram h = entry.getValue();
            config.set(key + ".location", LocationUtils.serialize(h.getLocation()));
            config.set(key + ".lines", h.getLines());
        }
        plugin.getConfigManager().save("holograms.yml");
    }

    // -------------------------------------------------------------------------
    //  Update task (interval from config, in ticks)
    // -------------------------------------------------------------------------

    public void startTask() {
        if (!plugin.getConfigManager().getMain().getBoolean("holograms.enabled", true)) return;
        // With the default of 40 and 5 holograms shown to 10 online players, each run makes 50
        // update calls. The cost grows as holograms times players.
        int interval = plugin.getConfigManager().getMain().getInt("holograms.update-interval", 40);

        // A fixed 20 and the configured interval are passed to FoliaUtils.runTaskTimer. When
        // holograms are disabled, no task is scheduled at all.
        FoliaUtils.runTaskTimer(plugin, () -> {
            for (Hologram h : holograms.values()) {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    h.update(player);
                }
            }
        }, 20L, interval);
    }

    // -------------------------------------------------------------------------
    //  CRUD
    // -------------------------------------------------------------------------

    public Hologram createHologram(String name, Location location, List<String> lines) {
        Hologram hologram = new Hologram(plugin, name, location, lines);
        // Every create is persisted at once by rewriting holograms.yml. A hologram it replaces
        // is despawned.
        Hologram replaced = holograms.put(name, hologram);
        if (replaced != null) replaced.remove();
        hologram.spawn();
        saveAll();
        return hologram;
    }

    public boolean deleteHologram(String name) {
        // An unknown name returns false and leaves the file untouched. Only a real removal
        // despawns the hologram and rewrites the file.
        Hologram h = holograms.remove(name);
        if (h == null) return false;
        h.remove();
        saveAll();
        return true;
    }

    public Hologram getHologram(String name) {
        return holograms.get(name);
    }

    public Map<String, Hologram> getHolograms() {
        return holograms;
    }

    /**
     * Only despawns. The entries stay in the map, so a saveAll after this still writes every
     * hologram.
     */
    public void removeAll() {
        for (Hologram h : holograms.values()) {
            h.remove();
        }
    }

    public void reload() {
        // Despawning must come before clearing, because once the map is cleared the old holograms
        // can no longer be reached to remove them.
        removeAll();
        holograms.clear();
        loadAll();
    }
}
