/*
 * Hides vanished players from other players through per-plugin visibility and shows them again on
 * unvanish. The set of vanished UUIDs is the only state: vanish and unvanish update it and then
 * walk every online player. applyVanishToNewPlayer repeats the hiding for someone who joins.
 * unvanish consults VisibilityManager so it leaves a viewer's own hide-all choice alone. The set
 * lives only in memory.
 */
package com.zennotor.customlobby.features.vanish;

import com.zennotor.customlobby.CustomLobby;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Vanished players are hidden from everyone without customlobby.vanish.see. The state is kept by
 * UUID for the whole server run, so a vanished player who rejoins stays vanished.
 */
public class VanishManager {

    private static final String SEE_PERMISSION = "customlobby.vanish.see";

    private final CustomLobby plugin;
    /**
     * Entries are removed only by unvanish, so a player who logs out while vanished keeps the
     * entry.
     */
    private final Set<UUID> vanished = new HashSet<>();

    public VanishManager(CustomLobby plugin) {
        this.plugin = plugin;
    }

    public boolean isVanished(Player player) {
        return vanished.contains(player.getUniqueId());
    }

    public void vanish(Player player) {
        vanished.add(player.getUniqueId());
        for (Player online : Bukkit.getOnlinePlayers()) {
            // Holders of the see permission are skipped and keep seeing the vanished player; the
            // permission is checked only at this moment.
            if (!online.equals(player) && !online.hasPermission(SEE_PERMISSION))
                online.hidePlayer(plugin, player);
        }
    }

    /**
     * Hiding is tracked per plugin, so players who hide everyone through the visibility toggle are
     * skipped; showing them the player would undo their choice.
     */
    public void unvanish(Player player) {
        vanished.remove(player.getUniqueId());
        for (Player online : Bukkit.getOnlinePlayers()) {
            // The see permission is not checked here; showing a player to a viewer who already
            // sees them changes nothing.
            if (!online.equals(player) && !plugin.getVisibilityManager().isHiding(online))
                online.showPlayer(plugin, player);
        }
    }

    public void toggle(Player player) {
        if (isVanished(player)) {
            unvanish(player);
            player.sendMessage(plugin.getMessageManager().get("vanish.disabled"));
        } else {
            vanish(player);
            player.sendMessage(plugin.getMessageManager().get("vanish.enabled"));
        }
    }

    /**
     * Hides every vanished player from the newcomer, and the newcomer from everyone if they were
     * vanished before they left.
     */
    public void applyVanishToNewPlayer(Player player) {
        // A viewer with the see permission hides nobody, so vanished staff stay visible to them.
        if (!player.hasPermission(SEE_PERMISSION)) {
            for (Player online : Bukkit.getOnlinePlayers()) {
                if (!online.equals(player) && isVanished(online))
                    player.hidePlayer(plugin, online);
            }
        }
        // Calling vanish again is harmless for the set, which ignores the duplicate UUID, and
        // hides the returning player from everyone already online.
        if (isVanished(player)) vanish(player);
    }
}
