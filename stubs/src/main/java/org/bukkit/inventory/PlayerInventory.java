// Stand-in for the Paper/Spigot 1.20.4 API interface org.bukkit.inventory.PlayerInventory.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {

    int getHeldItemSlot();

    ItemStack getItemInMainHand();
}
