// Stand-in for the Paper/Spigot 1.20.4 API interface org.bukkit.World.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public interface World {

    String getName();

    Block getBlockAt(Location location);

    int getHighestBlockYAt(Location location);

    Location getSpawnLocation();

    Entity spawnEntity(Location location, EntityType type);

    <T> boolean setGameRule(GameRule<T> rule, T newValue);

    void setTime(long time);

    void setStorm(boolean hasStorm);

    void setThundering(boolean thundering);

    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra);
}
