// Stand-in for the Paper/Spigot 1.20.4 API interface org.bukkit.entity.Entity (with Paper's scheduler and teleportAsync).
package org.bukkit.entity;

import io.papermc.paper.threadedregions.scheduler.EntityScheduler;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import org.bukkit.Location;
import org.bukkit.Nameable;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.util.Vector;

public interface Entity extends CommandSender, Nameable {

    Location getLocation();

    World getWorld();

    UUID getUniqueId();

    int getEntityId();

    boolean teleport(Location location);

    CompletableFuture<Boolean> teleportAsync(Location location);

    EntityScheduler getScheduler();

    void setVelocity(Vector velocity);

    boolean isOnGround();

    void setFireTicks(int ticks);

    void setCustomNameVisible(boolean flag);

    void setInvulnerable(boolean flag);

    void setSilent(boolean flag);

    void setGravity(boolean gravity);

    boolean isDead();

    void remove();
}
