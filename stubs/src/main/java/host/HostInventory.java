// Part of the stand-in server: inventories (CraftInventory's place): menus made with
// createInventory, the player's own inventory, and the view of an open menu.
package host;

import java.util.*;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.*;

public class HostInventory implements Inventory {

    final InventoryHolder holder;
    final ItemStack[] items;
    final String title;

    HostInventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }
    /**
     * This stores the given object, while CraftInventory stores a copy, so later changes to the
     * stack show here but not there.
     */
    public void setItem(int slot, ItemStack item) { items[slot] = item; }
    public void clear() { Arrays.fill(items, null); }
    public ItemStack[] getContents() { return items.clone(); }

    public void setContents(ItemStack[] contents) {
        clear();
        // Extra entries are dropped here, while CraftInventory throws for an array longer than the
        // inventory.
        System.arraycopy(contents, 0, items, 0, Math.min(contents.length, items.length));
    }
    public InventoryHolder getHolder() { return holder; }

    /** Filled slots as "slot: name", for the console's `show`. */
    List<String> describe() {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < items.length; i++) if (items[i] != null) lines.add(i + ": " + name(items[i]));
        return lines;
    }

    static String name(ItemStack item) {
        if (item == null) return "nothing";
        HostItemFactory.Meta m = item.hasItemMeta() ? (HostItemFactory.Meta) item.getItemMeta() : null;
        String s = item.getType() + (item.getAmount() > 1 ? " x" + item.getAmount() : "");
        if (m == null) return s;
        if (m.name != null) s += " \"" + HostServer.plain(m.name) + "\"";
        if (!m.enchants.isEmpty()) s += " (glowing)";
        if (m.lore != null && !m.lore.isEmpty()) s += " lore: " + HostServer.plain(String.join(" | ", m.lore));
        return s;
    }

    /** The player's own inventory: 36 slots (hotbar 0-8), 4 armour, off hand (40), and the held slot. */
    static class PlayerInv extends HostInventory implements PlayerInventory {
        int held;

        PlayerInv(HostPlayer owner) { super(owner, 41, "Inventory"); }

        public HumanEntity getHolder() { return (HumanEntity) holder; }
        public int getHeldItemSlot() { return held; }
        /**
         * There is no range check here, while Paper throws for a slot outside 0-8.
         */
        public void setHeldItemSlot(int slot) { held = slot; }
        /**
         * This gives null for an empty slot, while Paper gives an AIR stack.
         */
        public ItemStack getItemInMainHand() { return items[held]; }

        /** With no menu open, a click lands in the player's own inventory: slot numbers are its own. */
        View ownView() { return new View((HostPlayer) holder, this); }
    }

    /**
     * The player's own screen with no menu open, numbered as Paper numbers it (drags use it): the
     * crafting grid and its result (raw 0-4) on top, then armour (5-8), main rows (9-35), hotbar
     * (36-44) and off hand (45).
     */
    static class OwnScreen extends View {
        OwnScreen(HostPlayer player) { super(player, player.crafting); }

        public int convertSlot(int raw) { return raw < 5 || raw > 8 && raw < 36 ? raw : raw < 9 ? 44 - raw : raw < 45 ? raw - 36 : 40; }
    }

    /** An open menu: the menu on top, the player's inventory below. */
    public static class View extends InventoryView {
        final HostPlayer player;
        final Inventory top;
        final String title;

        View(HostPlayer player, Inventory top) {
            this.player = player;
            this.top = top;
            this.title = top instanceof HostInventory h && h.title != null ? h.title : "Chest";
        }

        public Inventory getTopInventory() { return top; }
        public Inventory getBottomInventory() { return player.inventory; }
        public HumanEntity getPlayer() { return player; }
        public String getTitle() { return title; }
    }
}
