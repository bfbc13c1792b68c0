// Part of the stand-in server: an online player (CraftPlayer's place). It holds what a server holds
// for a player and records everything the player was sent or shown.
package host;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.*;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.*;
import net.md_5.bungee.api.chat.hover.content.Content;
import net.md_5.bungee.api.chat.hover.content.Text;
import org.bukkit.*;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.block.BlockFace;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;

public class HostPlayer extends HostEntity implements Player {

    final String name;
    boolean op, online = true, allowFlight, flying;
    final Map<String, Boolean> perms = new HashMap<>();
    GameMode gameMode = GameMode.SURVIVAL;
    int food = 20;
    float saturation = 5;
    final HostInventory.PlayerInv inventory = new HostInventory.PlayerInv(this);
    final HostInventory crafting = new HostInventory(this, 5, "Crafting");
    HostInventory.View view;
    ItemStack cursor;
    final List<String> messages = Collections.synchronizedList(new ArrayList<>());
    String actionBar, title, subtitle, header, footer, displayName, listName;
    Scoreboard scoreboard;
    final Set<UUID> hidden = new HashSet<>();

    HostPlayer(HostServer server, String name, boolean op) {
        super(server, EntityType.PLAYER, server.world.getSpawnLocation(), HostServer.uuid(name));
        this.name = name;
        this.op = op;
        this.displayName = name;
        this.listName = name;
        this.scoreboard = server.scoreboards.getMainScoreboard();
    }

    // ── Test-facing ──

    /** Everything this player was sent, as plain text lines, in order. */
    public List<String> messages() { synchronized (messages) { return new ArrayList<>(messages); } }
    public String lastActionBar() { return actionBar; }
    public String lastTitle() { return title; }
    public String lastSubtitle() { return subtitle; }
    public String header() { return header; }
    public String footer() { return footer; }
    public HostInventory.View view() { return view; }
    public Set<UUID> hidden() { return hidden; }

    /** Grants (true) or denies (false) a permission node, as a permissions plug-in would. */
    public void permission(String node, boolean value) { perms.put(node.toLowerCase(), value); }

    /**
     * Walks to a new place: as on Paper, the player still stands at the old place while
     * PlayerMoveEvent runs; a cancelled move stays there, and a teleport during the event stands.
     */
    public boolean move(Location to) {
        Location before = location;
        PlayerMoveEvent e = new PlayerMoveEvent(this, getLocation(), to.clone());
        server.plugins.callEvent(e);
        if (e.isCancelled()) return false;
        if (location == before) location = e.getTo().clone();
        return true;
    }

    /** The flight toggle a jump in the air fires; if not cancelled and allowed, the player flies; a cancel is shown with the velocity. */
    public void jump() {
        PlayerToggleFlightEvent e = new PlayerToggleFlightEvent(this, true);
        server.plugins.callEvent(e);
        if (e.isCancelled()) server.emit("[host] " + name + ": flight toggle cancelled, velocity " + velocity);
        else if (allowFlight) flying = true;
    }

    /** Picks the held hotbar slot, as scrolling the hotbar does. */
    public void hold(int slot) { inventory.setHeldItemSlot(slot); }

    /** Right-click in the air with the held item. */
    public void use() {
        server.plugins.callEvent(new PlayerInteractEvent(this, Action.RIGHT_CLICK_AIR, inventory.getItemInMainHand(), null, BlockFace.SELF, EquipmentSlot.HAND));
    }

