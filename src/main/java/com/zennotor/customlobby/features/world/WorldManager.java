/*
 * Reads the world-protection section of the main config into cached fields and pushes time,
 * weather and mob-spawning game rules onto each listed world that is currently loaded. The
 * constructor calls reload, so the rules take effect as soon as the manager exists, and each later
 * reload replaces the world set and applies the rules again. Other code queries the cached set and
 * flags through the getters; only the enabled switch is read live from config.
 */
package com.zennotor.customlobby.features.world;

import com.zennotor.customlobby.CustomLobby;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.GameRule;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Protects lobby worlds and applies world-rule overrides.
 */
public class WorldManager {

    private final CustomLobby plugin;
    /**
     * A new set is built on each reload, and getProtectedWorlds returns this live set itself
     * rather than a copy.
     */
    private Set<String> protectedWorlds;
    private boolean noFire;
    private boolean noExplosions;
    private boolean noMobSpawning;
    private boolean lockTime;
    private long lockTimeValue;
    private boolean lockWeather;

    public WorldManager(CustomLobby plugin) {
        this.plugin = plugin;
        reload();
    }

    public void reload() {
        FileConfiguration config = plugin.getConfigManager().getMain();
        protectedWorlds = new HashSet<>();
        List<String> worlds = config.getStringList("world-protection.worlds");
        // An empty or missing world list falls back to the single name in general.lobby-world,
        // which itself defaults to "world".
        if (worlds.isEmpty()) {
            worlds.add(config.getString("general.lobby-world", "world"));
        }
        protectedWorlds.addAll(worlds);

        noFire = config.getBoolean("world-protection.no-fire", true);
        noExplosions = config.getBoolean("world-protection.no-explosions", true);
        noMobSpawning = config.getBoolean("world-protection.no-mob-spawning", true);
        lockTime = config.getBoolean("world-protection.lock-time", true);
        lockTimeValue = config.getLong("world-protection.lock-time-value", 6000L);
        lockWeather = config.getBoolean("world-protection.lock-weather", true);

        applyWorldSettings();
    }

    private void applyWorldSettings() {
        for (String worldName : protectedWorlds) {
            World world = Bukkit.getWorld(worldName);
            // A world that is not loaded at reload time is skipped. It stays in the protected set
            // but gets no game rules until the next reload.
            if (world == null) continue;

            // The daylight cycle is turned off before the time is set, so the clock stays at
            // lockTimeValue (default 6000). Each cycle rule follows its flag, so turning a lock off
            // starts the cycle again.
            world.setGameRule(GameRule.DO_DAYLIGHT_CYCLE, !lockTime);
            if (lockTime) {
                world.setTime(lockTimeValue);
            }
            world.setGameRule(GameRule.DO_WEATHER_CYCLE, !lockWeather);
            if (lockWeather) {
                world.setStorm(false);
                world.setThundering(false);
            }
            world.setGameRule(GameRule.DO_MOB_SPAWNING, !noMobSpawning);
            // Advancement and death announcements are turned off in every listed world whatever
            // the config says.
            world.setGameRule(GameRule.ANNOUNCE_ADVANCEMENTS, false);
            world.setGameRule(GameRule.SHOW_DEATH_MESSAGES, false);
        }
    }

    public boolean isProtectedWorld(String worldName) {
        return protectedWorlds.contains(worldName);
    }

    public boolean isProtectedWorld(World world) {
        return world != null && protectedWorlds.contains(world.getName());
    }

    public Set<String> getProtectedWorlds() {
        return protectedWorlds;
    }

    public boolean isProtectionEnabled() {
        // Read from config on each call rather than cached, so a value saved by the admin GUI
        // takes effect without a reload.
        return plugin.getConfigManager().getMain().getBoolean("world-protection.enabled", true);
    }

    public boolean isNoFire() {
        return noFire;
    }

    public boolean isNoExplosions() {
        return noExplosions;
    }
}
