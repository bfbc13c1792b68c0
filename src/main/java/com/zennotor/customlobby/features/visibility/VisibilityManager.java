/*
 * Tracks which players chose to hide all other players and flips that choice per player. toggle
 * hides or shows every other online player in the caller's view. On the way back it checks
 * VanishManager so vanished players stay hidden, then sends the matching message and asks
 * HotbarManager to refresh the toggle item. removePlayer drops a player's entry.
 */
package com.zennotor.customlobby.features.visibility;

import com.zennotor.customlobby.CustomLobby;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Per-player "hide other players" toggle. Players joining later are hidden from hiders by
 * VisibilityListener.
 */
public class VisibilityManager {

    private final CustomLobby plugin;
    private final Set<UUID> hiding = new HashSet<>();

    public VisibilityManager(CustomLobby plugin) {
        this.plugin = plugin;
    }

    public boolean isHiding(Player player) {
        return hiding.contains(player.getUniqueId());
    }

    /**
     * Showing players again leaves vanished ones hidden unless the viewer may see them.
     */
    public void toggle(Player player) {
        // remove returns true only when the player was hiding, so one call both tests and clears
        // the state.
        if (hiding.remove(player.getUniqueId())) {
            boolean seesVanished = player.hasPermission("customlobby.vanish.see");
            for (Player other : Bukkit.getOnlinePlayers()) {
                if (other.equals(player)) continue;
                // Without this check, turning visibility back on would reveal vanished staff to a
                // plain player.
                if (seesVanished || !plugin.getVanishManager().isVanished(other))
                    player.showPlayer(plugin, other);
            }
            player.sendMessage(plugin.getMessageManager().get("visibility.shown"));
        } else {
            hiding.add(player.getUniqueId());
            for (Player other : Bukkit.getOnlinePlayers()) {
                if (!other.equals(player)) player.hidePlayer(plugin, other);
            }
            player.sendMessage(plugin.getMessageManager().get("visibility.hidden"));
        }
        // Runs after both branches, so the hotbar item always matches the new state.
        plugin.getHotbarManager().updateVisibilityItem(player);
    }

    public void removePlayer(UUID uuid) {
        hiding.remove(uuid);
    }
}
