// Stand-in for the Paper/Spigot 1.20.4 API interface org.bukkit.entity.LivingEntity.
package org.bukkit.entity;

public interface LivingEntity extends Damageable {

    void setAI(boolean ai);

    void setRemoveWhenFarAway(boolean remove);
}
