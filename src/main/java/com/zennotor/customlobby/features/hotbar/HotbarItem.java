/*
 * Holds one hotbar slot's settings: material, display name, lore, action string, slot index and an
 * optional permission. HotbarManager builds these from config and reads them when filling a
 * player's inventory.
 */
package com.zennotor.customlobby.features.hotbar;

import java.util.List;

import org.bukkit.Material;

public class HotbarItem {

    private final Material material;
    private final String name;
    private final List<String> lore;
    private final String action;
    private final int slot;
    private final String permission;

    public HotbarItem(Material material, String name, List<String> lore,
                      String action, int slot, String permission) {
        this.material = material;
        this.name = name;
        this.lore = lore;
        this.action = action;
        this.slot = slot;
        this.permission = permission;
    }

    public HotbarItem(Material material, String name, List<String> lore,
                      String action, int slot) {
        // Passes an empty permission, which isPermissionRequired treats as no permission needed.
        this(material, name, lore, action, slot, "");
    }

    public Material getMaterial() { return material; }
    public String getName() { return name; }
    public List<String> getLore() { return lore; }
    public String getAction() { return action; }
    public int getSlot() { return slot; }
    public String getPermission() { return permission; }
    /**
     * A null, empty or whitespace-only permission means every player gets the item.
     */
    public boolean isPermissionRequired() {
        return permission != null && !permission.isBlank();
    }
}
