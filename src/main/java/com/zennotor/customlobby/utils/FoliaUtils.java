/*
 * Hides the scheduler difference between Folia and other Bukkit servers behind static calls:
 * repeating and one-off global tasks, a delayed task tied to an entity, and a player teleport.
 * Each call first asks isFolia, which looks for a Folia-only class, then uses either Folia's
 * global region or entity scheduler or the ordinary Bukkit scheduler and teleport. On Folia the
 * task is wrapped in a lambda because those schedulers hand a scheduled-task object to the
 * callback.
 */
package com.zennotor.customlobby.utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Runs tasks and teleports on Folia's region schedulers when the server is Folia, and on the
 * Bukkit scheduler everywhere else. Folia rejects the Bukkit scheduler, so every timed task of the
 * plugin goes through here.
 */
public final class FoliaUtils {

    private FoliaUtils() {}

    public static boolean isFolia() {
        // The lookup runs on every call and only checks whether the class exists, so the answer
        // stays the same for the whole server run.
        try {
            Class.forName("io.papermc.paper.threadedregions.RegionizedServer");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Folia's schedulers need a delay and period of at least one tick, so both are raised to 1
     * there.
     */
    public static void runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        if (isFolia()) {
            // A delay of 0 becomes 1 on Folia, so the first run comes one tick later than on
            // Bukkit, which accepts 0.
            Bukkit.getGlobalRegionScheduler().runAtFixedRate(plugin, t -> task.run(),
                    Math.max(1, delay), Math.max(1, period));
        } else {
            Bukkit.getScheduler().runTaskTimer(plugin, task, delay, period);
        }
    }

    /** Runs the task on the next tick, on the main thread or Folia's global region. */
    public static void runTask(Plugin plugin, Runnable task) {
        if (isFolia()) {
            Bukkit.getGlobalRegionScheduler().run(plugin, t -> task.run());
        } else {
            Bukkit.getScheduler().runTask(plugin, task);
        }
    }

    /**
     * On Folia the task runs on the entity's own region. If the entity is gone by then, Folia
     * drops the task (no retired callback is given).
     */
    public static void runForEntityLater(Plugin plugin, Entity entity, Runnable task, long delay) {
        if (isFolia()) {
            // The null argument is the retired callback. On Bukkit the task runs after the delay
            // even if the entity has gone, so callers must check that themselves.
            entity.getScheduler().runDelayed(plugin, t -> task.run(), null, Math.max(1, delay));
        } else {
            Bukkit.getScheduler().runTaskLater(plugin, task, delay);
        }
    }

    /** Folia only allows asynchronous teleports. */
    public static void teleportPlayer(Player player, Location location) {
        if (isFolia()) {
            // The returned future is not awaited, so on Folia the player may not have arrived yet
            // when this method returns.
            player.teleportAsync(location);
        } else {
            player.teleport(location);
        }
    }
}
