package com.zennotor.customlobby.features.scoreboard;

import com.zennotor.customlobby.CustomLobby;
import com.zennotor.customlobby.utils.ColorUtils;
import com.zennotor.customlobby.utils.FoliaUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Criteria;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Verwaltet Scoreboards für alle Spieler mit Animations- und Placeholder-Unterstützung.
 * Spieler können ihr Scoreboard ein- oder ausschalten.
 */
public class ScoreboardManager {

    private final CustomLobby plugin;

    // Pro-Spieler-Scoreboards
    private final Map<UUID, Scoreboard> playerScoreboards = new HashMap<>();
    /**
     * Kept in step with playerScoreboards. updateScoreboard skips players missing from either map.
     */
    private final Map<UUID, Objective> playerObjectives = new HashMap<>();

    // Spieler, die ihr Scoreboard deaktiviert haben
    private final Set<UUID> toggledOff = new HashSet<>();

    // Animations-Frames für den Titel
    private List<String> titleFrames;
    /**
     * Advanced by the update task before each round of updates.
     */
    private int titleAnimIndex = 0;

    // Bereits gewarnte Platzhalter (um Log-Spam zu vermeiden)
    private final Set<String> warnedPlaceholders = new HashSet<>();

    /**
     * Matches a brace pair with at least one character inside, e.g. "{guild}". group(0) is the
     * whole token including braces.
     */
    private static final Pattern PLACEHOLDER_PATTERN = Pattern.compile("\\{([^}]+)}");

    public ScoreboardManager(CustomLobby plugin) {
        this.plugin = plugin;
        reload();
    }

    /** Lädt Animationsdaten aus der Konfiguration neu. */
    public void reload() {
        // A missing or empty frame list becomes one static title, so titleFrames is never empty
        // after reload.
        titleFrames = plugin.getConfigManager().getMain().getStringList("scoreboard.title-animation.frames");
        if (titleFrames.isEmpty()) {
            String title = plugin.getConfigManager().getMain().getString("scoreboard.title", "&6&lLOBBY");
            titleFrames = Collections.singletonList(title);
        }
    }

    /** Startet den wiederkehrenden Scoreboard-Update-Task. */
    public void startTask() {
        // When disabled no task runs, and setupScoreboard builds nothing either.
        if (!plugin.getConfigManager().getMain().getBoolean("scoreboard.enabled", true))
            return;

        // The interval is in ticks. The default 20 is once per second at 20 ticks per second.
        int interval = plugin.getConfigManager().getMain().getInt("scoreboard.update-interval", 20);
        FoliaUtils.runTaskTimer(plugin, () -> {
            // Math.max avoids a modulo by zero. With 3 frames the index cycles 1, 2, 0.
            titleAnimIndex = (titleAnimIndex + 1) % Math.max(1, titleFrames.size());
            for (Player player : Bukkit.getOnlinePlayers())
                updateScoreboard(player);
        }, interval, interval);
    }

    // ============================================================
    // Toggle
    // ============================================================

    /**
     * Schaltet das Scoreboard für einen Spieler ein oder aus.
     * Ist es aktuell aktiv, wird es deaktiviert; andernfalls wieder aktiviert.
     */
    public void toggle(Player player) {
        if (toggledOff.contains(player.getUniqueId())) {
            toggledOff.remove(player.getUniqueId());
            // setupScoreboard returns early when scoreboards are disabled in the config, but the
            // enabled message is still sent.
            setupScoreboard(player);
            player.sendMessage(ColorUtils.colorize(
                    plugin.getConfigManager().getMain().getString("prefix", "&8[&6Lobby&8] &r")
                            + "&aScoreboard &2enabled&a!"));
        } else {
            toggledOff.add(player.getUniqueId());
            removeScoreboard(player);
            player.sendMessage(ColorUtils.colorize(
                    plugin.getConfigManager().getMain().getString("prefix", "&8[&6Lobby&8] &r")
                            + "&7Scoreboard &8disabled&7!"));
        }
    }

    /** Gibt zurück, ob das Scoreboard des Spielers gerade aktiv ist. */
    public boolean isToggled(Player player) {
        return !toggledOff.contains(player.getUniqueId());
    }

    // ============================================================
    // Setup & Update
    // ============================================================

    /** Richtet das Scoreboard für einen Spieler ein. */
    public void setupScoreboard(Player player) {
        if (!plugin.getConfigManager().getMain().getBoolean("scoreboard.enabled", true))
            return;
        // Spieler, die ihr Scoreboard deaktiviert haben, nicht neu aufbauen
        if (toggledOff.contains(player.getUniqueId()))
            return;

        // Each player gets a fresh scoreboard because the lines hold per-player values. Calling
        // this again replaces the stored scoreboard and objective.
        Scoreboard scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
        String title = ColorUtils.colorize(getCurrentTitle());
        Objective objective = scoreboard.registerNewObjective("lobby", Criteria.DUMMY, title);
        objective.setDisplaySlot(DisplaySlot.SIDEBAR);

        playerScoreboards.put(player.getUniqueId(), scoreboard);
        playerObjectives.put(player.getUniqueId(), objective);
        player.setScoreboard(scoreboard);
        // Fills the lines at once instead of waiting for the next task run.
        updateScoreboard(player);
    }

