// Stand-in for the Paper/Spigot 1.20.4 API class org.bukkit.event.block.BlockSpreadEvent.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.event.Cancellable;

public class BlockSpreadEvent extends BlockEvent implements Cancellable {

    private final Block source;
    private boolean cancelled;

    public BlockSpreadEvent(Block block, Block source, BlockState newState) {
        // newState is dropped in this stub, while Bukkit keeps it for getNewState.
        super(block);
        this.source = source;
    }

    public Block getSource() { return source; }

    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { this.cancelled = cancel; }
}
