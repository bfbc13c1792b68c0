/*
 * Holds per-player double-jump charges and last-use times, keyed by UUID. Callers grant and remove
 * charges and record each use with setCooldown. The cooldown checks compare the current time with
 * the stored timestamp, using the configured cooldown read fresh on every call. removePlayer drops
 * both entries.
 */
package com.zennotor.customlobby.features.doublejump;

import com.zennotor.customlobby.CustomLobby;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class DoubleJumpManager {

    private final CustomLobby plugin;
    /**
     * Only true is ever stored; a missing key means the player has no charge.
     */
    private final Map<UUID, Boolean> hasDoubleJump = new HashMap<>();
    private final Map<UUID, Long> cooldowns = new HashMap<>();

    public DoubleJumpManager(CustomLobby plugin) {
        this.plugin = plugin;
    }

    public void grantDoubleJump(Player player) {
        hasDoubleJump.put(player.getUniqueId(), true);
    }

    public void removeDoubleJump(Player player) {
        hasDoubleJump.remove(player.getUniqueId());
    }

    public boolean hasDoubleJump(Player player) {
        return hasDoubleJump.getOrDefault(player.getUniqueId(), false);
    }

    public boolean isOnCooldown(Player player) {
        long cooldownMs = getCooldownMs();
        Long lastUse = cooldowns.get(player.getUniqueId());
        if (lastUse == null) return false;
        // Example: a cooldown of 2 gives 2000 ms, so a use 1500 ms ago is still on cooldown, while
        // a use 2000 ms ago is not.
        if (System.currentTimeMillis() - lastUse < cooldownMs) return true;
        return false;
    }

    public long getRemainingCooldown(Player player) {
        Long lastUse = cooldowns.get(player.getUniqueId());
        if (lastUse == null) return 0L;
        long elapsed = System.currentTimeMillis() - lastUse;
        long remaining = getCooldownMs() - elapsed;
        // Rounds partial seconds up. With 500 ms left this reports 1, and with 1001 ms left it
        // reports 2.
        return remaining > 0 ? (long) Math.ceil(remaining / 1000.0) : 0L;
    }

    public void setCooldown(Player player) {
        cooldowns.put(player.getUniqueId(), System.currentTimeMillis());
    }

    public void removePlayer(UUID uuid) {
        hasDoubleJump.remove(uuid);
        cooldowns.remove(uuid);
    }

    private long getCooldownMs() {
        // The config value is in seconds and is multiplied by 1000, so the default of 2 gives 2000
        // ms.
        return plugin.getConfigManager().getMain().getLong("double-jump.cooldown", 2) * 1000L;
    }
}
