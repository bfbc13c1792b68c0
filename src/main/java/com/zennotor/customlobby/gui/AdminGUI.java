/*
 * Builds a 54-slot chest menu of feature toggles, each item showing a boolean from the main
 * config, and turns clicks on those slots into config writes. open creates the inventory and fills
 * it through populate. handleClick, called statically with the clicked slot, maps the slot to a
 * config key through slotToKey, flips and saves the value, runs any live side effect in
 * applyChange and opens a fresh menu so the items show the new state. The slot numbers in populate
 * and slotToKey must stay in step.
 */
package com.zennotor.customlobby.gui;

import com.zennotor.customlobby.CustomLobby;
import com.zennotor.customlobby.utils.ColorUtils;
import com.zennotor.customlobby.utils.ItemBuilder;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Admin settings GUI.
 * Gives quick toggles for plugin features without opening config.yml.
 */
public class AdminGUI {

    /**
     * Colour codes are translated once, when the class loads.
     */
    public static final String TITLE = ColorUtils.colorize("&8&l⚙ &6&lLobby Admin Settings");

    private final CustomLobby plugin;
    private final Player player;

    public AdminGUI(CustomLobby plugin, Player player) {
        this.plugin = plugin;
        this.player = player;
    }

    public void open() {
        Inventory inv = Bukkit.createInventory(null, 54, TITLE);
        populate(inv);
        player.openInventory(inv);
    }

