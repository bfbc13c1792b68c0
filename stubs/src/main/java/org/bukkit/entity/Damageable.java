// Stand-in for the Paper/Spigot 1.20.4 API interface org.bukkit.entity.Damageable.
package org.bukkit.entity;

public interface Damageable extends Entity {

    void setHealth(double health);

    @Deprecated
    double getMaxHealth();
}
