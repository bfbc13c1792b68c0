/*
 * On each join, hides the newcomer from every online player whom the visibility manager reports as
 * hiding. No state is kept here; the hide flag lives in the visibility manager.
 */
package com.zennotor.customlobby.features.visibility;

import com.zennotor.customlobby.CustomLobby;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * When a player joins, hides them from any player who currently has hide-mode on.
 */
public class VisibilityListener implements Listener {

    private final CustomLobby plugin;

    public VisibilityListener(CustomLobby plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player newPlayer = event.getPlayer();
        for (Player online : Bukkit.getOnlinePlayers()) {
            // The joining player is already in the online list, so it is skipped to avoid hiding
            // them from themselves.
            if (online.equals(newPlayer)) continue;
            if (plugin.getVisibilityManager().isHiding(online)) {
                online.hidePlayer(plugin, newPlayer);
            }
        }
    }
}
