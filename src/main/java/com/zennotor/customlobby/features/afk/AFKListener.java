/*
 * Feeds player activity into the AFK manager. Block-to-block movement and interaction report it
 * directly on the event's thread. Chat, which comes in off the main thread, is handed to the main
 * thread through FoliaUtils before it is reported. Every path ends in the same updateActivity call
 * on the shared AFK manager.
 */
package com.zennotor.customlobby.features.afk;

import com.zennotor.customlobby.CustomLobby;
import com.zennotor.customlobby.utils.FoliaUtils;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Resets the AFK clock on player activity: walking to another block, chatting and interacting.
 * Turning the head alone does not count. Commands don't either, or /afk would end AFK before
 * toggling it.
 */
public class AFKListener implements Listener {

    private final CustomLobby plugin;

    public AFKListener(CustomLobby plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        Location from = event.getFrom();
        Location to = event.getTo();
        // Only whole-block coordinates are compared. Moving from x 10.2 to 10.8 stays in block 10
        // and is ignored, while 10.9 to 11.1 counts.
        if (to == null || (from.getBlockX() == to.getBlockX() && from.getBlockY() == to.getBlockY()
                && from.getBlockZ() == to.getBlockZ())) return;
        plugin.getAfkManager().updateActivity(event.getPlayer());
    }

    /**
     * Chat arrives on an async thread, and updateActivity may send messages and change names, so
     * it is handed to the main thread.
     */
    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        FoliaUtils.runTask(plugin, () -> {
            // The task runs later, so the player may have left in between. The isOnline check
            // skips the update then.
            if (player.isOnline()) plugin.getAfkManager().updateActivity(player);
        });
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        // Fires for left and right clicks alike, without filtering by hand or action.
        plugin.getAfkManager().updateActivity(event.getPlayer());
    }
}
