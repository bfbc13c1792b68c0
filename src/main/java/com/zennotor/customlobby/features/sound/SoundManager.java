package com.zennotor.customlobby.features.sound;

import com.zennotor.customlobby.CustomLobby;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Centralised sound dispatcher.
 * All sounds are configured in sounds.yml, which is read on every play call.
 * <p>
 * Usage:
 * soundManager.play(player, soundKey);
 * soundManager.playAll(soundKey);
 */
public class SoundManager {

    private final CustomLobby plugin;

    public SoundManager(CustomLobby plugin) {
        this.plugin = plugin;
    }

    public void reload() { /* config is read fresh on every play call */ }

    // ── Core play ─────────────────────────────────────────────────────────────

    /**
     * Play the sound configured under sounds.{soundKey} to a player,
     * or to every online player if the entry has broadcast enabled.
     *
     * @param player   The target player.
     * @param soundKey The key in sounds.yml.
     */
    public void play(Player player, String soundKey) {
        FileConfiguration cfg = getSoundsConfig();
        // The global switch defaults to on, but each entry defaults to off, so a key missing from
        // sounds.yml plays nothing.
        if (!cfg.getBoolean("sounds.enabled", true)) return;

        String path = "sounds." + soundKey;
        if (!cfg.getBoolean(path + ".enabled", false)) return;

        // A missing ".sound" falls back to UI_BUTTON_CLICK. A name that cannot be resolved gives
        // null, and the call is skipped after the warning.
        Sound sound = resolveSound(cfg.getString(path + ".sound", "UI_BUTTON_CLICK"));
        if (sound == null) return;

        float volume    = (float) cfg.getDouble(path + ".volume", 1.0);
        float pitch     = (float) cfg.getDouble(path + ".pitch",  1.0);
        boolean broadcast = cfg.getBoolean(path + ".broadcast", false);

        // With broadcast on, the player argument is not used. Every online player hears the sound
        // at their own location.
        if (broadcast) {
            for (Player p : Bukkit.getOnlinePlayers())
                p.playSound(p.getLocation(), sound, volume, pitch);
        } else {
            player.playSound(player.getLocation(), sound, volume, pitch);
        }
    }

    /**
     * Play a sound to all online players.
     */
    public void playAll(String soundKey) {
        // A broadcast entry reaches every player with the first call.
        boolean broadcast = getSoundsConfig().getBoolean("sounds." + soundKey + ".broadcast", false);
        for (Player p : Bukkit.getOnlinePlayers()) {
            play(p, soundKey);
            if (broadcast) return;
        }
    }

    /**
     * Play a raw Sound directly, bypassing the per-key settings in sounds.yml.
     */
    public void playRaw(Player player, Sound sound, float volume, float pitch) {
        // Only the global switch applies here. There are no per-key enabled, volume or pitch
        // settings.
        if (!getSoundsConfig().getBoolean("sounds.enabled", true)) return;
        player.playSound(player.getLocation(), sound, volume, pitch);
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private Sound resolveSound(String name) {
        if (name == null || name.isBlank()) return null;
        try {
            // The name is trimmed and upper-cased first, so " ui_button_click " resolves the same
            // as UI_BUTTON_CLICK.
            return Sound.valueOf(name.trim().toUpperCase());
        } catch (IllegalArgumentException e) {
            plugin.getLogger().warning("[SoundManager] Unknown sound: '" + name
                    + "'. Check sounds.yml. Using no sound.");
            return null;
        }
    }

    /**
     * The config is fetched on every call, so edits to sounds.yml apply without reload() doing
     * anything.
     */
    private FileConfiguration getSoundsConfig() {
        return plugin.getConfigManager().get("sounds.yml");
    }
}
