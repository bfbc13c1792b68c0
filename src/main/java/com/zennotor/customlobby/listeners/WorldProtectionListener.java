/*
 * Cancels or changes Bukkit events in protected worlds so the lobby stays intact. Players get no
 * block breaking or placing, no damage, no hunger and no item loss on death, and blocks suffer no
 * fire or explosion damage. Every handler goes through isProtected, which needs both the global
 * protection switch and the world being one WorldManager protects. Building and player rules read
 * world-protection keys from config each time and spare players with the bypass permission, while
 * fire and explosion rules come from WorldManager and apply regardless of who is involved. All
 * handlers except onDeath skip events another listener already cancelled.
 */
package com.zennotor.customlobby.listeners;

import com.zennotor.customlobby.CustomLobby;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.BlockSpreadEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;

/**
 * Applies the world-protection rules in protected worlds while protection is enabled. Holders of
 * the bypass permission are exempt from the rules on players, as InventoryLockListener exempts them.
 */
public class WorldProtectionListener implements Listener {

    private final CustomLobby plugin;

    public WorldProtectionListener(CustomLobby plugin) {
        this.plugin = plugin;
    }

    private boolean isProtected(World world) {
        return plugin.getWorldManager().isProtectionEnabled() && plugin.getWorldManager().isProtectedWorld(world);
    }

    /** Read live, so AdminGUI toggles apply at once. */
    private boolean rule(String key) {
        // A missing key counts as true, so every rule is on until config turns it off; with
        // no-build absent, building is blocked.
        return plugin.getConfigManager().getMain().getBoolean("world-protection." + key, true);
    }

    private boolean appliesTo(Player player) {
        return isProtected(player.getWorld()) && !player.hasPermission("customlobby.bypass.worldprotection");
    }

    private boolean mayNotBuild(Player player) {
        // The rule is read first, so when no-build is false the world and permission checks are
        // skipped.
        return rule("no-build") && appliesTo(player);
    }

    // ── Building ──

    @EventHandler(ignoreCancelled = true)
    public void onBreak(BlockBreakEvent event) {
        // Cancelling leaves the block in place; players with the bypass permission can still edit
        // the lobby.
        if (mayNotBuild(event.getPlayer())) event.setCancelled(true);
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlace(BlockPlaceEvent event) {
        if (mayNotBuild(event.getPlayer())) event.setCancelled(true);
    }

    // ── Players ──

    /** Fall damage is blocked on its own rule, so it stays off even when other damage is allowed. */
    @EventHandler(ignoreCancelled = true)
    public void onDamage(EntityDamageEvent event) {
        // The pattern variable binds the player for the later checks; mobs and other non-player
        // entities still take damage.
        if (!(event.getEntity() instanceof Player player) || !appliesTo(player)) return;
        // no-damage alone cancels every cause; with no-damage false and no-fall-damage true, a
        // fall is cancelled but lava damage goes through.
        if (rule("no-damage") || (event.getCause() == EntityDamageEvent.DamageCause.FALL && rule("no-fall-damage")))
            event.setCancelled(true);
    }

    @EventHandler(ignoreCancelled = true)
    public void onHunger(FoodLevelChangeEvent event) {
        if (!(event.getEntity() instanceof Player player) || !appliesTo(player)) return;
        if (!rule("no-hunger")) return;
        // Cancelling only stops this one change, so the food level is also set to 20, a full bar,
        // to undo any earlier loss.
        event.setCancelled(true);
        player.setFoodLevel(20);
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        if (!appliesTo(event.getEntity()) || !rule("keep-inventory")) return;
        // Clearing the drops and the dropped experience keeps copies of the kept items and levels
        // from also landing on the ground.
        event.setKeepInventory(true);
        event.setKeepLevel(true);
        event.getDrops().clear();
        event.setDroppedExp(0);
    }

    // ── Fire ──

    @EventHandler(ignoreCancelled = true)
    public void onBurn(BlockBurnEvent event) {
        // Fire is stopped at each point where it acts: burning here, ignition and spread in the
        // next two handlers.
        if (plugin.getWorldManager().isNoFire() && isProtected(event.getBlock().getWorld())) event.setCancelled(true);
    }

    @EventHandler(ignoreCancelled = true)
    public void onIgnite(BlockIgniteEvent event) {
        if (plugin.getWorldManager().isNoFire() && isProtected(event.getBlock().getWorld())) event.setCancelled(true);
    }

    @EventHandler(ignoreCancelled = true)
    public void onSpread(BlockSpreadEvent event) {
        // Only spread from a fire block is cancelled, so grass, vines and other spreading blocks
        // keep working.
        if (event.getSource().getType() == Material.FIRE && plugin.getWorldManager().isNoFire()
                && isProtected(event.getBlock().getWorld())) event.setCancelled(true);
    }

    // ── Explosions ──

    @EventHandler(ignoreCancelled = true)
    public void onEntityExplode(EntityExplodeEvent event) {
        if (!plugin.getWorldManager().isNoExplosions() || !isProtected(event.getLocation().getWorld())) return;
        // The block list is emptied as well as the event cancelled, so no blocks are destroyed
        // even if the event is un-cancelled later.
        event.blockList().clear();
        event.setCancelled(true);
    }

    @EventHandler(ignoreCancelled = true)
    public void onBlockExplode(BlockExplodeEvent event) {
        // Block explosions are located by their block's world, entity explosions above by the
        // explosion location.
        if (!plugin.getWorldManager().isNoExplosions() || !isProtected(event.getBlock().getWorld())) return;
        event.blockList().clear();
        event.setCancelled(true);
    }
}
