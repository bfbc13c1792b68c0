/*
 * Keeps the loaded parkour courses keyed by name and the running sessions keyed by player UUID.
 * Courses are read from the parkour config on construction and on reload, and each create or
 * delete rewrites the whole courses section and saves the file. A run begins with startParkour,
 * which records a session and teleports the player to the start. resetPlayer sends the player back
 * to the last checkpoint, and finishParkour or quitParkour ends the run and returns the player to
 * spawn. A repeating task shows each session's elapsed time and checkpoint progress in the action
 * bar.
 */
package com.zennotor.customlobby.features.parkour;

import com.zennotor.customlobby.CustomLobby;
import com.zennotor.customlobby.utils.ColorUtils;
import com.zennotor.customlobby.utils.FoliaUtils;
import com.zennotor.customlobby.utils.LocationUtils;
import com.zennotor.customlobby.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Verwaltet alle Parkour-Kurse und aktive Parkour-Sessions.
 */
public class ParkourManager {

    private final CustomLobby plugin;

    // Geladene Kurse  – name → course
    private final Map<String, ParkourCourse> courses = new HashMap<>();

    // Aktive Sessions – playerUUID → session
    private final Map<UUID, ParkourSession> activeSessions = new HashMap<>();

    // Interaktiver Builder-Manager
    private final ParkourBuilderManager builderManager;

    public ParkourManager(CustomLobby plugin) {
        this.plugin = plugin;
        this.builderManager = new ParkourBuilderManager(plugin);
        // Courses are loaded here, so they are available as soon as the manager exists.
        loadAll();
        startActionBarTask();
    }

    // ---- Builder ----

    public ParkourBuilderManager getBuilderManager() {
        return builderManager;
    }

    // ---- Repeating task to update action bar timer ----

    private void startActionBarTask() {
        FoliaUtils.runTaskTimer(plugin, () -> {
            // Looping over a copy stops the loop from failing with ConcurrentModificationException
            // if a session is added or removed while it runs.
            for (Map.Entry<UUID, ParkourSession> entry : new HashMap<>(activeSessions).entrySet()) {
                Player player = Bukkit.getPlayer(entry.getKey());
                // Sessions of offline players are skipped but kept in the map; only finishParkour
                // and quitParkour remove them.
                if (player == null || !player.isOnline())
                    continue;
                ParkourSession session = entry.getValue();
                // Elapsed time counts from session creation and includes time spent after resets;
                // a session started 83,500 ms ago passes 83500 to TimeUtils.
                long elapsed = System.currentTimeMillis() - session.getStartTime();
                // The shown count is the stored checkpoint index, so after setCheckpoint(..., 2)
                // on a course with five checkpoints it reads 2/5.
                int cp = session.getCurrentCheckpoint();
                int total = session.getCourse().getCheckpoints().size();
                String msg = "&6⏱ &e" + TimeUtils.formatTime(elapsed)
                        + " &8│ &7Course: &6" + session.getCourse().getName()
                        + " &8│ &7Checkpoints: &a" + cp + "&8/&a" + total;
                sendActionBar(player, msg);
            }
        }, 5L, 5L); // every 5 ticks = 4 times/sec
    }

    public void sendActionBar(Player player, String message) {
        // Any exception while sending is swallowed, so a failed action bar never interrupts the
        // timer or the finish and reset flows.
        try {
            player.spigot().sendMessage(ChatMessageType.ACTION_BAR,
                    new TextComponent(ColorUtils.colorize(message)));
        } catch (Exception ignored) {
        }
    }

    // ============================================================
    // Laden & Speichern
    // ============================================================

    /** Lädt alle Kurse aus der parkour.yml. */
    public void loadAll() {
        // With parkour disabled nothing is loaded, and the course map stays empty.
        if (!plugin.getConfigManager().getMain().getBoolean("parkour.enabled", true))
            return;

        FileConfiguration config = plugin.getConfigManager().getParkour();
        ConfigurationSection section = config.getConfigurationSection("courses");
        // A missing courses section means no courses and is not treated as an error.
        if (section == null)
            return;

        for (String key : section.getKeys(false)) {
            ConfigurationSection cs = section.getConfigurationSection(key);
            if (cs == null)
                continue;

            Location start = LocationUtils.deserialize(cs.getString("start"));
            Location finish = LocationUtils.deserialize(cs.getString("finish"));
            // A course whose start or finish does not deserialize is skipped entirely, while an
            // unreadable checkpoint only drops that one point.
            if (start == null || finish == null)
                continue;

            List<Location> checkpoints = new ArrayList<>();
            for (String cpStr : cs.getStringList("checkpoints")) {
                Location cp = LocationUtils.deserialize(cpStr);
                if (cp != null)
                    checkpoints.add(cp);
            }

            // A course without its own reward falls back to parkour.rewards.coins in the main
            // config, and then to 100.
            int reward = cs.getInt("reward", plugin.getConfigManager().getMain().getInt("parkour.rewards.coins", 100));
            courses.put(key, new ParkourCourse(key, start, finish, checkpoints, reward));
        }
    }

    /** Speichert alle Kurse in die parkour.yml. */
    public void saveAll() {
        FileConfiguration config = plugin.getConfigManager().getParkour();
        // The whole section is cleared first so that deleted courses do not linger in the file.
        config.set("courses", null);

        for (Map.Entry<String, ParkourCourse> entry : courses.entrySet()) {
            String path = "courses." + entry.getKey();
            ParkourCourse c = entry.getValue();

            config.set(path + ".start", LocationUtils.serialize(c.getStart()));
            config.set(path + ".finish", LocationUtils.serialize(c.getFinish()));

            List<String> cpStrs = new ArrayList<>();
            for (Location cp : c.getCheckpoints())
                cpStrs.add(LocationUtils.serialize(cp));
            config.set(path + ".checkpoints", cpStrs);
            config.set(path + ".reward", c.getReward());
        }

        // Writes to disk on every call, and both createCourse and deleteCourse trigger it.
        plugin.getConfigManager().save("parkour.yml");
    }

