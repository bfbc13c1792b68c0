// Stand-in for the Paper/Spigot 1.20.4 API interface org.bukkit.entity.Villager.
package org.bukkit.entity;

public interface Villager extends LivingEntity {
}
