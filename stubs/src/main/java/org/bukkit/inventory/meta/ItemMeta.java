// Stand-in for the Paper/Spigot 1.20.4 API interface org.bukkit.inventory.meta.ItemMeta.
package org.bukkit.inventory.meta;

import java.util.List;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

/**
 * Unlike Bukkit's, this extends only Cloneable, not ConfigurationSerializable.
 */
public interface ItemMeta extends Cloneable {

    String getDisplayName();

    void setDisplayName(String name);

    void setLore(List<String> lore);

    boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);

    void addItemFlags(ItemFlag... itemFlags);

    ItemMeta clone();
}
