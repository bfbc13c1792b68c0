/*
 * Builds a 27-slot settings menu with three toggle icons, for player visibility, scoreboard and
 * AFK state. The state of each toggle is read from its manager once, when the menu opens, and
 * decides that icon's material, name and lore. The icons do not change while the menu stays open;
 * a change only shows once the menu is built again.
 */
package com.zennotor.customlobby.gui;

import com.zennotor.customlobby.CustomLobby;
import com.zennotor.customlobby.utils.ColorUtils;
import com.zennotor.customlobby.utils.ItemBuilder;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class SettingsGUI {

    private final CustomLobby plugin;
    private final Player player;

    public SettingsGUI(CustomLobby plugin, Player player) {
        this.plugin = plugin;
        this.player = player;
    }

    public void open() {
        Inventory inv = Bukkit.createInventory(
                null, 27, ColorUtils.colorize("&b&lSettings")
        );

        ItemStack filler = ItemBuilder.createFillerItem();
        // All 27 slots get the filler first, and slots 11, 13 and 15 are then overwritten, which
        // leaves a filler gap between the toggles.
        for (int i = 0; i < 27; i++) inv.setItem(i, filler);

        // Players visibility
        boolean hiding = plugin.getVisibilityManager().isHiding(player);
        // Red dye means other players are hidden and lime dye means they are visible, taken from
        // the visibility manager at open time.
        inv.setItem(11, new ItemBuilder(hiding ? Material.RED_DYE : Material.LIME_DYE)
                .setName(hiding ? "&c&lPlayers hidden" : "&a&lPlayers visible")
                .setLore("&7Current: " + (hiding ? "&cHidden" : "&aVisible"), "", "&eClick to toggle!")
                .build());

        // Scoreboard
        boolean sbOn = plugin.getScoreboardManager().isToggled(player);
        // A barrier icon means the scoreboard is turned off, and paper means it is on.
        inv.setItem(13, new ItemBuilder(sbOn ? Material.PAPER : Material.BARRIER)
                .setName(sbOn ? "&a&lScoreboard ON" : "&c&lScoreboard OFF")
                .setLore("&7Current: " + (sbOn ? "&aEnabled" : "&cDisabled"), "", "&eClick to toggle!")
                .build());

        // AFK
        boolean afk = plugin.getAfkManager().isAFK(player);
        inv.setItem(15, new ItemBuilder(afk ? Material.RED_BED : Material.GREEN_BED)
                .setName(afk ? "&c&lAFK: Active" : "&a&lAFK: Inactive")
                .setLore("&7Current: " + (afk ? "&cAFK" : "&aActive"), "", "&eClick to toggle!")
                .build());

        player.openInventory(inv);
    }
}
