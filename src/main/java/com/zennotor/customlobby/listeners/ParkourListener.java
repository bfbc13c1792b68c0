package com.zennotor.customlobby.listeners;

import com.zennotor.customlobby.CustomLobby;
import com.zennotor.customlobby.features.parkour.ParkourCourse;
import com.zennotor.customlobby.features.parkour.ParkourSession;
import com.zennotor.customlobby.utils.ColorUtils;
import com.zennotor.customlobby.utils.FoliaUtils;

import java.util.List;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Listens to player movement for the parkour system.
 * Detects:
 *  - Start block (default GOLD_BLOCK)
 *  - Checkpoint blocks (default EMERALD_BLOCK)
 *  - Finish block (default DIAMOND_BLOCK)
 *  - Void detection (below configured Y limit)
 *
 * Movement throttling: only processes when block position actually changes
 * (from.getBlockX/Y/Z != to.getBlockX/Y/Z) to reduce CPU usage.
 */
public class ParkourListener implements Listener {

    private final CustomLobby plugin;

    public ParkourListener(CustomLobby plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onMove(PlayerMoveEvent event) {
        // The config is read on every move event, before any other work.
        if (!plugin.getConfigManager().getMain().getBoolean("parkour.enabled", true)) return;

        Player player = event.getPlayer();

        // ── Throttle: only process when actually moving to a new block ──
        if (sameBlock(event.getFrom(), event.getTo())) return;

        // The server moves the player only after this event, so the new position is the event's.
        Location loc = event.getTo();

        // ── Void check ──────────────────────────────────────────
        double voidY = plugin.getConfigManager().getMain().getDouble("parkour.void-y", -64.0);
        // The comparison is inclusive: with the default -64, standing exactly at Y -64 counts as
        // void. The return skips all parkour checks for this move.
        if (loc.getY() <= voidY) {
            if (plugin.getParkourManager().isOnParkour(player)) {
                plugin.getParkourManager().resetPlayer(player);
            } else {
                handleVoidTeleport(player, voidY);
            }
            return;
        }

        // ── Parkour logic ────────────────────────────────────────
        if (plugin.getParkourManager().isOnParkour(player)) {
            handleActiveParkour(player, loc);
        } else {
            checkParkourStart(player, loc);
        }
    }

    /**
     * Handle checkpoints and finish while player is on a course.
     */
    private void handleActiveParkour(Player player, Location loc) {
        ParkourSession session = plugin.getParkourManager().getSession(player);
        // If no session exists even though isOnParkour was true, nothing is done.
        if (session == null) return;

        ParkourCourse course = session.getCourse();

        Material finishMat = getConfigMaterial("parkour.finish-block", "DIAMOND_BLOCK");
        Material cpMat     = getConfigMaterial("parkour.checkpoint-block", "EMERALD_BLOCK");

        // Finish check
        if (isOnBlock(loc, finishMat) && isSameBlock(loc, course.getFinish())) {
            plugin.getParkourManager().finishParkour(player);
            return;
        }

        // Checkpoint check
        List<Location> checkpoints = course.getCheckpoints();
        // The scan starts at the session's current index, so checkpoints already reached never
        // fire again, and later ones can be reached directly. Example: at index 0, stepping on
        // index 2 of 5 stores 3 and shows "3/5".
        for (int i = session.getCurrentCheckpoint(); i < checkpoints.size(); i++) {
            Location cp = checkpoints.get(i);
            if (isOnBlock(loc, cpMat) && isSameBlock(loc, cp)) {
                session.setCheckpoint(cp, i + 1);
                int total = checkpoints.size();

                player.sendMessage(plugin.getMessageManager().format(
                        "parkour.checkpoint", "{current}", String.valueOf(i + 1), "{total}", String.valueOf(total)));
                plugin.getParkourManager().sendActionBar(player,
                        "&a✔ Checkpoint " + (i + 1) + "/" + total + " reached!");
                if (plugin.getSoundManager() != null)
                    plugin.getSoundManager().play(player, "parkour-checkpoint");
                break; // only trigger one checkpoint per move
            }
        }
    }

    /**
     * Check if player stepped on a start block to begin a course.
     */
    private void checkParkourStart(Player player, Location loc) {
        Material startMat = getConfigMaterial("parkour.start-block", "GOLD_BLOCK");
        if (!isOnBlock(loc, startMat)) return;

        // The first course whose start matches wins, in the iteration order of the course map.
        for (ParkourCourse course : plugin.getParkourManager().getCourses().values()) {
            if (isSameBlock(loc, course.getStart())) {
                plugin.getParkourManager().startParkour(player, course);
                return;
            }
        }
    }

    /**
     * Player fell into the void outside any parkour run.
     * Teleport them to the surface at their X/Z position, or to the spawn where there is none.
     */
    private void handleVoidTeleport(Player player, double voidY) {
        Location loc = player.getLocation();

        // The highest block in this column; +1 puts the player on top of it.
        int surfaceY = loc.getWorld().getHighestBlockYAt(loc);

        Location safeLoc = new Location(loc.getWorld(), loc.getX(), surfaceY + 1,
                loc.getZ(), loc.getYaw(), loc.getPitch());

        // A column with no block above the void line has no surface, so the spawn is used instead.
        if (surfaceY + 1 <= voidY) plugin.getSpawnManager().teleportToSpawn(player);
        else FoliaUtils.teleportPlayer(player, safeLoc);
        player.sendMessage(ColorUtils.colorize("&e&l⚡ &6Void detected! &eTeleported to surface."));
        // Sending the action bar is isolated, so a failure there doesn't undo the teleport or the
        // chat message already sent.
        try {
            player.spigot().sendMessage(ChatMessageType.ACTION_BAR,
                    new TextComponent(ColorUtils.colorize("&e⚡ Void TP – teleported to surface")));
        } catch (Exception ignored) {}
    }

    // ──────────────────────────────────────────────────────────
    // Helpers
    // ──────────────────────────────────────────────────────────

    /**
     * Returns true if the player stayed on the same block coordinate
     * (or has no destination). Used to throttle expensive block checks.
     */
    private boolean sameBlock(Location from, Location to) {
        // A missing destination counts as the same block, so the move is skipped.
        if (to == null) return true;
        return from.getBlockX() == to.getBlockX()
            && from.getBlockY() == to.getBlockY()
            && from.getBlockZ() == to.getBlockZ();
    }

    /**
     * Check if the material at or beneath the player's feet matches.
     */
    private boolean isOnBlock(Location playerLoc, Material material) {
        // Both the block below the feet and the block at feet level are checked. Example: Y 65.0
        // checks blocks 64 and 65.
        Location below = playerLoc.clone();
        below.setY(Math.floor(playerLoc.getY()) - 1);
        Location feet = playerLoc.clone();
        feet.setY(Math.floor(playerLoc.getY()));
        return below.getBlock().getType() == material
            || feet.getBlock().getType() == material;
    }

    /**
     * Check that the player is positioned within the same block column as the target.
     * Uses X/Z exact block match; Y is within 2 blocks of the target.
     */
    private boolean isSameBlock(Location playerLoc, Location target) {
        // An unset position or a different world never matches. Example: a target at block Y 64
        // matches players at block Y 62 to 66.
        if (target == null) return false;
        if (!playerLoc.getWorld().equals(target.getWorld())) return false;
        return playerLoc.getBlockX() == target.getBlockX()
            && playerLoc.getBlockZ() == target.getBlockZ()
            && Math.abs(playerLoc.getBlockY() - target.getBlockY()) <= 2;
    }

    private Material getConfigMaterial(String key, String def) {
        try {
            // The config value is upper-cased. An unknown or missing name falls back to the
            // default, which must itself be a valid Material name.
            return Material.valueOf(
                    plugin.getConfigManager().getMain().getString(key, def).toUpperCase());
        } catch (Exception e) {
            return Material.valueOf(def);
        }
    }
}
