/*
 * Routes inventory clicks to menu handlers by comparing the open view's title with the admin,
 * navigator, cosmetics and settings titles. For a matching menu the click is cancelled before its
 * handler runs, so items cannot be moved. Clicks in views with any other title are left untouched.
 * The navigator title is read from config, with a default, on each click. The cosmetics and
 * settings titles are colorized once, when the listener is built. Settings clicks toggle a player
 * option and then reopen the settings menu.
 */
package com.zennotor.customlobby.listeners;

import com.zennotor.customlobby.CustomLobby;
import com.zennotor.customlobby.features.navigator.NavigatorServer;
import com.zennotor.customlobby.gui.AdminGUI;
import com.zennotor.customlobby.gui.CosmeticsGUI;
import com.zennotor.customlobby.gui.SettingsGUI;
import com.zennotor.customlobby.utils.ColorUtils;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;

public class GUIListener implements Listener {

    private final CustomLobby plugin;
    /**
     * A title is matched against the view title exactly, color codes included. A menu opened with
     * any other title is not recognised here.
     */
    private final String COSMETICS_TITLE = ColorUtils.colorize("&6&lCosmetics");
    private final String SETTINGS_TITLE = ColorUtils.colorize("&b&lSettings");

    public GUIListener(CustomLobby plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        // Clicks on empty slots that do nothing return before any title check. One that would put
        // an item there goes on, so a menu's click is cancelled and the item stays out of it.
        if (event.getCurrentItem() == null && event.getAction() == InventoryAction.NOTHING) return;

        String title = event.getView().getTitle();

        // Admin GUI
        if (title.equals(AdminGUI.TITLE)) {
            event.setCancelled(true);
            // When there is no sound manager, the click is still handled, just without a sound.
            if (plugin.getSoundManager() != null)
                plugin.getSoundManager().play(player, "gui-click");
            AdminGUI.handleClick(plugin, player, event.getSlot());
            return;
        }

        // Navigator GUI
        String navTitle = ColorUtils.colorize(plugin.getConfigManager().getMain()
            .getString("navigator.title", "&6&lServer Navigator"));
        // This check comes after the admin one, so if the configured navigator title equals the
        // admin title, the admin menu wins.
        if (title.equals(navTitle)) {
            event.setCancelled(true);
            NavigatorServer server = plugin.getNavigatorManager().getServerBySlot(event.getSlot());
            // A slot with no configured server, such as a filler item, does nothing, but its click
            // stays cancelled.
            if (server == null) return;

            // An empty permission string means any player may use this server.
            if (!server.getPermission().isEmpty() && !player.hasPermission(server.getPermission())) {
                player.sendMessage(plugin.getMessageManager().get("general.no-permission"));
                return;
            }

            // The menu is closed first, then the player is sent to the server by its configured
            // name.
            player.closeInventory();
            plugin.getNavigatorManager().connectToServer(player, server.getServer());
            return;
        }

        // Cosmetics GUI
        if (title.equals(COSMETICS_TITLE)) {
            event.setCancelled(true);
            // Unlike the other handlers, this one also receives the open inventory.
            CosmeticsGUI.handleClick(plugin, player, event.getInventory(), event.getSlot());
            return;
        }

        // Settings GUI
        if (title.equals(SETTINGS_TITLE)) {
            event.setCancelled(true);
            handleSettingsClick(player, event.getSlot());
        }
    }

    private void handleSettingsClick(Player player, int slot) {
        // Slots 11, 13 and 15 toggle visibility, scoreboard and AFK. Any other slot does nothing
        // beyond the click being cancelled.
        switch (slot) {
            case 11 -> {
                // Toggle visibility
                plugin.getVisibilityManager().toggle(player);
                // A new SettingsGUI is opened after each toggle, so the menu is rebuilt to show
                // the changed state.
                new SettingsGUI(plugin, player).open();
            }
            case 13 -> {
                plugin.getScoreboardManager().toggle(player);
                new SettingsGUI(plugin, player).open();
            }
            case 15 -> {
                plugin.getAfkManager().toggleAFK(player);
                new SettingsGUI(plugin, player).open();
            }
        }
    }
}
