/*
 * Keeps the lobby NPCs in a name-keyed map, loads and spawns them from the npcs file, and rewrites
 * the file's whole npcs section after every create or delete. The constructor loads at once.
 * reload despawns everything, clears the map and loads again. getNPCByEntityId turns an interacted
 * entity id back into its NPC by asking each NPC for its villager's id.
 */
package com.zennotor.customlobby.features.npc;

import com.zennotor.customlobby.CustomLobby;
import com.zennotor.customlobby.utils.LocationUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class NPCManager {

    private final CustomLobby plugin;
    private final Map<String, LobbyNPC> npcs = new HashMap<>();

    public NPCManager(CustomLobby plugin) {
        this.plugin = plugin;
        loadAll();
    }

    // -------------------------------------------------------------------------
    //  Load / Save
    // -------------------------------------------------------------------------

    public void loadAll() {
        // Turning NPCs off only blocks loading. createNPC still spawns and saves regardless.
        if (!plugin.getConfigManager().getMain().getBoolean("npcs.enabled", true)) return;
        FileConfiguration config = plugin.getConfigManager().getNpcs();
        ConfigurationSection section = config.getConfigurationSection("npcs");
        if (section == null) return;

        for (String key : section.getKeys(false)) {
            ConfigurationSection npcSection = section.getConfigurationSection(key);
            if (npcSection == null) continue;

            String locationStr = npcSection.getString("location");
            Location location = LocationUtils.deserialize(locationStr);
            // An entry whose location deserializes to null is skipped, so it is not kept in the
            // map, and the next saveAll drops it from the file.
            if (location == null) continue;

            // Skin and display name default to the config key, and the command defaults to an
            // empty string.
            String skinName = npcSection.getString("skin", key);
            String displayName = npcSection.getString("display-name", key);
            String command = npcSection.getString("command", "");
            List<String> lines = npcSection.getStringList("hologram-lines");

            LobbyNPC npc = new LobbyNPC(plugin, key, location, skinName, displayName, command, lines);
            npcs.put(key, npc);
            npc.spawn();
        }
    }

    public void saveAll() {
        FileConfiguration config = plugin.getConfigManager().getNpcs();
        // Nulling the section first keeps deleted NPCs from staying in the file.
        config.set("npcs", null);

        for (Map.Entry<String, LobbyNPC> entry : npcs.entrySet()) {
            String path = "npcs." + entry.getKey();
            LobbyNPC npc = entry.getValue();
            config.set(path + ".location", LocationUtils.serialize(npc.getLocation()));
            config.set(path + ".skin", npc.getSkinName());
            config.set(path + ".display-name", npc.getDisplayName());
            config.set(path + ".command", npc.getCommand());
            config.set(path + ".hologram-lines", npc.getHologramLines());
        }
        plugin.getConfigManager().save("npcs.yml");
    }

    // -------------------------------------------------------------------------
    //  CRUD
    // -------------------------------------------------------------------------

    public LobbyNPC createNPC(String name, Location location, String skinName,
                               String displayName, String command, List<String> holoLines) {
        LobbyNPC npc = new LobbyNPC(plugin, name, location, skinName, displayName, command, holoLines);
        // put hands back any NPC that already had this name, and its entities are removed before
        // the new one spawns.
        LobbyNPC replaced = npcs.put(name, npc);
        if (replaced != null) replaced.remove();
        npc.spawn();
        saveAll();
        return npc;
    }

    public boolean deleteNPC(String name) {
        LobbyNPC npc = npcs.remove(name);
        if (npc == null) return false;
        npc.remove();
        saveAll();
        return true;
    }

    public LobbyNPC getNPC(String name) {
        return npcs.get(name);
    }

    public Map<String, LobbyNPC> getNPCs() {
        return npcs;
    }

    public LobbyNPC getNPCByEntityId(int entityId) {
        // A linear scan over all NPCs. An unspawned NPC reports -1, so a lookup for -1 returns
        // whichever unspawned NPC the map yields first.
        for (LobbyNPC npc : npcs.values()) {
            if (npc.getEntityId() == entityId) return npc;
        }
        return null;
    }

    public void reload() {
        // Entities are despawned before the map is cleared, because after clearing they can no
        // longer be reached to remove them.
        for (LobbyNPC npc : npcs.values()) {
            npc.remove();
        }
        npcs.clear();
        loadAll();
    }
}
