package com.zennotor.customlobby.listeners;

import com.zennotor.customlobby.CustomLobby;
import com.zennotor.customlobby.features.hotbar.HotbarItem;
import com.zennotor.customlobby.gui.SettingsGUI;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

public class HotbarListener implements Listener {

    private final CustomLobby plugin;

    public HotbarListener(CustomLobby plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        // Only main hand to prevent double-fire (MC fires event for both hands)
        if (event.getHand() != EquipmentSlot.HAND) return;
        // Left clicks and physical actions return early and keep their normal behaviour.
        if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) return;

        Player player = event.getPlayer();
        int slot = player.getInventory().getHeldItemSlot();
        // Items are looked up by the held slot index, so whatever item sits in a configured slot
        // triggers its action. In parkour build mode those slots hold the builder tools instead.
        if (plugin.getParkourManager().getBuilderManager().isInBuildMode(player)) return;
        HotbarItem item = plugin.getHotbarManager().getItemAtSlot(slot);
        if (item == null) return;

        // The event is cancelled before dispatch, so the held item is never used or placed, even
        // for an unknown action.
        event.setCancelled(true);

        // Action names match regardless of case, and unknown names do nothing beyond the cancel.
        switch (item.getAction().toUpperCase()) {
            case "NAVIGATOR" -> plugin.getNavigatorManager().openNavigator(player);
            case "COSMETICS" -> plugin.getCosmeticsManager().openCosmeticsGUI(player);
            case "SETTINGS" -> openSettings(player);
            case "VISIBILITY" -> plugin.getVisibilityManager().toggle(player);
            case "SPAWN" -> plugin.getSpawnManager().teleportToSpawn(player);
        }
    }

    private void openSettings(Player player) {
        new SettingsGUI(plugin, player).open();
    }
}