    /**
     * A left click on a raw slot of the open menu (or of the own inventory when none is open); an
     * uncancelled click takes the item, or puts the cursor's item into an empty slot.
     */
    public void click(int rawSlot) {
        InventoryView v = getOpenInventory();
        InventoryAction action = v.getItem(rawSlot) != null ? InventoryAction.PICKUP_ALL : cursor != null ? InventoryAction.PLACE_ALL : InventoryAction.NOTHING;
        // The slot type is always CONTAINER, whatever the slot, unlike Paper, which derives it
        // from the raw slot.
        InventoryClickEvent e = new InventoryClickEvent(v, InventoryType.SlotType.CONTAINER, rawSlot, ClickType.LEFT, action);
        server.plugins.callEvent(e);
        if (!e.isCancelled() && v.getItem(rawSlot) != null) {
            server.emit("[host] " + name + " took " + HostInventory.name(v.getItem(rawSlot)) + " from slot " + rawSlot);
            cursor = v.getItem(rawSlot);
            v.setItem(rawSlot, null);
        } else if (!e.isCancelled() && action == InventoryAction.PLACE_ALL) {
            server.emit("[host] " + name + " put " + HostInventory.name(cursor) + " into slot " + rawSlot);
            v.setItem(rawSlot, cursor);
            cursor = null;
        }
    }

    /** Right-click on an entity of the world, by its id. */
    public void interact(int entityId) {
        for (HostEntity en : server.world.entities)
            if (en.id == entityId && !en.dead) {
                server.plugins.callEvent(new PlayerInteractEntityEvent(this, en, EquipmentSlot.HAND));
                return;
            }
        throw new IllegalArgumentException("No entity #" + entityId);
    }

    /** Chat: AsyncPlayerChatEvent off the main thread, then the line goes to its recipients unless cancelled. */
    public void chat(String text) throws InterruptedException {
        AsyncPlayerChatEvent e = new AsyncPlayerChatEvent(true, this, text, new LinkedHashSet<>(server.online.values()));
        Thread t = new Thread(() -> server.plugins.callEvent(e), "Async Chat Thread");
        t.start();
        t.join();
        if (e.isCancelled()) return;
        String line = String.format(e.getFormat(), getDisplayName(), e.getMessage());
        server.logger.info(line);
        for (Player r : e.getRecipients()) ((HostPlayer) r).messages.add(HostServer.plain(line));
    }

    /** Damage of a cause; if the event is not cancelled, health goes down. */
    public void damage(EntityDamageEvent.DamageCause cause, double amount) {
        // Health stops at 0 and no death follows, unlike Paper, so call die() to fire
        // PlayerDeathEvent.
        EntityDamageEvent e = new EntityDamageEvent(this, cause, amount);
        server.plugins.callEvent(e);
        if (e.isCancelled()) server.emit("[host] " + name + ": " + cause + " damage cancelled");
        else server.emit("[host] " + name + ": took " + e.getDamage() + " " + cause + " damage, health " + (health = Math.max(0, health - e.getDamage())));
    }

    /** Breaks a block (BlockBreakEvent); uncancelled, it becomes AIR. */
    public boolean breakBlock(int x, int y, int z) {
        return server.fire(new BlockBreakEvent(server.world.getBlockAt(x, y, z), this),
                name + " breaks " + server.world.typeAt(x, y, z) + " at " + HostWorld.at(x, y, z), () -> server.world.turn(x, y, z, Material.AIR));
    }

    /** Places a block against the one below (BlockPlaceEvent); uncancelled, the block is set. */
    public boolean place(int x, int y, int z, Material type) {
        // The replaced block state is null here, while on Paper the event carries it.
        BlockPlaceEvent e = new BlockPlaceEvent(server.world.getBlockAt(x, y, z), null, server.world.getBlockAt(x, y - 1, z),
                new ItemStack(type), this, true, EquipmentSlot.HAND);
        return server.fire(e, name + " places " + type + " at " + HostWorld.at(x, y, z), () -> server.world.turn(x, y, z, type));
    }

    /** The food level changes (FoodLevelChangeEvent); uncancelled, it is set. */
    public boolean hunger(int level) {
        FoodLevelChangeEvent e = new FoodLevelChangeEvent(this, level);
        return server.fire(e, name + "'s food level changes to " + level, () -> "food " + (food = e.getFoodLevel()));
    }

