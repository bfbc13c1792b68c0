/*
 * Draws a text hologram as a column of armour stands, one per line. spawn creates the stands top
 * line first and records them in the same order as lines. remove deletes them, and addLine and
 * removeLine redraw by calling remove and then spawn. update rewrites the stand names in place,
 * filling in built-in placeholders and, when that plugin is loaded, PlaceholderAPI ones.
 */
package com.zennotor.customlobby.features.hologram;

import com.zennotor.customlobby.CustomLobby;
import com.zennotor.customlobby.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

/**
 * A hologram drawn as one invisible marker armour stand per line. The bottom line sits at the
 * location and each line above it is 0.25 higher, so the first line is the top one. The name is
 * only the key in HologramManager, so it is not kept here.
 */
public class Hologram {

    private static final double LINE_SPACING = 0.25;

    private final CustomLobby plugin;
    private final Location location;
    private final List<String> lines;
    private final List<ArmorStand> stands = new ArrayList<>();

    public Hologram(CustomLobby plugin, String name, Location location, List<String> lines) {
        this.plugin = plugin;
        // The location and lines are copied, so later changes to the caller's objects don't move
        // or change the hologram.
        this.location = location.clone();
        this.lines = new ArrayList<>(lines);
    }

    /** Without a loaded world nothing is drawn. */
    public void spawn() {
        World world = location.getWorld();
        if (world == null) return;
        // The top line starts highest. With three lines the stands sit at +0.5, +0.25 and +0.
        double y = (lines.size() - 1) * LINE_SPACING;
        for (String line : lines) {
            // spawn appends to stands without clearing the list, so a redraw must call remove
            // first, as addLine and removeLine do.
            ArmorStand stand = (ArmorStand) world.spawnEntity(location.clone().add(0, y, 0), EntityType.ARMOR_STAND);
            // Spawned names are only colour-coded. Placeholders like {player} show as written
            // until update runs.
            stand.setCustomName(ColorUtils.colorize(line));
            stand.setCustomNameVisible(true);
            stand.setVisible(false);
            stand.setGravity(false);
            stand.setSmall(true);
            stand.setArms(false);
            stand.setBasePlate(false);
            stand.setInvulnerable(true);
            // Marker, invisible, small and without gravity: the stand shows only its name and
            // stays where it is spawned.
            stand.setMarker(true);
            stands.add(stand);
            y -= LINE_SPACING;
        }
    }

    public void remove() {
        for (ArmorStand stand : stands) {
            if (!stand.isDead()) stand.remove();
        }
        stands.clear();
    }

    /**
     * All players share the same stands, so the names show the values for the player passed last.
     */
    public void update(Player player) {
        // Stand i belongs to line i because spawn adds them in line order. Taking the minimum
        // covers a hologram whose world was not loaded, where stands is empty.
        for (int i = 0; i < Math.min(lines.size(), stands.size()); i++) {
            stands.get(i).setCustomName(ColorUtils.colorize(format(lines.get(i), player)));
        }
    }

    private String format(String line, Player player) {
        // The built-in placeholders are replaced first, so PlaceholderAPI sees text that already
        // has them filled in.
        line = line.replace("{player}", player.getName())
                .replace("{online}", String.valueOf(Bukkit.getOnlinePlayers().size()))
                .replace("{server}", plugin.getConfigManager().getMain().getString("general.server-name", "Lobby"));
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            try {
                // Any failure inside PlaceholderAPI is swallowed, and the line keeps only the
                // built-in replacements.
                line = PlaceholderAPI.setPlaceholders(player, line);
            } catch (Exception ignored) {
            }
        }
        return line;
    }

    public Location getLocation() {
        return location;
    }

    /** The live list, which HologramManager saves. */
    public List<String> getLines() {
        return lines;
    }

    public void addLine(String line) {
        lines.add(line);
        remove();
        spawn();
    }

    /** @return false when the index is out of range */
    public boolean removeLine(int index) {
        if (index < 0 || index >= lines.size()) return false;
        lines.remove(index);
        remove();
        spawn();
        return true;
    }
}
