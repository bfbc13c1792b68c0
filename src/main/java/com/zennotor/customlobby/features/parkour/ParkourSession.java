/*
 * Tracks one player's run on a course: the start time taken when the session is created, and the
 * index and position of the most recently set checkpoint. The manager reads these for the
 * action-bar timer, for resets and for the final time.
 */
package com.zennotor.customlobby.features.parkour;

import java.util.UUID;

import org.bukkit.Location;

/**
 * Hält den Fortschritt eines Spielers während eines laufenden Parkour.
 */
public class ParkourSession {

    private final UUID playerUUID;
    private final ParkourCourse course;
    private final long startTime;
    private int currentCheckpoint;
    private Location lastCheckpoint;

    public ParkourSession(UUID playerUUID, ParkourCourse course) {
        this.playerUUID = playerUUID;
        this.course = course;
        // Fixed at creation and not restarted by resets, so the final time covers the whole run.
        this.startTime = System.currentTimeMillis();
        this.currentCheckpoint = 0;
        // Null means no checkpoint has been reached yet, which makes resetPlayer fall back to the
        // course start.
        this.lastCheckpoint = null;
    }

    /** Setzt den aktuellen Checkpoint (Index) und die zugehörige Position. */
    public void setCheckpoint(Location location, int index) {
        // The index and position are stored as given, without checks; the action bar displays the
        // index as progress.
        this.lastCheckpoint = location;
        this.currentCheckpoint = index;
    }

    // ---- Getters ----

    public UUID getPlayerUUID() {
        return playerUUID;
    }

    public ParkourCourse getCourse() {
        return course;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getCurrentCheckpoint() {
        return currentCheckpoint;
    }

    public Location getLastCheckpoint() {
        return lastCheckpoint;
    }
}
