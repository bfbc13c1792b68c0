/*
 * Holds one saved NPC's settings and the entities it has spawned. spawn creates the villager plus
 * a stack of name-only armor stands, and remove despawns all of them. The villager's entity id
 * lets the manager match an interacted entity back to this NPC.
 */
package com.zennotor.customlobby.features.npc;

import com.zennotor.customlobby.CustomLobby;
import com.zennotor.customlobby.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Villager;

/**
 * Represents a Lobby NPC.
 * Uses a Villager entity with no AI as the NPC.
 * Hologram lines are shown above via ArmorStands.
 */
public class LobbyNPC {

    private final CustomLobby plugin;
    private final String name;
    private final Location location;
    private final String skinName;
    private final String displayName;
    private final String command;
    private final List<String> hologramLines;

    private Villager entity;
    private final List<ArmorStand> holoStands = new ArrayList<>();

    public LobbyNPC(CustomLobby plugin, String name, Location location, String skinName,
                    String displayName, String command, List<String> hologramLines) {
        this.plugin = plugin;
        this.name = name;
        // The location is cloned, so later changes to the caller's Location object do not move the
        // NPC.
        this.location = location.clone();
        this.skinName = skinName;
        this.displayName = displayName;
        this.command = command;
        this.hologramLines = new ArrayList<>(hologramLines);
    }

    public void spawn() {
        // With no world loaded, nothing spawns. In that case entity stays null and getEntityId
        // reports -1.
        if (location.getWorld() == null) return;

        // spawn does not remove earlier entities itself. NPCManager calls remove on an NPC it
        // replaces or reloads before spawning again.
        entity = (Villager) location.getWorld().spawnEntity(location, EntityType.VILLAGER);
        entity.setCustomName(ColorUtils.colorize(displayName));
        entity.setCustomNameVisible(true);
        entity.setAI(false);
        entity.setInvulnerable(true);
        entity.setSilent(true);
        entity.setRemoveWhenFarAway(false);

        // Spawn hologram lines using ArmorStands
        double yOffset = 2.3;
        for (String line : hologramLines) {
            Location lineLoc = location.clone().add(0, yOffset, 0);
            ArmorStand stand = (ArmorStand) location.getWorld().spawnEntity(lineLoc, EntityType.ARMOR_STAND);
            stand.setCustomName(ColorUtils.colorize(line));
            stand.setCustomNameVisible(true);
            stand.setVisible(false);
            stand.setGravity(false);
            stand.setSmall(true);
            stand.setArms(false);
            stand.setBasePlate(false);
            stand.setInvulnerable(true);
            stand.setMarker(true);
            holoStands.add(stand);
            yOffset += 0.25;
        }
    }

    public void remove() {
        if (entity != null && !entity.isDead()) {
            entity.remove();
        }
        for (ArmorStand stand : holoStands) {
            if (!stand.isDead()) {
                stand.remove();
            }
        }
        // Clearing the list means a later spawn starts a fresh stack instead of adding to stale
        // references.
        holoStands.clear();
    }

    public int getEntityId() {
        // -1 marks an NPC whose villager has not been spawned.
        return entity != null ? entity.getEntityId() : -1;
    }

    public boolean isNPCEntity(int entityId) {
        return entity != null && entity.getEntityId() == entityId;
    }

    public String getName() { return name; }
    public Location getLocation() { return location; }
    public String getSkinName() { return skinName; }
    public String getDisplayName() { return displayName; }
    public String getCommand() { return command; }
    public List<String> getHologramLines() { return hologramLines; }
    public Villager getEntity() { return entity; }
}
