/*
 * A plain value holder for one navigator menu entry. It carries what the menu draws (slot, item
 * material, name, lore), the target server name and an optional permission, exactly as they were
 * passed in. Nothing is checked or copied here.
 */
package com.zennotor.customlobby.features.navigator;

import java.util.List;

import org.bukkit.Material;

/**
 * One server entry of the navigator menu, as read from config. The config key is only the map key
 * in NavigatorManager, so it is not kept here.
 */
public class NavigatorServer {

    private final int slot;
    private final Material material;
    private final String name;
    private final List<String> lore;
    private final String server;
    private final String permission;

    public NavigatorServer(String key, int slot, Material material, String name, List<String> lore,
                           String server, String permission) {
        this.slot = slot;
        this.material = material;
        this.name = name;
        // The caller's list is kept as it is, not copied.
        this.lore = lore;
        this.server = server;
        this.permission = permission;
    }

    public int getSlot() { return slot; }
    public Material getMaterial() { return material; }
    public String getName() { return name; }
    public List<String> getLore() { return lore; }
    /** The server name sent to the proxy. */
    public String getServer() { return server; }
    /** Empty when every player may use the entry. */
    public String getPermission() { return permission; }
}
