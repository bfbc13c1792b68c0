package com.zennotor.customlobby.features.vanish;

import com.zennotor.customlobby.CustomLobby;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

/**
 * Applies the current vanish state to a player when they log in.
 */
public class VanishListener implements Listener {

    private final CustomLobby plugin;

    public VanishListener(CustomLobby plugin) {
        this.plugin = plugin;
    }

    /**
     * This runs at login, before the join event, so vanish state is applied before the player
     * fully enters.
     */
    @EventHandler
    public void onLogin(PlayerLoginEvent event) {
        plugin.getVanishManager().applyVanishToNewPlayer(event.getPlayer());
    }
}
