// Stand-in for the Paper/Spigot 1.20.4 API class org.bukkit.event.block.BlockBurnEvent.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

public class BlockBurnEvent extends BlockEvent implements Cancellable {

    private boolean cancelled;

    /**
     * ignitingBlock is dropped in this stub, while Bukkit keeps it for getIgnitingBlock.
     */
    public BlockBurnEvent(Block block, Block ignitingBlock) {
        super(block);
    }

    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { this.cancelled = cancel; }
}