    public void populate(Inventory inv) {
        FileConfiguration cfg = plugin.getConfigManager().getMain();
        ItemStack header = new ItemBuilder(Material.ORANGE_STAINED_GLASS_PANE).setName("&6&lLobby Admin Panel")
                .setLore("&7Toggle features on/off.", "&7Changes apply immediately.")
                .build();
        ItemStack filler = new ItemBuilder(Material.GRAY_STAINED_GLASS_PANE).setName("&r").build();
        // In the top row the header pane sits in the middle slot 4, with filler in slots 0–3 and
        // 5–8.
        for (int i = 0; i < 9; i++) {
            inv.setItem(i, i == 4 ? header : filler);
        }
        // ── UI Features ──────────────────────────────────────────────────────────
        sectionLabel(inv, 9, Material.PAPER, "&e&lUI Features");
        // Each toggle shows the same default that handleClick reads for a missing key, so an
        // absent key displays the value a click will flip from.
        toggle(inv, 10, Material.PAINTING, Material.BARRIER,
                "&aScoreboard", "&cScoreboard", cfg.getBoolean("scoreboard.enabled", true), "scoreboard.enabled");
        toggle(inv, 11, Material.BOOK, Material.BARRIER,
                "&aTab List", "&cTab List", cfg.getBoolean("tablist.enabled", true), "tablist.enabled");
        toggle(inv, 12, Material.PURPLE_DYE, Material.GRAY_DYE,
                "&aBoss Bar", "&cBoss Bar", cfg.getBoolean("bossbar.enabled", true), "bossbar.enabled");
        toggle(inv, 13, Material.FEATHER, Material.BARRIER,
                "&aDouble Jump", "&cDouble Jump", cfg.getBoolean("double-jump.enabled", true), "double-jump.enabled");
        toggle(inv, 14, Material.ELYTRA, Material.BARRIER,
                "&aFly on Join", "&cFly on Join", cfg.getBoolean("fly.give-on-join", false), "fly.give-on-join");
        toggle(inv, 15, Material.CLOCK, Material.BARRIER,
                "&aAnnouncements", "&cAnnouncements", cfg.getBoolean("announcements.enabled", true), "announcements.enabled");
        // ── Systems ──────────────────────────────────────────────────────────────
        sectionLabel(inv, 18, Material.REDSTONE, "&c&lSystems");
        toggle(inv, 19, Material.RED_BED, Material.BARRIER,
                "&aAFK System", "&cAFK System", cfg.getBoolean("afk.enabled", true), "afk.enabled");
        toggle(inv, 20, Material.SHIELD, Material.BARRIER,
                "&aWorld Protection", "&cWorld Protection", cfg.getBoolean("world-protection.enabled", true), "world-protection.enabled");
        toggle(inv, 21, Material.GRASS_BLOCK, Material.BARRIER,
                "&aParkour", "&cParkour", cfg.getBoolean("parkour.enabled", true), "parkour.enabled");
        toggle(inv, 22, Material.ARMOR_STAND, Material.BARRIER,
                "&aHolograms", "&cHolograms", cfg.getBoolean("holograms.enabled", true), "holograms.enabled");
        toggle(inv, 23, Material.VILLAGER_SPAWN_EGG, Material.BARRIER,
                "&aNPCs", "&cNPCs", cfg.getBoolean("npcs.enabled", true), "npcs.enabled");
        toggle(inv, 24, Material.NETHER_STAR, Material.BARRIER,
                "&aCosmetics", "&cCosmetics", cfg.getBoolean("cosmetics.enabled", true), "cosmetics.enabled");
        // ── Hotbar ───────────────────────────────────────────────────────────────
        sectionLabel(inv, 27, Material.CHEST, "&b&lHotbar Items");
        toggle(inv, 28, Material.COMPASS, Material.BARRIER,
                "&aNavigator Item", "&cNavigator Item", cfg.getBoolean("hotbar.enabled", true), "hotbar.enabled");
        toggle(inv, 29, Material.LIME_DYE, Material.GRAY_DYE,
                "&aVisibility Item", "&cVisibility Item", cfg.getBoolean("visibility.hotbar-item.enabled", true), "visibility.hotbar-item.enabled");
        // No config key is passed, so the item is marked read-only, and slot 30 has no case in
        // slotToKey, so clicking it changes nothing. It counts as enabled when hotbar.items.2.slot
        // is zero or more; a missing entry reads as -1 and shows as disabled.
        toggle(inv, 30, Material.COMPARATOR, Material.BARRIER,
                "&aSettings Item", "&cSettings Item", cfg.getInt("hotbar.items.2.slot", -1) >= 0, null);
        // ── World Protection sub-toggles ─────────────────────────────────────────
        sectionLabel(inv, 36, Material.GRASS_BLOCK, "&a&lWorld Rules");
        toggle(inv, 37, Material.GOLDEN_SWORD, Material.BARRIER,
                "&aNo Damage", "&cDamage allowed", cfg.getBoolean("world-protection.no-damage", true), "world-protection.no-damage");
        toggle(inv, 38, Material.COOKED_BEEF, Material.BARRIER,
                "&aNo Hunger", "&cHunger enabled", cfg.getBoolean("world-protection.no-hunger", true), "world-protection.no-hunger");
        toggle(inv, 39, Material.BRICKS, Material.BARRIER,
                "&aNo Build", "&cBuilding allowed", cfg.getBoolean("world-protection.no-build", true), "world-protection.no-build");
        toggle(inv, 40, Material.CLOCK, Material.BARRIER,
                "&aLock Time", "&cTime changes", cfg.getBoolean("world-protection.lock-time", true), "world-protection.lock-time");
        toggle(inv, 41, Material.WHITE_WOOL, Material.GRAY_WOOL,
                "&aLock Weather", "&cWeather changes", cfg.getBoolean("world-protection.lock-weather", true), "world-protection.lock-weather");
        toggle(inv, 42, Material.CHEST, Material.BARRIER,
                "&aKeep Inventory", "&cDrop on death", cfg.getBoolean("world-protection.keep-inventory", true), "world-protection.keep-inventory");
        toggle(inv, 43, Material.FEATHER, Material.BARRIER,
                "&aNo Fall Damage", "&cFall damage on", cfg.getBoolean("world-protection.no-fall-damage", true), "world-protection.no-fall-damage");
        // ── Bottom controls ──────────────────────────────────────────────────────
        ItemStack bottomFiller = new ItemBuilder(Material.BLACK_STAINED_GLASS_PANE).setName("&r").build();
        // The bottom row 45–53 is filled first, and then slots 49 and 53 are overwritten with the
        // reload and close buttons that handleClick checks for.
        for (int i = 45; i < 54; i++) {
            inv.setItem(i, bottomFiller);
        }
        inv.setItem(49, new ItemBuilder(Material.LIME_DYE).setName("&a&lReload Plugin")
                .setLore("&7Click to reload all configs.", "&7Same as /customlobby reload")
                .setGlowing(true).build());
        inv.setItem(53, new ItemBuilder(Material.RED_STAINED_GLASS_PANE).setName("&c&lClose").setLore("&7Close this menu.").build());
    }

