/*
 * Tracks player inactivity and flags idle players as AFK. updateActivity records a timestamp per
 * player, and the repeating task begun by startTask compares it with configured timeouts to mark
 * players AFK and, if enabled, kick them. Entering AFK prefixes the display and tab-list names
 * with a configured tag and saves the previous display name so leaving AFK can restore it; both
 * transitions are announced to the player and broadcast to the server. The three maps are keyed by
 * player UUID and are cleared per player by removePlayer.
 */
package com.zennotor.customlobby.features.afk;

import com.zennotor.customlobby.CustomLobby;
import com.zennotor.customlobby.utils.ColorUtils;
import com.zennotor.customlobby.utils.FoliaUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class AFKManager {

    private final CustomLobby plugin;
    private final Map<UUID, Long> lastActivity = new HashMap<>();
    private final Map<UUID, Boolean> afkStatus = new HashMap<>();
    private final Map<UUID, String> originalNames = new HashMap<>();

    public AFKManager(CustomLobby plugin) {
        this.plugin = plugin;
    }

    public void reload() {}

    public void startTask() {
        if (!plugin.getConfigManager().getMain().getBoolean("afk.enabled", true)) return;

        // The config value is in seconds and is multiplied by 20 ticks per second, so the default
        // 60 gives a 1200-tick period, used as both the initial delay and the repeat interval.
        int checkInterval = plugin.getConfigManager().getMain().getInt("afk.check-interval", 60) * 20;
        FoliaUtils.runTaskTimer(plugin, this::checkAFKPlayers, checkInterval, checkInterval);
    }

    private void checkAFKPlayers() {
        // Timeouts are configured in seconds and converted to milliseconds to compare with
        // System.currentTimeMillis; the defaults are 300 s to become AFK and 600 s to be kicked.
        long timeout = plugin.getConfigManager().getMain().getLong("afk.timeout", 300) * 1000L;
        long kickTimeout = plugin.getConfigManager().getMain().getLong("afk.kick-timeout", 600) * 1000L;
        boolean kickEnabled = plugin.getConfigManager().getMain().getBoolean("afk.kick-enabled", false);

        long now = System.currentTimeMillis();

        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.hasPermission("customlobby.afk.exempt")) continue;

            UUID uuid = player.getUniqueId();
            // A player with no recorded activity defaults to now, giving a difference of zero, so
            // they are never flagged until updateActivity has stored a time for them.
            long lastAct = lastActivity.getOrDefault(uuid, now);
            long diff = now - lastAct;

            // Mark AFK
            if (diff >= timeout && !isAFK(player)) {
                setAFK(player, true);
            }

            // Kick
            if (kickEnabled && diff >= kickTimeout && isAFK(player)) {
                String kickMsg = plugin.getConfigManager().getMain().getString(
                        "afk.kick-reason", "&cKicked for being AFK too long.");
                FoliaUtils.runTask(plugin, () -> player.kickPlayer(ColorUtils.colorize(kickMsg)));
            }
        }
    }

    public void updateActivity(Player player) {
        lastActivity.put(player.getUniqueId(), System.currentTimeMillis());
        if (isAFK(player)) {
            setAFK(player, false);
        }
    }

    public void setAFK(Player player, boolean afk) {
        UUID uuid = player.getUniqueId();
        // Returns early when the state would not change, so repeated calls neither re-broadcast
        // nor overwrite the saved display name.
        boolean was = afkStatus.getOrDefault(uuid, false);
        if (was == afk) return;

        afkStatus.put(uuid, afk);

        if (afk) {
            // Saved before the tag is applied, so leaving AFK restores any custom display name.
            originalNames.put(uuid, player.getDisplayName());
            String afkTag = ColorUtils.colorize(
                    plugin.getConfigManager().getMain().getString("afk.afk-title", "&7[AFK]") + " ");
            player.setDisplayName(afkTag + player.getName());
            player.setPlayerListName(afkTag + player.getName());

            player.sendMessage(plugin.getMessageManager().get("afk.now-afk"));
            Bukkit.broadcastMessage(plugin.getMessageManager().format("afk.player-afk",
                    "{player}", player.getName()));

            // The sound manager may be null, so the check skips the sound instead of failing.
            if (plugin.getSoundManager() != null) {
                plugin.getSoundManager().play(player, "afk-on");
            }
        } else {
            // Falls back to the plain name if nothing was saved; the tab-list name is always reset
            // to the plain name rather than to a saved value.
            String original = originalNames.remove(uuid);
            player.setDisplayName(original != null ? original : player.getName());
            player.setPlayerListName(player.getName());

            player.sendMessage(plugin.getMessageManager().get("afk.no-longer-afk"));
            Bukkit.broadcastMessage(plugin.getMessageManager().format("afk.player-back",
                    "{player}", player.getName()));

            if (plugin.getSoundManager() != null) {
                plugin.getSoundManager().play(player, "afk-off");
            }
        }
    }

    public boolean isAFK(Player player) {
        return afkStatus.getOrDefault(player.getUniqueId(), false);
    }

    public void toggleAFK(Player player) {
        setAFK(player, !isAFK(player));
    }

    /**
     * Drops all three entries without restoring any names, so a returning player starts with no
     * timestamp and not AFK.
     */
    public void removePlayer(UUID uuid) {
        lastActivity.remove(uuid);
        afkStatus.remove(uuid);
        originalNames.remove(uuid);
    }
}
