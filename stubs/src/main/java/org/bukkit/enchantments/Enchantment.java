// Stand-in for the Paper/Spigot 1.20.4 API class org.bukkit.enchantments.Enchantment.
package org.bukkit.enchantments;

public abstract class Enchantment {

    /**
     * The only enchantment here, unlike Bukkit's full set.
     */
    public static final Enchantment DURABILITY = new Enchantment("unbreaking", "DURABILITY") {};

    private final String key;
    private final String name;

    private Enchantment(String key, String name) {
        this.key = key;
        this.name = name;
    }

    @Override
    public String toString() {
        return "Enchantment[minecraft:" + key + ", " + name + "]";
    }
}