    /** Dies (PlayerDeathEvent, keep-inventory off): the inventory's items drop, and it is emptied unless kept. */
    public boolean die() {
        List<ItemStack> drops = new ArrayList<>();
        for (ItemStack item : inventory.items) if (item != null) drops.add(item);
        // The drops are the inventory's own stacks and nothing lands in the world, and health and
        // respawn are left alone.
        PlayerDeathEvent e = new PlayerDeathEvent(this, drops, 0, name + " died");
        server.plugins.callEvent(e);
        if (!e.getKeepInventory()) inventory.clear();
        server.emit("[host] " + name + " died: inventory " + (e.getKeepInventory() ? "kept" : "not kept") + ", " + e.getDrops().size() + " items dropped");
        return e.getKeepInventory();
    }

    /**
     * Drags the cursor's item (or the held item when the cursor is empty) over raw slots of the
     * open view (InventoryDragEvent); uncancelled, it is placed there.
     */
    public boolean drag(int... rawSlots) {
        ItemStack item = cursor != null ? cursor : inventory.getItemInMainHand();
        if (item == null) throw new IllegalArgumentException(name + " has nothing to drag");
        InventoryView v = view != null ? view : new HostInventory.OwnScreen(this);
        Map<Integer, ItemStack> slots = new TreeMap<>();
        // Each slot gets the whole stack object, not the even share of its amount that a left drag
        // gives on Paper.
        for (int slot : rawSlots) slots.put(slot, item);
        return server.fire(new InventoryDragEvent(v, null, item, false, slots), name + " drags " + HostInventory.name(item) + " over raw slots " + slots.keySet(), () -> {
            if (item == cursor) cursor = null;
            else inventory.setItem(inventory.held, null);
            slots.keySet().forEach(slot -> v.setItem(slot, item));
            return "placed";
        });
    }

    /** Swaps main and off hand (PlayerSwapHandItemsEvent); uncancelled, they are swapped. */
    public boolean swap() {
        ItemStack main = inventory.getItemInMainHand(), off = inventory.getItem(40);
        // The hands get the items read before the event, and items that a listener sets on the
        // event are ignored, unlike Paper.
        return server.fire(new PlayerSwapHandItemsEvent(this, off, main), name + " swaps hands", () -> {
            inventory.setItem(inventory.held, off);
            inventory.setItem(40, main);
            return "main hand " + HostInventory.name(off) + ", off hand " + HostInventory.name(main);
        });
    }

    /** What the console's `show` prints. */
    public List<String> status() {
        List<String> l = new ArrayList<>();
        l.add("location: " + HostWorld.where(location) + (isOnGround() ? " (on ground)" : " (in the air)") + ", game mode " + gameMode
                + ", flight " + (allowFlight ? "allowed" : "not allowed") + (flying ? ", flying" : ""));
        l.add("health " + health + "/" + getMaxHealth() + ", food " + food + ", saturation " + saturation + ", fire ticks " + fireTicks);
        l.add("display name \"" + HostServer.plain(displayName) + "\", list name \"" + HostServer.plain(listName) + "\"");
        l.add("held slot " + inventory.held + (cursor != null ? ", cursor " + HostInventory.name(cursor) : "") + ", inventory: " + inventory.describe());
        if (!crafting.describe().isEmpty()) l.add("crafting grid: " + crafting.describe());
        if (view != null) l.add("open menu \"" + HostServer.plain(view.getTitle()) + "\": " + ((HostInventory) view.top).describe());
        if (scoreboard instanceof HostScoreboard b && !b.sidebar().isEmpty()) l.add("sidebar: " + String.join(" | ", b.sidebar()));
        for (HostBossBar b : bossBars()) l.add("boss bar " + b);
        if (header != null || footer != null) l.add(("tab header \"" + header + "\", footer \"" + footer + "\"").replace("\n", " / "));
        List<String> hiddenNames = new ArrayList<>();
        for (HostPlayer p : server.online.values()) if (hidden.contains(p.uuid)) hiddenNames.add(p.name);
        if (!hiddenNames.isEmpty()) l.add("cannot see: " + hiddenNames);
        if (title != null) l.add("last title \"" + title + "\" / \"" + subtitle + "\"");
        if (actionBar != null) l.add("last action bar \"" + actionBar + "\"");
        return l;
    }