    /**
     * Handles admin GUI clicks. Always returns true.
     */
    public static boolean handleClick(CustomLobby plugin, Player player, int slot) {
        FileConfiguration cfg = plugin.getConfigManager().getMain();
        String configKey = slotToKey(slot);
        // The close and reload buttons are handled before the key is used; slotToKey returns null
        // for both slots.
        if (slot == 53) {
            player.closeInventory();
            return true;
        }
        if (slot == 49) {
            // The menu is closed before reloading. Any exception from reload is caught and
            // reported to the clicking player instead of leaving the click handler.
            player.closeInventory();
            try {
                plugin.reload();
                player.sendMessage(ColorUtils.colorize("&a&l✔ &aPlugin reloaded!"));
            } catch (Exception e) {
                player.sendMessage(ColorUtils.colorize("&c&l✖ &cReload failed! Check console."));
            }
            return true;
        }
        // Any other slot without a key, such as filler, the header, a section label or the
        // read-only item, does nothing but still returns true.
        if (configKey == null) return true;
        // A key missing from config is read with the default its item shows: true, except for
        // fly.give-on-join.
        boolean current = cfg.getBoolean(configKey, !configKey.equals("fly.give-on-join"));
        // The new value goes into the in-memory config and is saved before applyChange runs, so
        // managers that re-read config there see it. Example: clicking slot 14 with
        // fly.give-on-join absent reads false, writes true and reports enabled.
        cfg.set(configKey, !current);
        plugin.getConfigManager().save("config.yml");
        applyChange(plugin, configKey, !current);
        // A new GUI instance fills itself from the updated config, so the clicked item switches
        // material, name and glow.
        new AdminGUI(plugin, player).open();
        player.sendMessage(ColorUtils.colorize("&8[&6Admin&8] &7" + configKey + " → " + (!current ? "&aenabled" : "&cdisabled")));
        return true;
    }

    private static void applyChange(CustomLobby plugin, String key, boolean newValue) {
        switch (key) {
            case "scoreboard.enabled" -> {
                // Turning the scoreboard off clears it for everyone; turning it on sets it up
                // again for each online player.
                if (!newValue) plugin.getScoreboardManager().disableAll();
                else Bukkit.getOnlinePlayers().forEach(p -> plugin.getScoreboardManager().setupScoreboard(p));
            }
            // These keys feed WorldManager's cached flags, so its reload reads them again and
            // reapplies the game rules to the protected worlds.
            case "world-protection.lock-time", "world-protection.lock-weather", "world-protection.no-mob-spawning" ->
                    plugin.getWorldManager().reload();
            // The item map is re-read and every online player's hotbar is rebuilt so the item
            // change shows at once.
            case "hotbar.enabled", "visibility.hotbar-item.enabled" -> {
                plugin.getHotbarManager().reload();
                Bukkit.getOnlinePlayers().forEach(p -> plugin.getHotbarManager().giveHotbar(p));
            }
            // Other keys are only written to config; no action is taken here.
            default -> { }
        }
    }

    /**
     * Maps each clickable toggle slot to its config key, matching the slots and keys that populate
     * passes to toggle; any other slot returns null.
     */
    private static String slotToKey(int slot) {
        return switch (slot) {
            case 10 -> "scoreboard.enabled";
            case 11 -> "tablist.enabled";
            case 12 -> "bossbar.enabled";
            case 13 -> "double-jump.enabled";
            case 14 -> "fly.give-on-join";
            case 15 -> "announcements.enabled";
            case 19 -> "afk.enabled";
            case 20 -> "world-protection.enabled";
            case 21 -> "parkour.enabled";
            case 22 -> "holograms.enabled";
            case 23 -> "npcs.enabled";
            case 24 -> "cosmetics.enabled";
            case 28 -> "hotbar.enabled";
            case 29 -> "visibility.hotbar-item.enabled";
            case 37 -> "world-protection.no-damage";
            case 38 -> "world-protection.no-hunger";
            case 39 -> "world-protection.no-build";
            case 40 -> "world-protection.lock-time";
            case 41 -> "world-protection.lock-weather";
            case 42 -> "world-protection.keep-inventory";
            case 43 -> "world-protection.no-fall-damage";
            default -> null;
        };
    }

    /**
     * Material, name and lore all follow the enabled flag, and an enabled item also glows. A null
     * configKey marks the item as read-only in its lore.
     */
    private void toggle(Inventory inv, int slot, Material onMat, Material offMat, String onName, String offName, boolean enabled, String configKey) {
        String state = enabled ? "&a✔ Enabled" : "&c✖ Disabled";
        String action = enabled ? "&7Click to &cdisable" : "&7Click to &aenable";
        String cfgInfo = configKey != null ? "&8Key: &7" + configKey : "&8(read-only)";
        ItemBuilder builder = new ItemBuilder(enabled ? onMat : offMat)
                .setName(enabled ? onName : offName)
                .setLore("&7Status: " + state, "", action, "", cfgInfo);
        if (enabled) builder.setGlowing(true);
        inv.setItem(slot, builder.build());
    }

    /**
     * Places a named header item whose lore is a line of repeated box-drawing characters, marking
     * the start of a row of toggles.
     */
    private void sectionLabel(Inventory inv, int slot, Material mat, String name) {
        inv.setItem(slot, new ItemBuilder(mat).setName(name)
                .setLore("&8\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500").build());
    }
}
