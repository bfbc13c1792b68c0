// Stand-in for the Paper/Spigot 1.20.4 API class org.bukkit.event.inventory.InventoryClickEvent.
package org.bukkit.event.inventory;

import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {

    private final InventoryAction action;
    private final SlotType slotType;
    private final int whichSlot;
    private final int rawSlot;

    /** slot is the raw slot in the view (InventoryView.OUTSIDE for a click outside the window). */
    public InventoryClickEvent(InventoryView view, SlotType type, int slot, ClickType click, InventoryAction action) {
        // The click type is dropped in this stub, while Bukkit keeps it for getClick, isLeftClick
        // and isShiftClick.
        super(view);
        this.slotType = type;
        this.rawSlot = slot;
        this.whichSlot = view.convertSlot(slot);
        this.action = action;
    }

    /** The item in the clicked slot, read from the view. */
    public ItemStack getCurrentItem() {
        return slotType == SlotType.OUTSIDE ? null : getView().getItem(rawSlot);
    }

    /** The inventory that was clicked, or null outside the window. */
    public Inventory getClickedInventory() { return getView().getInventory(rawSlot); }
    /** The slot index inside the clicked inventory. */
    public int getSlot() { return whichSlot; }
    public InventoryAction getAction() { return action; }
}