    /** The boss bars this player sees. */
    public List<HostBossBar> bossBars() {
        List<HostBossBar> l = new ArrayList<>();
        for (HostBossBar b : server.bars) if (b.players.contains(this)) l.add(b);
        return l;
    }

    /** Records a line the player sees and shows it. */
    void show(String text) {
        String t = HostServer.plain(text);
        messages.add(t);
        server.emit("[" + name + "] " + t);
    }

    /** Leaves the server: PlayerQuitEvent, then the quit message is broadcast. */
    void leave(String kickReason) {
        if (!online) return;
        if (kickReason != null) show("disconnected: " + kickReason);
        PlayerQuitEvent e = new PlayerQuitEvent(this, "§e" + name + " left the game");
        server.plugins.callEvent(e);
        online = false;
        view = null;
        server.online.remove(name.toLowerCase());
        server.logger.info(name + " left the game");
        if (e.getQuitMessage() != null && !e.getQuitMessage().isEmpty()) server.broadcastMessage(e.getQuitMessage());
    }

    public String toString() { return "HostPlayer{name=" + name + "}"; }

    // ── Player ──

    public String getName() { return name; }
    public boolean isOnline() { return online; }
    public boolean isOp() { return op; }
    /**
     * This is always true, even on a first join, where Paper answers false.
     */
    public boolean hasPlayedBefore() { return true; }
    public Player getPlayer() { return online ? this : null; }

    public boolean hasPermission(String node) { return server.plugins.permitted(perms, op, node); }

    public void sendMessage(String message) { if (message != null) for (String l : message.split("\n")) show(l); }

