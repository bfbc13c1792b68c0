/*
 * Runs the parkour builder mode for each player, keyed by UUID. enterBuildMode stores the course
 * name and the player's inventory contents, then fills the inventory with the tool items.
 * getBuilderType lets the listener recognise those tools. exitBuildMode restores the inventory and
 * saves all courses, and forceExitBuildMode only drops the state. Both maps are filled and emptied
 * together.
 */
package com.zennotor.customlobby.features.parkour;

import com.zennotor.customlobby.CustomLobby;
import com.zennotor.customlobby.utils.ColorUtils;
import com.zennotor.customlobby.utils.ItemBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Builder mode: the player's inventory is swapped for four tool items, and ParkourBuildListener
 * turns clicks with them into course positions.
 */
public class ParkourBuilderManager {

    /** One builder tool; it is recognised by material and display name together. */
    private record Tool(String type, Material material, int slot, String name, String lore) {}

    /**
     * The slots put the three placing tools at the left of the hotbar and exit at the far right.
     * Changing a name or material here also changes which items getBuilderType recognises.
     */
    private static final List<Tool> TOOLS = List.of(
            new Tool("start", Material.GOLD_BLOCK, 0, "&6&l⭐ Set Start", "&7Click to set the start at your position"),
            new Tool("checkpoint", Material.EMERALD_BLOCK, 1, "&a&l✦ Add Checkpoint", "&7Click to add a checkpoint at your position"),
            new Tool("finish", Material.DIAMOND_BLOCK, 2, "&b&l✔ Set Finish", "&7Click to set the finish at your position"),
            new Tool("exit", Material.BARRIER, 8, "&c&l✖ Exit Builder", "&7Click to leave Builder Mode"));

    private final CustomLobby plugin;
    /** Player UUID to the name of the course being built. */
    private final Map<UUID, String> buildingCourses = new HashMap<>();
    /**
     * Holds the contents taken at entry until exitBuildMode gives them back.
     */
    private final Map<UUID, ItemStack[]> savedInventories = new HashMap<>();

    public ParkourBuilderManager(CustomLobby plugin) {
        this.plugin = plugin;
    }

    public void enterBuildMode(Player player, ParkourCourse course) {
        UUID uuid = player.getUniqueId();
        buildingCourses.put(uuid, course.getName());
        // The contents are stored before the clear, otherwise the inventory would be lost.
        savedInventories.put(uuid, player.getInventory().getContents());
        player.getInventory().clear();
        for (Tool tool : TOOLS) {
            // Each tool item also names the course in its lore, under an empty spacer line.
            player.getInventory().setItem(tool.slot(), new ItemBuilder(tool.material())
                    .setName(tool.name())
                    .setLore(tool.lore(), "", "&8Course: &e" + course.getName())
                    .build());
        }

        player.sendMessage(ColorUtils.colorize("&8&m────────────────────────────────────"));
        player.sendMessage(ColorUtils.colorize("  &6&l⚒ Builder Mode: &e" + course.getName()));
        player.sendMessage(ColorUtils.colorize("&8&m────────────────────────────────────"));
        player.sendMessage(ColorUtils.colorize("  &6Gold Block &8– &7set the start where you stand"));
        player.sendMessage(ColorUtils.colorize("  &aEmerald Block &8– &7add a checkpoint where you stand"));
        player.sendMessage(ColorUtils.colorize("  &bDiamond Block &8– &7set the finish where you stand"));
        player.sendMessage(ColorUtils.colorize("  &cBarrier &8– &7leave (or &e/parkour build stop&7)"));
        player.sendMessage(ColorUtils.colorize("&8&m────────────────────────────────────"));
    }

    public boolean isInBuildMode(Player player) {
        return buildingCourses.containsKey(player.getUniqueId());
    }

    public String getBuildingCourse(UUID uuid) {
        return buildingCourses.get(uuid);
    }

    /**
     * Gives the saved inventory back, or the lobby hotbar when none was saved, and saves the
     * courses.
     */
    public void exitBuildMode(Player player) {
        UUID uuid = player.getUniqueId();
        // Null when the player was not in builder mode, and that null also shows in the message.
        String courseName = buildingCourses.remove(uuid);
        ItemStack[] saved = savedInventories.remove(uuid);
        // Clearing first removes the tool items before the saved contents or the hotbar go back.
        player.getInventory().clear();
        if (saved != null) {
            player.getInventory().setContents(saved);
        } else {
            plugin.getHotbarManager().giveHotbar(player);
        }
        // Saves every course, not only the one that was being built.
        plugin.getParkourManager().saveAll();
        player.sendMessage(ColorUtils.colorize("  &a&l✔ &aBuilder Mode for &e" + courseName + " &aleft. Course saved."));
    }

    /** Drops the state of a player who is gone, without touching the player. */
    public void forceExitBuildMode(UUID uuid) {
        buildingCourses.remove(uuid);
        // The saved inventory is dropped here, not given back.
        savedInventories.remove(uuid);
    }

    /** "start", "checkpoint", "finish" or "exit" for a builder tool, null for any other item. */
    public String getBuilderType(ItemStack item) {
        if (item == null || !item.hasItemMeta()) return null;
        // The display name is stored colour-coded, so it is compared with the colourised tool
        // name. Material must match too, so a renamed item of another type doesn't count.
        String displayName = item.getItemMeta().getDisplayName();
        for (Tool tool : TOOLS) {
            if (item.getType() == tool.material() && ColorUtils.colorize(tool.name()).equals(displayName))
                return tool.type();
        }
        return null;
    }

    public void sendActionBar(Player player, String message) {
        // Forwards to ParkourManager, so builder messages look the same as parkour messages.
        plugin.getParkourManager().sendActionBar(player, message);
    }
}
