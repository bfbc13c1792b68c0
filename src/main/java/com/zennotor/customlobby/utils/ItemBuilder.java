/*
 * Fluent builder for item stacks. The constructor creates a single item and takes its meta, each
 * setter changes that meta and returns the builder, and build writes the meta back and returns the
 * item. Names and lore pass through ColorUtils. Every build call returns the same ItemStack
 * instance.
 */
package com.zennotor.customlobby.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds menu and hotbar items. Names and lore lines are colourised here, so callers pass raw
 * &amp;-codes.
 */
public class ItemBuilder {

    private final ItemStack item;
    private final ItemMeta meta;

    public ItemBuilder(Material material) {
        this.item = new ItemStack(material);
        // Setters change only this meta; the item sees the changes when build copies it back.
        this.meta = item.getItemMeta();
    }

    public ItemBuilder setName(String name) {
        meta.setDisplayName(ColorUtils.colorize(name));
        return this;
    }

    public ItemBuilder setLore(List<String> lore) {
        List<String> colored = new ArrayList<>();
        // A null line becomes an empty line through colorize rather than the text "null".
        for (String line : lore) colored.add(ColorUtils.colorize(line));
        meta.setLore(colored);
        return this;
    }

    public ItemBuilder setLore(String... lore) {
        return setLore(Arrays.asList(lore));
    }

    /**
     * The glow is a hidden enchantment; false leaves the item as it is, since a new item has no
     * glow.
     */
    public ItemBuilder setGlowing(boolean glowing) {
        if (glowing) {
            // HIDE_ENCHANTS keeps the glint but removes the enchantment line from the tooltip.
            meta.addEnchant(Enchantment.DURABILITY, 1, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        }
        return this;
    }

    public ItemStack build() {
        item.setItemMeta(meta);
        return item;
    }

    /** The grey pane with a blank name that fills the empty slots of every menu. */
    public static ItemStack createFillerItem() {
        // "&r" becomes a reset code, so the name shows blank instead of the material's default
        // name.
        return new ItemBuilder(Material.GRAY_STAINED_GLASS_PANE).setName("&r").build();
    }
}
