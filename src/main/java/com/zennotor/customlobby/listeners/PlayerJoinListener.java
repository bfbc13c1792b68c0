/*
 * Prepares a joining player: it sets or hides the join message from config, records the player in
 * the database, resets game mode, food, health and fire, and decides whether flight is allowed.
 * Lobby features are then staggered through per-entity delayed tasks: spawn teleport after 5
 * ticks, hotbar after 10, scoreboard and tab list after 15, boss bar after 20, sound after 25 and
 * welcome title after 30. Each delayed task first checks that the player is still online, since
 * they may leave before it runs. Vanish and AFK activity are applied at once.
 */
package com.zennotor.customlobby.listeners;

import com.zennotor.customlobby.CustomLobby;
import com.zennotor.customlobby.utils.ColorUtils;
import com.zennotor.customlobby.utils.FoliaUtils;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {

    private final CustomLobby plugin;

    public PlayerJoinListener(CustomLobby plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        if (plugin.getConfigManager().getMain().getBoolean("join-quit.enabled", true)) {
            String joinMsg = plugin.getConfigManager().getMain().getString("join-quit.join.message", "&8[&a+&8] &7{player}");
            joinMsg = ColorUtils.colorize(joinMsg.replace("{player}", player.getName()));
            boolean broadcast = plugin.getConfigManager().getMain().getBoolean("join-quit.join.broadcast", true);
            if (broadcast) {
                // When broadcast is off, the message is set to null, which hides the join line;
                // with join-quit disabled the server's own message is left as is.
                event.setJoinMessage(joinMsg);
            } else {
                event.setJoinMessage(null);
            }
        }

        plugin.getDatabaseManager().createOrUpdatePlayer(player.getUniqueId(), player.getName());

        if (plugin.getConfigManager().getMain().getBoolean("spawn.teleport-on-join", true)) {
            FoliaUtils.runForEntityLater(plugin, player, () -> {
                if (player.isOnline()) plugin.getSpawnManager().teleportToSpawn(player);
            }, 5L);
        }

        player.setGameMode(GameMode.ADVENTURE);
        player.setFoodLevel(20);
        player.setSaturation(20f);
        player.setHealth(player.getMaxHealth());
        player.setFireTicks(0);

        boolean giveOnJoin = plugin.getConfigManager().getMain().getBoolean("fly.give-on-join", false);
        // Flight on join needs both the config flag and the permission; otherwise the allow-flight
        // flag follows double-jump.enabled and active flying is turned off.
        if (giveOnJoin && player.hasPermission("customlobby.fly")) {
            player.setAllowFlight(true);
        } else {
            player.setAllowFlight(plugin.getConfigManager().getMain().getBoolean("double-jump.enabled", true));
            player.setFlying(false);
        }

        FoliaUtils.runForEntityLater(plugin, player, () -> {
            if (player.isOnline()) plugin.getHotbarManager().giveHotbar(player);
        }, 10L);

        FoliaUtils.runForEntityLater(plugin, player, () -> {
            if (player.isOnline()) plugin.getScoreboardManager().setupScoreboard(player);
        }, 15L);

        FoliaUtils.runForEntityLater(plugin, player, () -> {
            if (player.isOnline()) plugin.getTabListManager().updateTabList(player);
        }, 15L);

        FoliaUtils.runForEntityLater(plugin, player, () -> {
            if (player.isOnline()) plugin.getBossBarManager().showBossBar(player);
        }, 20L);

        plugin.getVanishManager().applyVanishToNewPlayer(player);

        // Welcome title shown to the joining player
        if (plugin.getConfigManager().getMain().getBoolean("join-quit.join.title.enabled", true)) {
            // The title and subtitle are built now but sent 30 ticks later, and only the {player}
            // placeholder is filled.
            String title = ColorUtils.colorize(plugin.getConfigManager().getMain()
                    .getString("join-quit.join.title.title", "&6Welcome back!")
                    .replace("{player}", player.getName()));
            String subtitle = ColorUtils.colorize(plugin.getConfigManager().getMain()
                    .getString("join-quit.join.title.subtitle", "&e{player}")
                    .replace("{player}", player.getName()));
            // Fade and stay values are in ticks, so the defaults of 20, 60 and 20 give one second
            // fading in, three seconds shown and one second fading out.
            int fadeIn  = plugin.getConfigManager().getMain().getInt("join-quit.join.title.fade-in", 20);
            int stay    = plugin.getConfigManager().getMain().getInt("join-quit.join.title.stay", 60);
            int fadeOut = plugin.getConfigManager().getMain().getInt("join-quit.join.title.fade-out", 20);

            FoliaUtils.runForEntityLater(plugin, player, () -> {
                if (player.isOnline()) player.sendTitle(title, subtitle, fadeIn, stay, fadeOut);
            }, 30L);
        }

        // The sound manager may be absent, in which case the join sound is skipped rather than
        // scheduled.
        if (plugin.getSoundManager() != null) {
            FoliaUtils.runForEntityLater(plugin, player, () -> {
                if (player.isOnline()) plugin.getSoundManager().play(player, "join");
            }, 25L);
        }

        plugin.getAfkManager().updateActivity(player);
    }
}
