/*
 * Keeps the lobby spawn in memory and mirrors it to spawn.location in config.yml. The constructor
 * reads the value, so ConfigManager must be loaded before this object is built. setSpawn updates
 * memory and the file together. teleportToSpawn uses the stored spawn, or the lobby world's spawn
 * when none is set, and teleports through FoliaUtils.
 */
package com.zennotor.customlobby.features.spawn;

import com.zennotor.customlobby.CustomLobby;
import com.zennotor.customlobby.utils.FoliaUtils;
import com.zennotor.customlobby.utils.LocationUtils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * The lobby spawn, stored in config.yml under spawn.location.
 */
public class SpawnManager {

    private final CustomLobby plugin;
    private Location spawn;

    public SpawnManager(CustomLobby plugin) {
        this.plugin = plugin;
        reload();
    }

    /** A missing key, an unreadable value or an unloaded world leaves no spawn set. */
    public void reload() {
        spawn = LocationUtils.deserialize(plugin.getConfigManager().getMain().getString("spawn.location"));
    }

    /**
     * Without a set spawn the player goes to the world spawn of general.lobby-world. If that world
     * is not loaded either, nothing happens.
     */
    public void teleportToSpawn(Player player) {
        Location target = spawn;
        if (target == null) {
            // The world name defaults to "world" when the key is missing.
            World world = Bukkit.getWorld(plugin.getConfigManager().getMain().getString("general.lobby-world", "world"));
            if (world == null) return;
            target = world.getSpawnLocation();
        }
        FoliaUtils.teleportPlayer(player, target);
    }

    /** Takes effect at once and is written to config.yml. */
    public void setSpawn(Location location) {
        // The clone keeps later changes to the passed location from moving the spawn.
        spawn = location.clone();
        // Other values in the loaded config.yml are written back along with it, since save writes
        // the whole file.
        plugin.getConfigManager().getMain().set("spawn.location", LocationUtils.serialize(location));
        plugin.getConfigManager().save("config.yml");
    }

    public Location getSpawn() {
        // May be null. It returns the stored object itself, not a copy.
        return spawn;
    }
}
