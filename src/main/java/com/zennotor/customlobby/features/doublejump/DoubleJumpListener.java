package com.zennotor.customlobby.features.doublejump;

import com.zennotor.customlobby.CustomLobby;
import com.zennotor.customlobby.utils.ColorUtils;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.GameMode;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.util.Vector;

/**
 * Landing grants a charge and enables flight. Pressing jump in mid-air then fires a flight toggle,
 * which is cancelled and turned into a launch.
 */
public class DoubleJumpListener implements Listener {

    private final CustomLobby plugin;

    public DoubleJumpListener(CustomLobby plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onFlightToggle(PlayerToggleFlightEvent event) {
        if (!plugin.getConfigManager().getMain().getBoolean("double-jump.enabled", true)) return;

        Player player = event.getPlayer();

        // Skip for creative/spectator
        if (player.getGameMode() == GameMode.CREATIVE || player.getGameMode() == GameMode.SPECTATOR) return;

        // Only allow if flight is already enabled (double-jump situation)
        if (!player.getAllowFlight()) return;

        // Creative and spectator were skipped above because those modes fly for real and must not
        // be intercepted.
        FileConfiguration config = plugin.getConfigManager().getMain();
        boolean requirePermission = config.getBoolean("double-jump.require-permission", false);
        if (requirePermission && !player.hasPermission("customlobby.doublejump")) return;

        // Cancelling and forcing setFlying(false) keeps the toggle from putting the player into real
        // flight: on cooldown (the charge is kept), without a charge, and before the launch below.
        event.setCancelled(true);
        player.setFlying(false);

        // Check cooldown
        if (plugin.getDoubleJumpManager().isOnCooldown(player)) {
            long remaining = plugin.getDoubleJumpManager().getRemainingCooldown(player);
            // The remaining time is already rounded up to whole seconds.
            sendActionBar(player, "&c\u2716 " + "&cDouble Jump cooldown: &e" + remaining + "s");
            return;
        }

        // Check if player has double jump charge
        if (!plugin.getDoubleJumpManager().hasDoubleJump(player)) return;

        // Apply velocity
        double strength = config.getDouble("double-jump.strength", 1.0);
        double verticalStrength = config.getDouble("double-jump.vertical-strength", 0.6);
        // The horizontal push is the look direction times strength. Y is then overwritten, so even
        // looking down launches the player upward by vertical-strength (0.6 by default).
        Vector velocity = player.getLocation().getDirection().multiply(strength);
        velocity.setY(verticalStrength);
        player.setVelocity(velocity);

        // Set cooldown and remove charge
        plugin.getDoubleJumpManager().setCooldown(player);
        // The charge comes back only through onMove on the next ground contact; allowFlight is
        // left on.
        plugin.getDoubleJumpManager().removeDoubleJump(player);

        // Effects
        String particleName = config.getString("double-jump.particle-effect", "CLOUD");
        // Unknown particle or sound names are ignored and the jump still happens.
        try {
            Particle p = Particle.valueOf(particleName.toUpperCase());
            player.getWorld().spawnParticle(p, player.getLocation(), 15, 0.5, 0.5, 0.5, 0.05);
        } catch (Exception ignored) {
        }

        String soundName = config.getString("double-jump.sound", "ENTITY_CHICKEN_FLAP");
        try {
            Sound s = Sound.valueOf(soundName.toUpperCase());
            player.playSound(player.getLocation(), s, 1.0f, 1.2f);
        } catch (Exception ignored) {
        }

        // ActionBar feedback
        sendActionBar(player, "&a\u2726 Double Jump!");
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        // Runs on every movement event. Holding a charge with flight still allowed returns early, so
        // it is granted at most once per landing.
        if (!plugin.getConfigManager().getMain().getBoolean("double-jump.enabled", true)) return;

        Player player = event.getPlayer();

        // Skip for creative/spectator
        if (player.getGameMode() == GameMode.CREATIVE || player.getGameMode() == GameMode.SPECTATOR) return;

        // Only trigger on ground contact
        if (!player.isOnGround()) return;

        // Already has charge, skip, unless flight was taken away since (a game-mode change does)
        if (plugin.getDoubleJumpManager().hasDoubleJump(player) && player.getAllowFlight()) return;

        // Check permission
        FileConfiguration config = plugin.getConfigManager().getMain();
        boolean requirePermission = config.getBoolean("double-jump.require-permission", false);
        if (requirePermission && !player.hasPermission("customlobby.doublejump")) return;

        // Grant double jump
        plugin.getDoubleJumpManager().grantDoubleJump(player);
        // Allowing flight is what makes the client send the toggle-flight event on the next jump
        // press in mid-air.
        player.setAllowFlight(true);
    }

    private void sendActionBar(Player player, String message) {
        try {
            player.spigot().sendMessage(ChatMessageType.ACTION_BAR,
                    new TextComponent(ColorUtils.colorize(message)));
        } catch (Exception ignored) {
        }
    }
}
