/*
 * Builds a slot-indexed map of hotbar items from the main config's hotbar.items section and adds a
 * player-visibility toggle item. giveHotbar clears the player's inventory, places every item the
 * player is allowed to have, then calls updateVisibilityItem. That call overwrites the toggle slot
 * with a red or lime dye, depending on whether the visibility manager reports the player as hiding
 * others. updateVisibilityItem reads its slot and permission straight from config, so both methods
 * rely on the same visibility.hotbar-item keys.
 */
package com.zennotor.customlobby.features.hotbar;

import com.zennotor.customlobby.CustomLobby;
import com.zennotor.customlobby.utils.ItemBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class HotbarManager {

    private final CustomLobby plugin;
    private final Map<Integer, HotbarItem> items = new HashMap<>();

    public HotbarManager(CustomLobby plugin) {
        this.plugin = plugin;
        reload();
    }

    public void reload() {
        // Clearing first ensures that items deleted from the config vanish on reload.
        items.clear();
        ConfigurationSection hotbarSection = plugin.getConfigManager().getMain().getConfigurationSection("hotbar.items");
        if (hotbarSection != null) {
            for (String key : hotbarSection.getKeys(false)) {
                ConfigurationSection itemSection = hotbarSection.getConfigurationSection(key);
                if (itemSection == null) continue;
                Material material;
                try {
                    // A missing material falls back to the "COMPASS" default. An unknown name
                    // makes valueOf throw, and the catch also falls back to COMPASS.
                    material = Material.valueOf(itemSection.getString("material", "COMPASS").toUpperCase());
                } catch (Exception e) {
                    material = Material.COMPASS;
                }
                String name = itemSection.getString("name", "&fItem");
                List<String> lore = itemSection.getStringList("lore");
                String action = itemSection.getString("action", "NONE");
                int slot = itemSection.getInt("slot", 0);
                String permission = itemSection.getString("permission", "");
                // Items are keyed by slot and the config key is dropped, so two entries with the
                // same slot leave only the one read last.
                items.put(slot, new HotbarItem(material, name, lore, action, slot, permission));
            }
        }

        // Add visibility toggle item if enabled
        if (plugin.getConfigManager().getMain().getBoolean("visibility.hotbar-item.enabled", true)) {
            int slot = plugin.getConfigManager().getMain().getInt("visibility.hotbar-item.slot", 7);
            String permission = plugin.getConfigManager().getMain().getString("visibility.hotbar-item.permission", "");
            // This entry is put after the configured items, so it replaces any configured item on
            // the same slot (slot 7 by default). Its action is VISIBILITY.
            items.put(slot, new HotbarItem(Material.LIME_DYE, "&a&lShow Players",
                    List.of("&7Click to toggle player visibility"), "VISIBILITY", slot, permission));
        }
    }

    public void giveHotbar(Player player) {
        // With the hotbar disabled, the method returns before clearing, so the player's inventory
        // is left as it was.
        if (!plugin.getConfigManager().getMain().getBoolean("hotbar.enabled", true)) return;

        player.getInventory().clear();
        for (HotbarItem hi : items.values()) {
            // A player without the permission gets nothing in that slot, because the inventory was
            // just cleared.
            if (hi.isPermissionRequired() && !player.hasPermission(hi.getPermission())) continue;
            ItemStack item = new ItemBuilder(hi.getMaterial())
                    .setName(hi.getName())
                    .setLore(hi.getLore())
                    .build();
            player.getInventory().setItem(hi.getSlot(), item);
        }
        // This replaces the static lime-dye toggle placed above with one matching the current
        // hiding state. If the player lacks the toggle permission, both skip it and the slot stays
        // empty.
        updateVisibilityItem(player);
    }

    public void updateVisibilityItem(Player player) {
        if (!plugin.getConfigManager().getMain().getBoolean("visibility.hotbar-item.enabled", true)) return;
        int slot = plugin.getConfigManager().getMain().getInt("visibility.hotbar-item.slot", 7);
        String perm = plugin.getConfigManager().getMain().getString("visibility.hotbar-item.permission", "");
        // A blank permission lets everyone have the toggle. Without the permission, the slot is
        // left untouched.
        if (!perm.isBlank() && !player.hasPermission(perm)) return;

        boolean hiding = plugin.getVisibilityManager().isHiding(player);
        Material mat = hiding ? Material.RED_DYE : Material.LIME_DYE;
        String name = hiding ? "&c&lHide Players (ON)" : "&a&lShow Players (ON)";

        ItemStack item = new ItemBuilder(mat)
                .setName(name)
                .setLore(hiding ? "&7Players are &chidden" : "&7Players are &avisible",
                         "", "&eClick to toggle!")
                .build();
        player.getInventory().setItem(slot, item);
    }

    public HotbarItem getItemAtSlot(int slot) {
        return items.get(slot);
    }

    public Map<Integer, HotbarItem> getItems() {
        return items;
    }
}
