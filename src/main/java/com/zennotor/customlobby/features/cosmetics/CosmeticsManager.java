/*
 * Tracks each player's chosen particle effect and trail by UUID and draws them on two repeating
 * timers. The set and remove methods update the maps and message the player. tickParticles runs
 * every 5 ticks and tickTrails every 2 ticks, and both read those maps. Effect names are stored as
 * given and only resolved to a Particle at draw time, so an unknown name is skipped on every tick
 * without an error. The lists of available effects come from config, and the menu is opened
 * through CosmeticsGUI.
 */
package com.zennotor.customlobby.features.cosmetics;

import com.zennotor.customlobby.CustomLobby;
import com.zennotor.customlobby.gui.CosmeticsGUI;
import com.zennotor.customlobby.utils.FoliaUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Particle;
import org.bukkit.entity.Player;

public class CosmeticsManager {

    private final CustomLobby plugin;
    /**
     * Values are Particle enum names in any letter case; they are not checked when stored.
     */
    private final Map<UUID, String> activeParticles = new HashMap<>();
    private final Map<UUID, String> activeTrails = new HashMap<>();

    public CosmeticsManager(CustomLobby plugin) {
        this.plugin = plugin;
    }

    /**
     * When cosmetics are disabled neither timer starts, but selections can still be stored and
     * removed.
     */
    public void startTask() {
        if (!plugin.getConfigManager().getMain().getBoolean("cosmetics.enabled", true)) return;

        // Particle task
        FoliaUtils.runTaskTimer(plugin, this::tickParticles, 5L, 5L);

        // Trail task
        FoliaUtils.runTaskTimer(plugin, this::tickTrails, 2L, 2L);
    }

    private void tickParticles() {
        // Iterates over a copy, so the selection map can change while the effects are being drawn.
        for (Map.Entry<UUID, String> entry : new HashMap<>(activeParticles).entrySet()) {
            Player player = Bukkit.getPlayer(entry.getKey());
            // Entries for offline players are kept and simply skipped until removePlayer clears
            // them.
            if (player == null || !player.isOnline()) continue;
            if (plugin.getVanishManager().isVanished(player)) continue;

            try {
                Particle particle = Particle.valueOf(entry.getValue().toUpperCase());
                // Three particles, centred one block above the feet and spread 0.3 on each axis.
                player.getWorld().spawnParticle(particle,
                        player.getLocation().add(0, 1, 0),
                        3, 0.3, 0.3, 0.3, 0.01);
            } catch (Exception ignored) {
            }
        }
    }

    private void tickTrails() {
        for (Map.Entry<UUID, String> entry : new HashMap<>(activeTrails).entrySet()) {
            Player player = Bukkit.getPlayer(entry.getKey());
            if (player == null || !player.isOnline()) continue;
            // Trails are drawn only while the player is airborne.
            if (player.isOnGround()) continue;
            if (plugin.getVanishManager().isVanished(player)) continue;

            try {
                Particle particle = Particle.valueOf(entry.getValue().toUpperCase());
                // Two particles at the feet, spread 0.1 on each axis.
                player.getWorld().spawnParticle(particle,
                        player.getLocation(),
                        2, 0.1, 0.1, 0.1, 0.01);
            } catch (Exception ignored) {
            }
        }
    }

    public void setParticle(Player player, String particleName) {
        activeParticles.put(player.getUniqueId(), particleName);
        player.sendMessage(plugin.getMessageManager().format("cosmetics.particle-selected", "{effect}", particleName));
    }

    public void removeParticle(Player player) {
        activeParticles.remove(player.getUniqueId());
        player.sendMessage(plugin.getMessageManager().get("cosmetics.particle-removed"));
    }

    public void setTrail(Player player, String trailName) {
        activeTrails.put(player.getUniqueId(), trailName);
        player.sendMessage(plugin.getMessageManager().format("cosmetics.trail-selected", "{trail}", trailName));
    }

    public void removeTrail(Player player) {
        activeTrails.remove(player.getUniqueId());
        player.sendMessage(plugin.getMessageManager().get("cosmetics.trail-removed"));
    }

    public String getActiveParticle(UUID uuid) {
        return activeParticles.get(uuid);
    }

    public String getActiveTrail(UUID uuid) {
        return activeTrails.get(uuid);
    }

    /**
     * Clears both selections for a UUID without sending any message.
     */
    public void removePlayer(UUID uuid) {
        activeParticles.remove(uuid);
        activeTrails.remove(uuid);
    }

    public List<String> getAvailableParticles() {
        // Returns the configured names as they are; they are not validated against Particle.
        return plugin.getConfigManager().getMain().getStringList("cosmetics.particles.available");
    }

    public List<String> getAvailableTrails() {
        return plugin.getConfigManager().getMain().getStringList("cosmetics.trails.available");
    }

    public void openCosmeticsGUI(Player player) {
        new CosmeticsGUI(plugin, player).open();
    }
}