    // ============================================================
    // CRUD
    // ============================================================

    public ParkourCourse createCourse(String name, Location start, Location finish) {
        ParkourCourse course = new ParkourCourse(name, start, finish, new ArrayList<>(),
                plugin.getConfigManager().getMain().getInt("parkour.rewards.coins", 100));
        // Any existing course with the same name is replaced.
        courses.put(name, course);
        saveAll();
        return course;
    }

    /**
     * Löscht einen Kurs.
     */
    public boolean deleteCourse(String name) {
        // Returns false when no course had that name, and in that case nothing is saved.
        if (courses.remove(name) == null)
            return false;
        saveAll();
        return true;
    }

    // ============================================================
    // Session-Steuerung
    // ============================================================

    public void startParkour(Player player, ParkourCourse course) {
        // A player may have only one running session; a second start is refused with a message and
        // the current run continues.
        if (isOnParkour(player)) {
            player.sendMessage(plugin.getMessageManager().get("parkour.already-started"));
            return;
        }

        ParkourSession session = new ParkourSession(player.getUniqueId(), course);
        // The session is stored before the teleport, so the start time is taken before the player
        // arrives.
        activeSessions.put(player.getUniqueId(), session);

        FoliaUtils.teleportPlayer(player, course.getStart());

        player.sendMessage(plugin.getMessageManager().format("parkour.started",
                "{name}", course.getName()));

        if (plugin.getSoundManager() != null)
            plugin.getSoundManager().play(player, "parkour-start");
    }

    public void finishParkour(Player player) {
        // Removing the session first makes a second finish call return early, so the reward is not
        // paid twice.
        ParkourSession session = activeSessions.remove(player.getUniqueId());
        if (session == null)
            return;

        long time = System.currentTimeMillis() - session.getStartTime();
        String timeFormatted = TimeUtils.formatTime(time);
        String courseName = session.getCourse().getName();

        long bestTime = plugin.getDatabaseManager().getBestParkourTime(player.getUniqueId(), courseName);
        // A stored best of zero or less counts as no record. With a best of 30000 ms and a time of
        // 25000 ms, this is a new best and 25000 is saved.
        boolean newBest = bestTime <= 0 || time < bestTime;

        if (newBest) {
            plugin.getDatabaseManager().saveParkourTime(player.getUniqueId(), courseName, time);
        }

        sendActionBar(player, "&a✔ &aFinished! Time: &e" + timeFormatted);

        // {best} shows this run's time when it set a new best, and otherwise the stored record.
        player.sendMessage(plugin.getMessageManager().format("parkour.finished",
                "{name}", courseName,
                "{time}", timeFormatted,
                "{best}", newBest ? timeFormatted : TimeUtils.formatTime(bestTime)));

        if (plugin.getSoundManager() != null)
            plugin.getSoundManager().play(player, "parkour-finish");

        if (newBest) {
            player.sendMessage(plugin.getMessageManager().format("parkour.new-best",
                    "{time}", timeFormatted));
        }

        int reward = session.getCourse().getReward();
        // A reward of zero or less pays nothing and sends no reward message.
        if (reward > 0) {
            plugin.getDatabaseManager().addCoins(player.getUniqueId(), reward);
            player.sendMessage(plugin.getMessageManager().format("parkour.reward",
                    "{coins}", String.valueOf(reward)));
        }

        // The spawn teleport comes last, after the time, the record and the reward are handled.
        plugin.getSpawnManager().teleportToSpawn(player);
    }

    public void resetPlayer(Player player) {
        ParkourSession session = activeSessions.get(player.getUniqueId());
        if (session == null)
            return;

        Location checkpoint = session.getLastCheckpoint();
        // Before any checkpoint is set, the player goes back to the course start; the session and
        // its timer keep running.
        FoliaUtils.teleportPlayer(player, checkpoint != null ? checkpoint : session.getCourse().getStart());

        player.sendMessage(plugin.getMessageManager().get("parkour.reset"));
        if (plugin.getSoundManager() != null)
            plugin.getSoundManager().play(player, "parkour-fail");
        sendActionBar(player, "&c✖ &cReset to last checkpoint!");
    }

    public void quitParkour(Player player) {
        // Unlike finishParkour, no time is recorded and no reward is paid. Calling this without a
        // session still clears the action bar and sends the player to spawn.
        activeSessions.remove(player.getUniqueId());
        sendActionBar(player, ""); // clear action bar
        plugin.getSpawnManager().teleportToSpawn(player);
    }

    // ============================================================
    // Getter
    // ============================================================

    public boolean isOnParkour(Player player) {
        return activeSessions.containsKey(player.getUniqueId());
    }

    public ParkourSession getSession(Player player) {
        return activeSessions.get(player.getUniqueId());
    }

    public ParkourCourse getCourse(String name) {
        return courses.get(name);
    }

    /**
     * The live map is returned, so changes made through it bypass saveAll.
     */
    public Map<String, ParkourCourse> getCourses() {
        return courses;
    }

    /** Lädt die parkour.yml neu. */
    public void reload() {
        // Clearing first is needed because loadAll only adds courses and never removes them.
        courses.clear();
        loadAll();
    }
}
