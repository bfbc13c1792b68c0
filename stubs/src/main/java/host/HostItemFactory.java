// Part of the stand-in server: the item factory and item meta (CraftItemFactory / CraftMetaItem's
// place). An item's display name, lore, enchantments and flags are kept here.
package host;

import java.util.*;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;

public class HostItemFactory implements ItemFactory {

    /**
     * This always gives the generic meta, never the type-specific kinds that CraftItemFactory
     * makes.
     */
    public ItemMeta getItemMeta(Material material) { return material == Material.AIR ? null : new Meta(); }

    /** Display name, lore, enchantments ("glowing") and item flags. */
    static class Meta implements ItemMeta {
        String name;
        List<String> lore;
        final Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
        final Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);

        public boolean hasDisplayName() { return name != null; }
        public String getDisplayName() { return name; }
        public void setDisplayName(String n) { name = n; }
        public boolean hasLore() { return lore != null; }
        public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
        public void setLore(List<String> l) { lore = l == null ? null : new ArrayList<>(l); }
        public boolean hasEnchant(Enchantment e) { return enchants.containsKey(e); }
        /**
         * ignoreLimits is not read, so an out-of-range level is stored, while Bukkit refuses it
         * unless ignoreLimits is set.
         */
        public boolean addEnchant(Enchantment e, int level, boolean ignoreLimits) { return !Objects.equals(enchants.put(e, level), level); }
        public void addItemFlags(ItemFlag... f) { flags.addAll(Arrays.asList(f)); }

        public Meta clone() {
            Meta m = new Meta();
            m.name = name;
            m.setLore(lore);
            m.enchants.putAll(enchants);
            m.flags.addAll(flags);
            return m;
        }

        public boolean equals(Object o) {
            return o instanceof Meta m && Objects.equals(name, m.name) && Objects.equals(lore, m.lore)
                    && enchants.equals(m.enchants) && flags.equals(m.flags);
        }

        public int hashCode() { return Objects.hash(name, lore, enchants, flags); }
    }
}
