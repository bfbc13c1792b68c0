/*
 * Turns clicks with builder items into parkour course edits for players in build mode. The builder
 * manager resolves the held item to a type string, which picks the action: set the course start,
 * add a checkpoint, set the finish (each at the player's current location), or leave build mode.
 * The course is looked up by the name the manager holds for the player. Each edit is saved at once
 * and echoed in chat and the action bar. On logout the courses are saved before build mode is
 * force-exited by UUID.
 */
package com.zennotor.customlobby.listeners;

import com.zennotor.customlobby.CustomLobby;
import com.zennotor.customlobby.features.parkour.ParkourBuilderManager;
import com.zennotor.customlobby.features.parkour.ParkourCourse;
import com.zennotor.customlobby.utils.ColorUtils;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * Handles interactions with parkour builder items.
 * Detects which item the player clicks with and places the
 * corresponding position (start / checkpoint / finish) at the
 * player's current location.
 */
public class ParkourBuildListener implements Listener {

    private final CustomLobby plugin;

    public ParkourBuildListener(CustomLobby plugin) {
        this.plugin = plugin;
    }

    // ──────────────────────────────────────────────────────────
    // CLICK: place position / exit builder
    // ──────────────────────────────────────────────────────────

    @EventHandler(priority = EventPriority.HIGH)
    public void onInteract(PlayerInteractEvent event) {
        // Dropping every hand other than the main hand keeps one click from being handled twice,
        // since the interact event can fire once per hand.
        if (event.getHand() != EquipmentSlot.HAND) {
            return;
        }
        
        Player player = event.getPlayer();
        ParkourBuilderManager builder = plugin.getParkourManager().getBuilderManager();

        // Only care about players in build mode
        if (!builder.isInBuildMode(player)) return;

        // Identify which builder item was used
        ItemStack held = player.getInventory().getItemInMainHand();
        // A null type means the held item is not a builder item, so the event is left uncancelled
        // and normal interaction goes on.
        String type = builder.getBuilderType(held);
        if (type == null) return;

        // Always cancel so items can't be placed as blocks
        event.setCancelled(true);

        // Only left or right clicks should trigger actions
        Action action = event.getAction();
        // Cancellation happens before this test, so a physical action while holding a builder item
        // is blocked yet sets nothing.
        boolean isClick = action == Action.RIGHT_CLICK_AIR || action == Action.RIGHT_CLICK_BLOCK
                       || action == Action.LEFT_CLICK_AIR  || action == Action.LEFT_CLICK_BLOCK;
        if (!isClick) return;

        String courseName = builder.getBuildingCourse(player.getUniqueId());
        ParkourCourse course = plugin.getParkourManager().getCourse(courseName);
        // The stored course name can outlive its course, so a missing course ends build mode
        // instead of editing nothing.
        if (course == null) {
            player.sendMessage(ColorUtils.colorize(
                "&c&l✖ &cCourse &e" + courseName + " &cno longer exists! Exiting builder..."));
            builder.exitBuildMode(player);
            return;
        }

        // The exact location is what gets stored, including fractional coordinates, yaw and pitch,
        // not a block position.
        Location loc = player.getLocation();

        switch (type) {
            case "start" -> {
                course.setStart(loc);
                // Each edit is saved right away rather than when build mode ends.
                plugin.getParkourManager().saveAll();
                feedback(player,
                        "&6&l⭐ START point set!",
                        "&8│ &7" + fmtLoc(loc),
                        "&8│ &7Tip: Place a &6Gold Block &7here.");
                builder.sendActionBar(player, "&6⭐ Start set &8│ &aCPs: " +
                        course.getCheckpoints().size() + " &8│ Finish: " +
                        (course.getFinish() != null ? "&a✔" : "&c✖"));
            }
            case "checkpoint" -> {
                course.addCheckpoint(loc);
                plugin.getParkourManager().saveAll();
                // The size is read after adding, so the count shown is the number the new point
                // got: with two checkpoints already set it reads #3.
                int n = course.getCheckpoints().size();
                feedback(player,
                        "&a&l✦ Checkpoint #" + n + " added!",
                        "&8│ &7" + fmtLoc(loc),
                        "&8│ &7Total: &e" + n + " &7– Tip: Place an &aEmerald Block &7here.");
                builder.sendActionBar(player, "&a✦ CP #" + n + " &8│ &7Course: &e" + courseName);
            }
            case "finish" -> {
                course.setFinish(loc);
                plugin.getParkourManager().saveAll();
                feedback(player,
                        "&b&l✔ FINISH point set!",
                        "&8│ &7" + fmtLoc(loc),
                        "&8│ &7Tip: Place a &bDiamond Block &7here.",
                        "&8│ " + (course.getStart() != null ? "&aStart: ✔" : "&cStart: not set yet!"));
                builder.sendActionBar(player, "&b✔ Finish set &8│ Start: " +
                        (course.getStart() != null ? "&a✔" : "&c✖") +
                        " &8│ &aCPs: " + course.getCheckpoints().size());
            }
            // A type string matching none of these cases does nothing, though the click has
            // already been cancelled.
            case "exit" -> builder.exitBuildMode(player);
        }
    }

    // ──────────────────────────────────────────────────────────
    // Safety: always exit when player logs out
    // ──────────────────────────────────────────────────────────

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        ParkourBuilderManager builder = plugin.getParkourManager().getBuilderManager();
        if (builder.isInBuildMode(event.getPlayer())) {
            // Courses are saved first, then the build state is dropped by UUID as the player
            // leaves.
            plugin.getParkourManager().saveAll();
            builder.forceExitBuildMode(event.getPlayer().getUniqueId());
        }
    }

    // ──────────────────────────────────────────────────────────
    // Helpers
    // ──────────────────────────────────────────────────────────

    private void feedback(Player player, String header, String... details) {
        // Each line is colorized and sent as its own message, indented by two spaces.
        player.sendMessage(ColorUtils.colorize("  " + header));
        for (String line : details) {
            player.sendMessage(ColorUtils.colorize("  " + line));
        }
    }

    private String fmt(double v) {
        // Gives one decimal with half-up rounding in the default locale, so 12.25 becomes 12.3 and
        // the separator may be a comma.
        return String.format("%.1f", v);
    }

    private String fmtLoc(Location loc) {
        // For X 10.25, Y 64 and Z -3.75 this gives X: &f10.3 &7Y: &f64.0 &7Z: &f-3.8, with the
        // codes turned into colors later by colorize.
        return "X: &f" + fmt(loc.getX()) +
               " &7Y: &f" + fmt(loc.getY()) +
               " &7Z: &f" + fmt(loc.getZ());
    }
}
