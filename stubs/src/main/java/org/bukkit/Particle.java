// Stand-in for the Paper/Spigot 1.20.4 API enum org.bukkit.Particle (the constants a lobby uses).
package org.bukkit;

public enum Particle {
    CLOUD, CRIT, CRIT_MAGIC, DRIP_LAVA, ENCHANTMENT_TABLE, END_ROD, FIREWORKS_SPARK, FLAME, HEART, NOTE, PORTAL,
    REDSTONE, SMOKE_NORMAL, SNOWBALL, SNOWFLAKE, SNOW_SHOVEL, SOUL_FIRE_FLAME, SPELL_WITCH, TOTEM, VILLAGER_HAPPY, WATER_SPLASH
}
