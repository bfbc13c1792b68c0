// Stand-in for the Paper/Spigot 1.20.4 API class org.bukkit.event.block.BlockPlaceEvent.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class BlockPlaceEvent extends BlockEvent implements Cancellable {

    protected boolean cancel;
    protected Player player;

    public BlockPlaceEvent(Block placedBlock, BlockState replacedBlockState, Block placedAgainst, ItemStack itemInHand,
                           Player thePlayer, boolean canBuild, EquipmentSlot hand) {
        // Only the placed block and player are kept in this stub, while Bukkit also keeps the
        // replaced state, the block placed against, the item in hand, canBuild and the hand.
        super(placedBlock);
        this.player = thePlayer;
    }

    public Player getPlayer() { return player; }

    @Override public boolean isCancelled() { return cancel; }
    @Override public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
