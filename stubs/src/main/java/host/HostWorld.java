// Part of the stand-in server: the one flat world "world" (CraftWorld's place). Any y from -64 to 64
// is STONE unless set otherwise, air above and void below; it holds the changed blocks, the spawned
// entities, game rules, time and weather.
package host;

import java.util.*;
import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class HostWorld implements World {

    final HostServer server;
    final Map<List<Integer>, Material> blocks = new HashMap<>();
    final List<HostEntity> entities = new ArrayList<>();
    final Map<String, Object> rules = new TreeMap<>();
    long time;
    boolean storm, thunder;

    HostWorld(HostServer server) { this.server = server; }

    static String where(Location l) {
        return String.format(Locale.ROOT, "%.1f %.1f %.1f", l.getX(), l.getY(), l.getZ());
    }

    // ── Test-facing ──

    public void setBlock(int x, int y, int z, Material type) { blocks.put(List.of(x, y, z), type); }

    /** Fire starting at a block, from lava (BlockIgniteEvent); uncancelled, the block becomes FIRE. */
    public boolean ignite(int x, int y, int z) {
        return server.fire(new BlockIgniteEvent(getBlockAt(x, y, z), BlockIgniteEvent.IgniteCause.LAVA, null),
                "fire starts at " + at(x, y, z), () -> turn(x, y, z, Material.FIRE));
    }

    /** A block burning away (BlockBurnEvent); uncancelled, it becomes AIR. */
    public boolean burn(int x, int y, int z) {
        return server.fire(new BlockBurnEvent(getBlockAt(x, y, z), null), typeAt(x, y, z) + " at " + at(x, y, z) + " burns",
                () -> turn(x, y, z, Material.AIR));
    }

    /** Fire spreading into a block from a fire beside it, at x + 1, set first (BlockSpreadEvent); uncancelled, the block becomes FIRE. */
    public boolean spread(int x, int y, int z) {
        setBlock(x + 1, y, z, Material.FIRE);
        return server.fire(new BlockSpreadEvent(getBlockAt(x, y, z), getBlockAt(x + 1, y, z), null),
                "fire at " + at(x + 1, y, z) + " spreads to " + at(x, y, z), () -> turn(x, y, z, Material.FIRE));
    }

    /**
     * A TNT-like entity (EntityExplodeEvent), or the block itself (BlockExplodeEvent), explodes at a
     * block; the non-air blocks within 2 are in the event's list, and those left in it become AIR.
     */
    public boolean explode(int x, int y, int z, boolean byBlock) {
        List<Block> blown = new ArrayList<>();
        for (int dx = -2; dx <= 2; dx++) for (int dy = -2; dy <= 2; dy++) for (int dz = -2; dz <= 2; dz++)
            if (typeAt(x + dx, y + dy, z + dz) != Material.AIR) blown.add(getBlockAt(x + dx, y + dy, z + dz));
        Location l = new Location(this, x + 0.5, y, z + 0.5);
        Cancellable e = byBlock ? new BlockExplodeEvent(getBlockAt(x, y, z), blown, 4f)
                : new EntityExplodeEvent(new HostEntity(server, EntityType.PRIMED_TNT, l, null) { }, l, blown, 4f);
        return server.fire(e, (byBlock ? "the block" : "TNT") + " at " + at(x, y, z) + " explodes, " + blown.size() + " blocks in reach", () -> {
            for (Block b : blown) ((HostBlock) b).setType(Material.AIR);
            return blown.size() + " destroyed";
        });
    }

    public List<HostEntity> entities() { return entities; }
    public Map<String, Object> rules() { return rules; }

    /** Time, weather and game rules, for the console's `entities`. */
    String status() { return "world: time " + time + (storm ? ", storm" : "") + (thunder ? ", thunder" : "") + ", rules " + rules + ", changed blocks " + blocks.size(); }

    /** Sets a block and says so, for the console's lines. */
    String turn(int x, int y, int z, Material type) {
        setBlock(x, y, z, type);
        return "block " + at(x, y, z) + " is now " + type;
    }

    static String at(int x, int y, int z) { return x + " " + y + " " + z; }

    Material typeAt(int x, int y, int z) {
        return blocks.getOrDefault(List.of(x, y, z), y <= 64 && y >= -64 ? Material.STONE : Material.AIR);
    }

    // ── World ──

    public String getName() { return "world"; }
    public Location getSpawnLocation() { return new Location(this, 0.5, 65, 0.5); }
    /**
     * A new block comes back on each call, and it defines no equals, so two reads of one position
     * are not equal, unlike Paper's blocks, which compare by world and position.
     */
    public Block getBlockAt(int x, int y, int z) { return new HostBlock(x, y, z); }
    public Block getBlockAt(Location l) { return getBlockAt(l.getBlockX(), l.getBlockY(), l.getBlockZ()); }
    public List<Player> getPlayers() { return new ArrayList<>(server.online.values()); }

    public int getHighestBlockYAt(int x, int z) {
        int top = 64;
        for (List<Integer> k : blocks.keySet()) if (k.get(0) == x && k.get(2) == z) top = Math.max(top, k.get(1));
        // As on Paper, a column with no block gives one below the lowest y.
        while (top >= -64 && typeAt(x, top, z) == Material.AIR) top--;
        return top;
    }

    public int getHighestBlockYAt(Location l) { return getHighestBlockYAt(l.getBlockX(), l.getBlockZ()); }

    public Entity spawnEntity(Location l, EntityType type) {
        // Only villagers and armor stands are made here; Paper spawns any spawnable type.
        HostEntity e = switch (type) {
            case VILLAGER -> new HostEntity.Villager(server, l);
            case ARMOR_STAND -> new HostEntity.ArmorStand(server, l);
            default -> throw new IllegalArgumentException("The stand-in server cannot spawn " + type);
        };
        entities.add(e);
        return e;
    }

    public void spawnParticle(Particle particle, Location l, int count, double dx, double dy, double dz, double extra) {
        server.emit("[world] particle " + particle + " x" + count + " at " + where(l));
    }

    public void playSound(Location l, Sound sound, float volume, float pitch) {
        server.emit("[world] sound " + sound + " at " + where(l) + " (volume " + volume + ", pitch " + pitch + ")");
    }

    public <T> boolean setGameRule(GameRule<T> rule, T value) { rules.put(rule.getName(), value); return true; }
    /**
     * An unset rule reads null here, where Paper returns the rule's default value.
     */
    @SuppressWarnings("unchecked")
    public <T> T getGameRuleValue(GameRule<T> rule) { return (T) rules.get(rule.getName()); }
    /**
     * Returns the stored value as is; Paper gives the time of day from 0 to 23999, so after
     * setTime(30000) Paper reads 6000 where this reads 30000.
     */
    public long getTime() { return time; }
    public void setTime(long t) { time = t; }
    public void setStorm(boolean s) { storm = s; }
    public void setThundering(boolean t) { thunder = t; }

    /** A block of this world: its type is read from and written to the world's map. */
    class HostBlock implements Block {
        final int x, y, z;

        HostBlock(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

        public Material getType() { return typeAt(x, y, z); }
        public void setType(Material type) { setBlock(x, y, z, type); }
        public int getX() { return x; }
        public int getY() { return y; }
        public int getZ() { return z; }
        public World getWorld() { return HostWorld.this; }
        public Location getLocation() { return new Location(HostWorld.this, x, y, z); }
    }
}