    /**
     * The fade and stay times are ignored.
     */
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        this.title = HostServer.plain(title);
        this.subtitle = HostServer.plain(subtitle);
        server.emit("[" + name + "] title: " + this.title + " / " + this.subtitle);
    }

    /**
     * The location is ignored.
     */
    public void playSound(Location where, Sound sound, float volume, float pitch) {
        server.emit("[" + name + "] sound " + sound + " (volume " + volume + ", pitch " + pitch + ")");
    }

    public void setPlayerListHeaderFooter(String header, String footer) {
        this.header = HostServer.plain(header);
        this.footer = HostServer.plain(footer);
    }

    public String getDisplayName() { return displayName; }
    public void setDisplayName(String name) { displayName = name == null ? this.name : name; }
    public String getPlayerListName() { return listName; }
    public void setPlayerListName(String name) { listName = name == null ? this.name : name; }
    /**
     * One set serves all plug-ins, unlike Paper, which tracks each hiding plug-in, so any
     * plug-in's showPlayer undoes every hide, and a player can hide itself.
     */
    public void hidePlayer(Plugin plugin, Player other) { hidden.add(other.getUniqueId()); }
    public void showPlayer(Plugin plugin, Player other) { hidden.remove(other.getUniqueId()); }
    public boolean canSee(Player other) { return !hidden.contains(other.getUniqueId()); }
    /**
     * No PlayerKickEvent is fired, unlike Paper, so listeners cannot cancel or change the kick.
     */
    public void kickPlayer(String reason) { leave(reason); }
    public boolean performCommand(String command) { return server.dispatchCommand(this, command); }
    public int getPing() { return 0; }

    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        if (!server.plugins.isOutgoingChannelRegistered(source, channel))
            throw new IllegalArgumentException("Plugin " + source.getName() + " has not registered the outgoing channel " + channel);
        // Paper only sends when the client has registered the channel and refuses an oversized
        // payload, while this stub records every message.
        StringBuilder text = new StringBuilder();
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(message))) {
            while (in.available() > 0) text.append(text.length() > 0 ? ", " : "").append(in.readUTF());
        } catch (Exception e) {
            text = new StringBuilder(message.length + " bytes");
        }
        server.emit("[" + name + "] plugin message on " + channel + ": " + text);
        messages.add("plugin message on " + channel + ": " + text);
    }

    public boolean isOnGround() {
        Location l = getLocation();
        // This is derived from the block under the feet, while Paper uses what the client reports:
        // at y 64.0 it looks at block y 63, the floor of 63.5.
        return server.world.typeAt(l.getBlockX(), (int) Math.floor(l.getY() - 0.5), l.getBlockZ()) != Material.AIR;
    }

    public GameMode getGameMode() { return gameMode; }

    /** As on Paper, creative and spectator allow flight, and survival and adventure take it and any flight away. */
    public void setGameMode(GameMode mode) {
        // No PlayerGameModeChangeEvent is fired, unlike Paper.
        if (mode == gameMode) return;
        gameMode = mode;
        setAllowFlight(mode == GameMode.CREATIVE || mode == GameMode.SPECTATOR);
    }

    public boolean getAllowFlight() { return allowFlight; }
    public void setAllowFlight(boolean flight) { allowFlight = flight; if (!flight) flying = false; }
    public boolean isFlying() { return flying; }

    public void setFlying(boolean value) {
        if (value && !allowFlight) throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
        flying = value;
    }

    public int getFoodLevel() { return food; }
    public void setFoodLevel(int value) { food = value; }
    public void setSaturation(float value) { saturation = value; }
    public PlayerInventory getInventory() { return inventory; }
    public Scoreboard getScoreboard() { return scoreboard; }
    public void setScoreboard(Scoreboard board) { scoreboard = board; }
    /**
     * With no menu open, Paper returns the crafting view with the crafting grid on top, while here
     * the top is the player's inventory, so raw slots are its own indexes.
     */
    public InventoryView getOpenInventory() { return view != null ? view : inventory.ownView(); }

    public InventoryView openInventory(Inventory inv) {
        // Unlike Paper, no InventoryOpenEvent is fired and any previous menu is not closed.
        view = new HostInventory.View(this, inv);
        server.emit("[" + name + "] opened menu \"" + HostServer.plain(view.getTitle()) + "\"");
        return view;
    }

    /**
     * This fires no InventoryCloseEvent, unlike Paper.
     */
    public void closeInventory() { view = null; }

    public Player.Spigot spigot() { return spigot; }

    private final Player.Spigot spigot = new Player.Spigot() {
        public void sendMessage(BaseComponent... components) { sendMessage(ChatMessageType.CHAT, components); }
        public void sendMessage(BaseComponent component) { sendMessage(ChatMessageType.CHAT, component); }

        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            StringBuilder b = new StringBuilder();
            for (BaseComponent c : components) render(c, null, null, b);
            if (type == ChatMessageType.ACTION_BAR) {
                actionBar = b.toString();
                server.emit("[" + name + "] action bar: " + actionBar);
            } else {
                for (String l : b.toString().split("\n")) show(l);
            }
        }
    };

    /**
     * Plain text of a component tree; after each part that carries its own click or hover event,
     * the event in braces, e.g. "Visit our shop [↗] {open_url: https://...} {hover: ...}".
     */
    static void render(BaseComponent c, ClickEvent parentClick, HoverEvent parentHover, StringBuilder b) {
        b.append(HostServer.plain(c instanceof TextComponent t ? t.getText() : c.toPlainText()));
        ClickEvent click = c.getClickEvent() != null ? c.getClickEvent() : parentClick;
        HoverEvent hover = c.getHoverEvent() != null ? c.getHoverEvent() : parentHover;
        if (c instanceof TextComponent && c.getExtra() != null)
            for (BaseComponent e : c.getExtra()) render(e, click, hover, b);
        if (click != null && click != parentClick)
            b.append(" {").append(click.getAction().name().toLowerCase()).append(": ").append(click.getValue()).append('}');
        if (hover != null && hover != parentHover) {
            StringBuilder h = new StringBuilder();
            for (Content content : hover.getContents())
                if (content instanceof Text t) {
                    if (t.getValue() instanceof BaseComponent[] parts) for (BaseComponent p : parts) render(p, null, null, h);
                    else h.append(HostServer.plain(String.valueOf(t.getValue())));
                }
            b.append(" {hover: ").append(h.toString().replace("\n", " / ")).append('}');
        }
    }
}
