// Stand-in for the Paper/Spigot 1.20.4 API class org.bukkit.event.entity.EntityExplodeEvent.
package org.bukkit.event.entity;

import java.util.List;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityExplodeEvent extends EntityEvent implements Cancellable {

    private final Location location;
    private final List<Block> blocks;
    private boolean cancel;

    public EntityExplodeEvent(Entity what, Location location, List<Block> blocks, float yield) {
        super(what);
        // yield is ignored in this stub, while Bukkit stores it for getYield and setYield.
        this.location = location;
        this.blocks = blocks;
    }

    /** The live list of blocks the explosion destroys; remove entries to spare them. */
    public List<Block> blockList() { return blocks; }
    public Location getLocation() { return location; }

    @Override public boolean isCancelled() { return cancel; }
    @Override public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
