// Part of the stand-in server: the entities of the stand-in world (CraftEntity's place): villagers,
// armour stands, and the common part of players.
package host;

import io.papermc.paper.threadedregions.scheduler.EntityScheduler;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.util.Vector;

/** An entity: id, type, place, custom name and the flags the plug-in sets; dead after remove(). */
public abstract class HostEntity implements org.bukkit.entity.LivingEntity {

    final HostServer server;
    final int id;
    final EntityType type;
    final UUID uuid;
    Location location;
    String customName;
    boolean nameVisible, ai = true, invulnerable, silent, gravity = true, removeWhenFarAway = true, dead;
    Vector velocity = new Vector();
    int fireTicks;
    double health = 20;

    HostEntity(HostServer server, EntityType type, Location location, UUID uuid) {
        this.server = server;
        this.id = server.nextEntityId++;
        this.type = type;
        this.location = location.clone();
        this.uuid = uuid != null ? uuid : UUID.randomUUID();
    }

    public int getEntityId() { return id; }
    /**
     * This falls back to the type's enum name, such as VILLAGER, not the readable default name
     * that CraftEntity gives.
     */
    public String getName() { return customName != null ? customName : type.name(); }
    public void sendMessage(String message) {}
    public boolean hasPermission(String node) { return false; }
    public boolean isOp() { return false; }
    public double getHealth() { return health; }
    /**
     * There is no range check here, while CraftLivingEntity throws for health below 0 or above the
     * maximum.
     */
    public void setHealth(double h) { health = h; }
    /**
     * This is fixed at 20, and the max-health attribute is not read.
     */
    public double getMaxHealth() { return 20; }
    public void setFallDistance(float distance) {}
    public boolean isOnGround() { return true; }
    public EntityScheduler getScheduler() { return server.scheduler.forEntity(this); }
    public EntityType getType() { return type; }
    public UUID getUniqueId() { return uuid; }
    public Server getServer() { return server; }
    public World getWorld() { return location.getWorld(); }
    public Location getLocation() { return location.clone(); }
    /** Folia refuses the synchronous teleport; so does the stand-in with its Folia switch on. */
    public boolean teleport(Location to) {
        if (server.folia) throw new UnsupportedOperationException("Must use teleportAsync while in region threading");
        // Unlike Paper, this fires no PlayerTeleportEvent for players and moves even a removed
        // entity.
        location = to.clone();
        return true;
    }

    public CompletableFuture<Boolean> teleportAsync(Location to) { location = to.clone(); return CompletableFuture.completedFuture(true); }
    /**
     * This only sets the flag, and the entity stays in the world's entity list, unlike a removed
     * CraftEntity.
     */
    public void remove() { dead = true; }
    public boolean isDead() { return dead; }
    public boolean isValid() { return !dead; }
    public String getCustomName() { return customName; }
    public void setCustomName(String name) { customName = name; }
    public void setCustomNameVisible(boolean flag) { nameVisible = flag; }
    public void setAI(boolean flag) { ai = flag; }
    public void setInvulnerable(boolean flag) { invulnerable = flag; }
    public void setSilent(boolean flag) { silent = flag; }
    public void setGravity(boolean flag) { gravity = flag; }
    public void setRemoveWhenFarAway(boolean flag) { removeWhenFarAway = flag; }
    public Vector getVelocity() { return velocity.clone(); }
    /** Like CraftEntity, refuses a velocity that is not finite. */
    public void setVelocity(Vector v) {
        v.checkFinite();
        velocity = v.clone();
    }
    public void setFireTicks(int ticks) { fireTicks = ticks; }

    /** One line for the console's `entities`. */
    String describe() {
        return "#" + id + " " + type + " \"" + HostServer.plain(customName) + "\"" + (nameVisible ? "" : " (name hidden)")
                + " at " + HostWorld.where(location) + (ai ? "" : " no-AI") + (dead ? " DEAD" : "");
    }

    /** A villager (the plug-in's NPCs). */
    static class Villager extends HostEntity implements org.bukkit.entity.Villager {
        Villager(HostServer s, Location l) { super(s, EntityType.VILLAGER, l, null); }
    }

    /** An armour stand (the plug-in's hologram lines). */
    static class ArmorStand extends HostEntity implements org.bukkit.entity.ArmorStand {
        boolean visible = true, small, marker, basePlate = true, arms;

        ArmorStand(HostServer s, Location l) { super(s, EntityType.ARMOR_STAND, l, null); }

        public void setVisible(boolean flag) { visible = flag; }
        public void setSmall(boolean flag) { small = flag; }
        public void setMarker(boolean flag) { marker = flag; }
        public void setBasePlate(boolean flag) { basePlate = flag; }
        public void setArms(boolean flag) { arms = flag; }

        String describe() { return super.describe() + (visible ? "" : " invisible") + (marker ? " marker" : ""); }
    }
}