    /** Aktualisiert Titel und Zeilen des Spieler-Scoreboards. */
    public void updateScoreboard(Player player) {
        // Nicht aktualisieren für Spieler, die das Scoreboard deaktiviert haben
        if (toggledOff.contains(player.getUniqueId()))
            return;

        Scoreboard scoreboard = playerScoreboards.get(player.getUniqueId());
        Objective objective = playerObjectives.get(player.getUniqueId());
        if (scoreboard == null || objective == null)
            return;

        List<String> lines = plugin.getConfigManager().getMain().getStringList("scoreboard.lines");

        // Animierten Titel aktualisieren
        boolean animEnabled = plugin.getConfigManager().getMain()
                .getBoolean("scoreboard.title-animation.enabled", true);
        // With animation off, the title stays at the frame chosen in setupScoreboard.
        if (animEnabled) {
            try {
                objective.setDisplayName(ColorUtils.colorize(getCurrentTitle()));
            } catch (Exception ignored) {
            }
        }

        // Alle alten Zeilen-Scores entfernen
        for (String entry : new HashSet<>(scoreboard.getEntries()))
            scoreboard.resetScores(entry);

        // Neue Zeilen einsetzen (höchste Zahl ganz oben)
        int score = lines.size();
        Set<String> usedEntries = new HashSet<>();

        for (String line : lines) {
            String formatted = formatLine(line, player);
            // Laufende Einträge dürfen nicht doppelt vorhanden sein (technische Scoreboard-Einschränkung)
            while (usedEntries.contains(formatted))
                formatted = formatted + "§r";
            usedEntries.add(formatted);

            objective.getScore(formatted).setScore(score--);
        }
    }

    /**
     * Formatiert eine Scoreboard-Zeile: ersetzt bekannte Platzhalter,
     * wendet PlaceholderAPI an und warnt bei nicht auflösbaren {…}-Platzhaltern.
     */
    private String formatLine(String line, Player player) {
        // Farbcodes auflösen + integrierte Platzhalter
        line = ColorUtils.colorize(line);
        line = line.replace("{player}", player.getName());
        line = line.replace("{server}",
                plugin.getConfigManager().getMain().getString("general.server-name", "Lobby"));
        line = line.replace("{online}", String.valueOf(Bukkit.getOnlinePlayers().size()));
        line = line.replace("{max}", String.valueOf(Bukkit.getMaxPlayers()));
        line = line.replace("{ping}", String.valueOf(player.getPing()));
        line = line.replace("{world}", player.getWorld().getName());
        // The int cast truncates toward zero, e.g. -3.7 shows as -3, not -4.
        line = line.replace("{x}", String.valueOf((int) player.getLocation().getX()));
        line = line.replace("{y}", String.valueOf((int) player.getLocation().getY()));
        line = line.replace("{z}", String.valueOf((int) player.getLocation().getZ()));

        // PlaceholderAPI-Platzhalter auflösen (falls verfügbar)
        boolean hasPAPI = Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null;
        if (hasPAPI) {
            try {
                line = PlaceholderAPI.setPlaceholders(player, line);
            } catch (Exception ignored) {
            }
        }

        // Noch vorhandene {…}-Platzhalter erkennen und an die Konsole warnen
        Matcher m = PLACEHOLDER_PATTERN.matcher(line);
        while (m.find()) {
            String token = m.group(0); // z.B. "{guild}"
            // Each distinct token is warned about once for the lifetime of this manager. reload
            // does not clear the set.
            if (!warnedPlaceholders.contains(token)) {
                warnedPlaceholders.add(token);
                if (!hasPAPI) {
                    plugin.getLogger().warning(
                            "[Scoreboard] Placeholder '" + token
                                    + "' could not be resolved because PlaceholderAPI is not installed!");
                    plugin.getLogger().warning(
                            "[Scoreboard] Install PlaceholderAPI to use '" + token + "'.");
                } else {
                    plugin.getLogger().warning(
                            "[Scoreboard] Placeholder '" + token
                                    + "' was not resolved – is the required expansion installed?");
                }
            }
            // Platzhalter aus der Zeile entfernen, damit die Ausgabe sauber bleibt
            line = line.replace(token, "");
        }

        return line;
    }

    /** Gibt den aktuellen, durch die Animation ausgewählten Titel zurück. */
    private String getCurrentTitle() {
        // Covers the case where reload has not yet filled titleFrames.
        if (titleFrames == null || titleFrames.isEmpty())
            return plugin.getConfigManager().getMain().getString("scoreboard.title", "&6&lLOBBY");
        // The modulo is applied again because a reload can shorten the list while the index is
        // still based on the older list.
        return titleFrames.get(titleAnimIndex % titleFrames.size());
    }

    // ============================================================
    // Entfernen / Herunterfahren
    // ============================================================

    /** Entfernt das Scoreboard eines Spielers (setzt auf das Haupt-Scoreboard zurück). */
    public void removeScoreboard(Player player) {
        // toggledOff is not changed here, so a player who turned the scoreboard off stays off.
        playerScoreboards.remove(player.getUniqueId());
        playerObjectives.remove(player.getUniqueId());
        try {
            // Switches back to the main scoreboard, and errors are ignored.
            player.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
        } catch (Exception ignored) {
        }
    }

    /** Entfernt die Scoreboards aller Online-Spieler. */
    public void disableAll() {
        for (Player player : Bukkit.getOnlinePlayers())
            removeScoreboard(player);
    }
}
