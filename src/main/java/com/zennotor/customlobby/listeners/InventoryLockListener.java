/*
 * Stops players from moving items in or out of their own inventory while they are in a protected
 * world. isLocked decides this from four checks in order: protection is enabled, the player's
 * world is protected, the player lacks the bypass permission, and the lock-inventory config flag
 * is set (default true). Clicks, drags and hand swaps are cancelled at HIGH priority when a player
 * is locked. Clicks inside another open inventory stay allowed unless the action would pull items
 * across.
 */
package com.zennotor.customlobby.listeners;

import com.zennotor.customlobby.CustomLobby;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;

public class InventoryLockListener implements Listener {

    private final CustomLobby plugin;

    public InventoryLockListener(CustomLobby plugin) {
        this.plugin = plugin;
    }

    /**
     * The first failed check returns false, so the config flag is read only for players in a
     * protected world who lack the bypass permission.
     */
    private boolean isLocked(Player player) {
        if (!plugin.getWorldManager().isProtectionEnabled()) return false;
        if (!plugin.getWorldManager().isProtectedWorld(player.getWorld())) return false;
        if (player.hasPermission("customlobby.bypass.worldprotection")) return false;
        return plugin.getConfigManager().getMain().getBoolean("world-protection.lock-inventory", true);
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        if (!isLocked(player)) return;

        // Block clicks outside of any inventory
        if (event.getClickedInventory() == null) {
            // A null clicked inventory means the click was outside the window, such as dropping
            // the cursor item, and that is blocked too.
            event.setCancelled(true);
            return;
        }

        // Block any click in the player's own inventory
        if (event.getClickedInventory().equals(player.getInventory())) {
            event.setCancelled(true);
            return;
        }

        // Block shift-clicks and collecting items to the cursor from other inventories
        switch (event.getAction()) {
            // Shift-clicks and double-click collection can move items to or from the player's
            // inventory even when the clicked slot belongs to another inventory.
            case MOVE_TO_OTHER_INVENTORY, COLLECT_TO_CURSOR -> event.setCancelled(true);
            default -> {}
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onInventoryDrag(InventoryDragEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        if (!isLocked(player)) return;

        // Block drags that touch the player's own inventory slots
        int invSize = event.getInventory().getSize();
        // Raw slots number the top inventory from 0 to size-1, and the player's inventory follows
        // it. For example, with a 27-slot chest, raw slot 27 is the first player slot, so any raw
        // slot >= invSize cancels the whole drag.
        for (int rawSlot : event.getRawSlots()) {
            if (rawSlot >= invSize) {
                event.setCancelled(true);
                return;
            }
        }
    }

    /**
     * ignoreCancelled skips swaps that another listener has already cancelled.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onSwapHand(PlayerSwapHandItemsEvent event) {
        if (!isLocked(event.getPlayer())) return;
        event.setCancelled(true);
    }
}
