// Stand-in for the Paper/Spigot 1.20.4 API enum org.bukkit.entity.EntityType.
package org.bukkit.entity;

public enum EntityType {
    ARMOR_STAND, VILLAGER, PLAYER, PRIMED_TNT
}
