/*
 * Turns right-clicks on villagers registered as lobby NPCs into commands run by the clicking
 * player. Other entities and unregistered villagers pass through untouched. For a registered
 * villager the interaction is cancelled for both hands. The NPC's command, if it has one, is
 * scheduled with FoliaUtils.runTask and run with the player's own permissions, with any leading
 * slash removed.
 */
package com.zennotor.customlobby.listeners;

import com.zennotor.customlobby.CustomLobby;
import com.zennotor.customlobby.features.npc.LobbyNPC;
import com.zennotor.customlobby.utils.FoliaUtils;

import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;

public class NPCListener implements Listener {

    private final CustomLobby plugin;

    public NPCListener(CustomLobby plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInteract(PlayerInteractEntityEvent event) {
        if (!(event.getRightClicked() instanceof Villager villager)) return;

        Player player = event.getPlayer();

        LobbyNPC npc = plugin.getNpcManager().getNPCByEntityId(villager.getEntityId());
        if (npc == null) return;

        // Cancelling happens before the hand check, so the off-hand event is cancelled as well and
        // neither hand reaches the normal villager interaction.
        event.setCancelled(true);
        // The event comes once for each hand; the command runs for the main hand only.
        if (event.getHand() != EquipmentSlot.HAND) return;

        String cmd = npc.getCommand();
        // A null or empty command leaves the click as a plain cancelled interaction.
        if (cmd == null || cmd.isEmpty()) return;

        // Run command as player, without a leading slash
        FoliaUtils.runTask(plugin, () -> {
            if (cmd.startsWith("/")) {
                player.performCommand(cmd.substring(1));
            } else {
                player.performCommand(cmd);
            }
        });
    }
}
