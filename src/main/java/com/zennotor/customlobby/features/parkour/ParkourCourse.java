/*
 * Holds one parkour course: its name, start and finish positions, an ordered list of checkpoint
 * positions and a coin reward. Checkpoints can be added, removed by index or cleared, and start,
 * finish and reward can be replaced after creation.
 */
package com.zennotor.customlobby.features.parkour;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

/**
 * Enthält alle Daten eines Parkour-Kurses.
 */
public class ParkourCourse {

    private final String name;
    private Location start;
    private Location finish;
    private final List<Location> checkpoints;
    private int reward;

    public ParkourCourse(String name, Location start, Location finish, List<Location> checkpoints, int reward) {
        this.name = name;
        this.start = start;
        this.finish = finish;
        // The list is copied, so later changes to the caller's list do not alter the course, but
        // the Location objects inside it are still shared.
        this.checkpoints = new ArrayList<>(checkpoints);
        this.reward = reward;
    }

    // ---- Mutation ----

    /** Fügt einen Checkpoint hinzu. */
    public void addCheckpoint(Location location) {
        // A clone is stored, so moving the caller's Location afterwards does not shift the
        // checkpoint.
        checkpoints.add(location.clone());
    }

    /**
     * Entfernt den Checkpoint am angegebenen 0-basierten Index.
     *
     * @return true wenn der Checkpoint existierte und entfernt wurde
     */
    public boolean removeCheckpoint(int index) {
        // Out-of-range indexes, including negative ones, leave the list unchanged; with three
        // checkpoints only 0, 1 and 2 remove anything.
        if (index >= 0 && index < checkpoints.size()) {
            checkpoints.remove(index);
            return true;
        }
        return false;
    }

    /** Löscht alle Checkpoints. */
    public void clearCheckpoints() {
        checkpoints.clear();
    }

    // ---- Getters / Setters ----

    public String getName() {
        return name;
    }

    public Location getStart() {
        return start;
    }

    public Location getFinish() {
        return finish;
    }

    /**
     * Returns the live list, so changes made through it act on the course itself.
     */
    public List<Location> getCheckpoints() {
        return checkpoints;
    }

    public int getReward() {
        return reward;
    }

    public void setStart(Location start) {
        this.start = start.clone();
    }

    public void setFinish(Location finish) {
        this.finish = finish.clone();
    }

    public void setReward(int reward) {
        this.reward = reward;
    }
}
