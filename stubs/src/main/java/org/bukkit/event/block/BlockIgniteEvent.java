// Stand-in for the Paper/Spigot 1.20.4 API class org.bukkit.event.block.BlockIgniteEvent.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class BlockIgniteEvent extends BlockEvent implements Cancellable {

    private boolean cancel;

    public BlockIgniteEvent(Block theBlock, IgniteCause cause, Entity ignitingEntity) {
        // cause and ignitingEntity are dropped in this stub, while Bukkit returns them from
        // getCause and getIgnitingEntity.
        super(theBlock);
    }

    @Override public boolean isCancelled() { return cancel; }
    @Override public void setCancelled(boolean cancel) { this.cancel = cancel; }

    public enum IgniteCause {
        LAVA, FLINT_AND_STEEL, SPREAD, LIGHTNING, FIREBALL, ENDER_CRYSTAL, EXPLOSION, ARROW
    }
}
