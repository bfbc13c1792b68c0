// Stand-in for the Paper/Spigot 1.20.4 API class org.bukkit.event.block.BlockExplodeEvent.
package org.bukkit.event.block;

import java.util.List;
import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

public class BlockExplodeEvent extends BlockEvent implements Cancellable {

    private final List<Block> blocks;
    private boolean cancel;

    /**
     * yield is ignored in this stub, while Bukkit stores it for getYield and setYield.
     */
    public BlockExplodeEvent(Block what, List<Block> blocks, float yield) {
        super(what);
        this.blocks = blocks;
    }

    /** The live list of blocks the explosion destroys; remove entries to spare them. */
    public List<Block> blockList() { return blocks; }

    @Override public boolean isCancelled() { return cancel; }
    @Override public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
