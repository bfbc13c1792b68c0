// Stand-in for the Paper/Spigot 1.20.4 API class org.bukkit.event.entity.PlayerDeathEvent.
package org.bukkit.event.entity;

import java.util.List;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerDeathEvent extends EntityDeathEvent {

    private boolean keepLevel;
    private boolean keepInventory;

    public PlayerDeathEvent(Player player, List<ItemStack> drops, int droppedExp, String deathMessage) {
        // deathMessage is dropped in this stub, while Bukkit keeps it for getDeathMessage and
        // setDeathMessage.
        super(player, drops, droppedExp);
    }

    @Override
    public Player getEntity() {
        return (Player) entity;
    }

    public void setKeepLevel(boolean keepLevel) { this.keepLevel = keepLevel; }
    public void setKeepInventory(boolean keepInventory) { this.keepInventory = keepInventory; }
    public boolean getKeepInventory() { return keepInventory; }
}
