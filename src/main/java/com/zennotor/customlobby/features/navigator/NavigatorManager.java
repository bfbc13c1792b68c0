/*
 * Loads the server entries under navigator.servers into a map keyed by config key. openNavigator
 * builds a chest menu: every slot gets the filler item, then each server the player may see is
 * drawn on its own slot. getServerBySlot maps a clicked slot back to its entry. connectToServer
 * sends a BungeeCord "Connect" plugin message naming the target server, but only when bungee or
 * velocity mode is enabled in the main config.
 */
package com.zennotor.customlobby.features.navigator;

import com.zennotor.customlobby.CustomLobby;
import com.zennotor.customlobby.utils.ColorUtils;
import com.zennotor.customlobby.utils.ItemBuilder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class NavigatorManager {

    private final CustomLobby plugin;
    private final Map<String, NavigatorServer> servers = new HashMap<>();

    public NavigatorManager(CustomLobby plugin) {
        this.plugin = plugin;
        reload();
    }

    public void reload() {
        servers.clear();
        ConfigurationSection navSection = plugin.getConfigManager().getMain().getConfigurationSection("navigator.servers");
        if (navSection == null) return;

        for (String key : navSection.getKeys(false)) {
            ConfigurationSection serverSection = navSection.getConfigurationSection(key);
            if (serverSection == null) continue;

            int slot = serverSection.getInt("slot", 0);
            String materialName = serverSection.getString("material", "GRASS_BLOCK");
            Material material;
            try {
                material = Material.valueOf(materialName.toUpperCase());
            } catch (Exception e) {
                // An unknown material name makes valueOf throw, and the entry falls back to
                // GRASS_BLOCK instead of being dropped.
                material = Material.GRASS_BLOCK;
            }
            String name = serverSection.getString("name", "&f" + key);
            List<String> lore = serverSection.getStringList("lore");
            // With no server field, the config key itself is used as the proxy server name, e.g.
            // key "survival" targets server "survival".
            String server = serverSection.getString("server", key);
            String permission = serverSection.getString("permission", "");

            servers.put(key, new NavigatorServer(key, slot, material, name, lore, server, permission));
        }
    }

    public void openNavigator(Player player) {
        String title = ColorUtils.colorize(plugin.getConfigManager().getMain().getString("navigator.title", "&6&lServer Navigator"));
        // Rows are clamped to 1 through 6: a configured 0 becomes 1 and 8 becomes 6. The default
        // of 3 rows gives 27 slots.
        int rows = Math.max(1, Math.min(6, plugin.getConfigManager().getMain().getInt("navigator.rows", 3)));
        int size = rows * 9;

        Inventory inv = Bukkit.createInventory(null, size, title);

        // Fill every slot with the filler item
        ItemStack filler = ItemBuilder.createFillerItem();
        for (int i = 0; i < inv.getSize(); i++) {
            inv.setItem(i, filler);
        }

        // Add servers
        for (NavigatorServer server : servers.values()) {
            // Check permission
            if (!server.getPermission().isEmpty() && !player.hasPermission(server.getPermission())) {
                continue;
            }
            ItemStack item = new ItemBuilder(server.getMaterial())
                    .setName(server.getName())
                    .setLore(server.getLore())
                    .build();
            // A slot past the menu size is skipped. For example, slot 30 in a 3-row (27-slot) menu
            // is not drawn, and the filler stays in its place.
            if (server.getSlot() < inv.getSize()) {
                inv.setItem(server.getSlot(), item);
            }
        }

        player.openInventory(inv);
    }

    public NavigatorServer getServerBySlot(int slot) {
        // Matches on slot alone and ignores permission and menu size. If several entries share a
        // slot, which one wins depends on HashMap order.
        for (NavigatorServer server : servers.values()) {
            if (server.getSlot() == slot) return server;
        }
        return null;
    }

    public void connectToServer(Player player, String serverName) {
        // Either mode being enabled is enough. The message goes out on the "BungeeCord" channel in
        // both cases.
        if (!plugin.getConfigManager().getMain().getBoolean("general.bungee-mode", false) &&
            !plugin.getConfigManager().getMain().getBoolean("general.velocity-mode", false)) {
            player.sendMessage(ColorUtils.colorize("&cBungee/Velocity mode is not enabled!"));
            return;
        }

        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(b);
            // The payload is the subcommand followed by the server name, each written by writeUTF
            // as a length-prefixed modified UTF-8 string.
            out.writeUTF("Connect");
            out.writeUTF(serverName);
            player.sendPluginMessage(plugin, "BungeeCord", b.toByteArray());
        } catch (Exception e) {
            // A failure is only logged, and the player gets no message about it.
            plugin.getLogger().warning("Could not send player to server: " + serverName);
        }
    }

    public Map<String, NavigatorServer> getServers() {
        return servers;
    }
}
