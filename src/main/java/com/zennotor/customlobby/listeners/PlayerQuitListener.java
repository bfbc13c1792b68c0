/*
 * Measures each session's playtime and cleans up after a leaving player. Join times are kept in a
 * concurrent map keyed by UUID and set by the join handler or by recordJoin. On quit the quit
 * message is set or hidden, then the entry is removed and the elapsed seconds go to the database.
 * The player is then removed from the scoreboard, boss bar, AFK, visibility, cosmetics and
 * double-jump managers and taken off any parkour run.
 */
package com.zennotor.customlobby.listeners;

import com.zennotor.customlobby.CustomLobby;
import com.zennotor.customlobby.utils.ColorUtils;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Handles player quit events.
 */
public class PlayerQuitListener implements Listener {

    private final CustomLobby plugin;

    // In-memory join times for playtime tracking; the playtime is stored via DatabaseManager on quit
    private final Map<UUID, Long> joinTimes = new ConcurrentHashMap<>();

    public PlayerQuitListener(CustomLobby plugin) {
        this.plugin = plugin;
    }

    /**
     * Has the same effect as the join handler, for callers that set a join time themselves; an
     * existing time is overwritten.
     */
    public void recordJoin(UUID uuid) {
        joinTimes.put(uuid, System.currentTimeMillis());
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onJoin(PlayerJoinEvent event) {
        // At MONITOR priority this runs after the other join handlers.
        joinTimes.put(event.getPlayer().getUniqueId(), System.currentTimeMillis());
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();

        // Custom quit message
        if (plugin.getConfigManager().getMain().getBoolean("join-quit.enabled", true)) {
            String quitMsg = plugin.getConfigManager().getMain().getString("join-quit.quit.message", "&8[&c-&8] &7{player}");
            quitMsg = ColorUtils.colorize(quitMsg.replace("{player}", player.getName()));
            boolean broadcast = plugin.getConfigManager().getMain().getBoolean("join-quit.quit.broadcast", true);
            if (broadcast) {
                event.setQuitMessage(quitMsg);
            } else {
                event.setQuitMessage(null);
            }
        }

        // Record playtime
        Long joinTime = joinTimes.remove(player.getUniqueId());
        // With no recorded join time, no playtime is added.
        if (joinTime != null) {
            // Integer division drops partial seconds, so 59,999 ms counts as 59.
            long playedSeconds = (System.currentTimeMillis() - joinTime) / 1000;
            plugin.getDatabaseManager().addPlaytime(player.getUniqueId(), playedSeconds);
        }

        // Cleanup
        plugin.getScoreboardManager().removeScoreboard(player);
        plugin.getBossBarManager().hideBossBar(player);
        plugin.getAfkManager().removePlayer(player.getUniqueId());
        plugin.getVisibilityManager().removePlayer(player.getUniqueId());
        plugin.getCosmeticsManager().removePlayer(player.getUniqueId());
        plugin.getDoubleJumpManager().removePlayer(player.getUniqueId());

        // If player was on parkour, quit it
        if (plugin.getParkourManager().isOnParkour(player)) {
            plugin.getParkourManager().quitParkour(player);
        }
    }
}
