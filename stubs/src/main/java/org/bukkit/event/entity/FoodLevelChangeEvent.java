// Stand-in for the Paper/Spigot 1.20.4 API class org.bukkit.event.entity.FoodLevelChangeEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;

public class FoodLevelChangeEvent extends EntityEvent implements Cancellable {

    private boolean cancel;
    /**
     * The level is final in this stub, with no setFoodLevel as Bukkit has.
     */
    private final int level;

    public FoodLevelChangeEvent(HumanEntity what, int level) {
        super(what);
        this.level = level;
    }

    public int getFoodLevel() { return level; }

    @Override
    public HumanEntity getEntity() {
        return (HumanEntity) entity;
    }

    @Override public boolean isCancelled() { return cancel; }
    @Override public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
