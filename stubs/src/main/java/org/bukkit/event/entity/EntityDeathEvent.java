// Stand-in for the Paper/Spigot 1.20.4 API class org.bukkit.event.entity.EntityDeathEvent.
package org.bukkit.event.entity;

import java.util.List;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;

public class EntityDeathEvent extends EntityEvent {

    private final List<ItemStack> drops;
    private int dropExp;

    public EntityDeathEvent(LivingEntity entity, List<ItemStack> drops, int droppedExp) {
        super(entity);
        this.drops = drops;
        this.dropExp = droppedExp;
    }

    @Override
    public LivingEntity getEntity() {
        return (LivingEntity) entity;
    }

    /** The live list of items dropped; clear it to drop nothing. */
    public List<ItemStack> getDrops() { return drops; }
    /**
     * This stub stores the value but has no getDroppedExp to read it, unlike Bukkit.
     */
    public void setDroppedExp(int exp) { this.dropExp = exp; }
}
