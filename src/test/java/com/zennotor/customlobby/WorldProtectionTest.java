/*
 * Checks the lobby world's protection rules in two ways: by firing Bukkit events at the plug-in
 * through the plugin manager and reading whether it cancelled them, and by acting on a joined
 * player. The first two tests use the default config. keysAndBypassLiftTheRules sets keys before
 * start(), turns rules off one by one and grants the bypass permission. It then restarts with
 * protection disabled altogether. Every block event uses the single block at 2 64 2.
 */
package com.zennotor.customlobby;

import static org.bukkit.event.entity.EntityDamageEvent.DamageCause.ENTITY_ATTACK;
import static org.bukkit.event.entity.EntityDamageEvent.DamageCause.FALL;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.HostPlayer;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/**
 * World protection and the inventory lock in the lobby world. Most events are handed in through
 * the server's plugin manager, as the server would hand them in.
 */
class WorldProtectionTest extends ServerTest {

    /** Fires the event; true when the plug-in cancelled it. */
    boolean cancelled(Event event) {
        server.getPluginManager().callEvent(event);
        // Only works for events that implement Cancellable; any other event fails the cast.
        return ((Cancellable) event).isCancelled();
    }

    Block block() {
        return server.world().getBlockAt(2, 64, 2);
    }

    boolean mayBreak(Player p) {
        return !cancelled(new BlockBreakEvent(block(), p));
    }

    boolean mayEat(Player p) {
        // 14 is the new food level the event asks for.
        return !cancelled(new FoodLevelChangeEvent(p, 14));
    }

    boolean maySwap(Player p) {
        // Null items are enough, since only whether the swap is cancelled is checked.
        return !cancelled(new PlayerSwapHandItemsEvent(p, null, null));
    }

    @Test
    void lobbyWorldStopsBuildingDamageHungerFireExplosionsAndDrops() throws Exception {
        HostPlayer bob = start().join("Bob", false);
        bob.damage(FALL, 3);
        bob.damage(ENTITY_ATTACK, 2);
        // Both fall and attack damage are blocked, so health stays at the full 20.
        assertEquals(20.0, bob.getHealth());
        assertFalse(mayBreak(bob));
        assertTrue(cancelled(new BlockPlaceEvent(block(), null, block(), null, bob, true, EquipmentSlot.HAND)));
        bob.setFoodLevel(15);
        assertFalse(mayEat(bob));
        // Food was set to 15 and the change refused, yet the level is expected back at 20.
        assertEquals(20, bob.getFoodLevel());
        assertTrue(cancelled(new BlockBurnEvent(block(), null)));
        assertTrue(cancelled(new BlockIgniteEvent(block(), BlockIgniteEvent.IgniteCause.LAVA, null)));
        List<Block> blown = new ArrayList<>(List.of(block()));
        assertTrue(cancelled(new EntityExplodeEvent(bob, bob.getLocation(), blown, 1f)));
        // The explosion is cancelled and its list of blown blocks is also emptied.
        assertTrue(blown.isEmpty());
        PlayerDeathEvent death = new PlayerDeathEvent(bob, new ArrayList<>(List.of(new ItemStack(Material.DIRT))), 5, "Bob died");
        server.getPluginManager().callEvent(death);
        // The death drops are cleared.
        assertTrue(death.getDrops().isEmpty());

        // Time is held at 6000, with the daylight and weather cycle rules off.
        assertEquals(6000, server.world().getTime());
        assertEquals(false, server.world().rules().get("doDaylightCycle"));
        assertEquals(false, server.world().rules().get("doWeatherCycle"));
    }

    @Test
    void inventoryIsLockedInTheLobby() throws Exception {
        HostPlayer bob = start().join("Bob", false);
        server.tick(11);
        // Eleven ticks pass the hotbar task, so clicking slot 0 must leave the hotbar item in
        // place.
        bob.click(0);
        assertNotNull(bob.getInventory().getItem(0));
        assertFalse(maySwap(bob));
        assertFalse(bob.drag(36, 37), "a drag over the own inventory");
    }

    /** Each key switches its own rule off; fall damage keeps its own key; the bypass permission lifts the player rules. */
    @Test
    void keysAndBypassLiftTheRules() throws Exception {
        config.put("world-protection.no-damage", false);
        config.put("world-protection.no-build", false);
        config.put("world-protection.no-fire", false);
        config.put("world-protection.lock-time", false);
        config.put("world-protection.lock-inventory", false);
        HostPlayer bob = start().join("Bob", false);
        server.tick(11);
        bob.damage(FALL, 3);
        bob.damage(ENTITY_ATTACK, 2);
        // Fall damage keeps its own key, so the 3 fall damage is still blocked while the 2 attack
        // damage goes through: 20 - 2 = 18.
        assertEquals(18.0, bob.getHealth());
        assertTrue(mayBreak(bob));
        assertFalse(cancelled(new BlockIgniteEvent(block(), BlockIgniteEvent.IgniteCause.LAVA, null)));
        assertEquals(true, server.world().rules().get("doDaylightCycle"));
        // No key for hunger is set here, so the food change is still cancelled.
        assertFalse(mayEat(bob));
        assertTrue(maySwap(bob));
        bob.click(0);
        // With lock-inventory off, the click takes the item out of slot 0.
        assertNull(bob.getInventory().getItem(0));
        assertTrue(bob.drag(37));

        bob.permission("customlobby.bypass.worldprotection", true);
        bob.damage(FALL, 3);
        // With the bypass permission, fall damage now applies: 18 - 3 = 15.
        assertEquals(15.0, bob.getHealth());
        assertTrue(mayEat(bob));
        HostPlayer admin = server.join("Admin", true);
        server.tick(11);
        // The admin's swap and click both go through as well.
        assertTrue(maySwap(admin));
        admin.click(1);
        assertNull(admin.getInventory().getItem(1));

        // world-protection.enabled: false lifts every rule
        server.stop();
        // The server is restarted on the same folder with only the master key set.
        config.clear();
        config.put("world-protection.enabled", false);
        HostPlayer carl = start().join("Carl", false);
        carl.damage(FALL, 3);
        // With protection off, 3 fall damage takes health from 20 to 17.
        assertEquals(17.0, carl.getHealth());
        assertTrue(maySwap(carl));
        assertFalse(cancelled(new BlockBurnEvent(block(), null)));
    }
}
