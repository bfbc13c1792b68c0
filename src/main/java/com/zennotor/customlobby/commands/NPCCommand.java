/*
 * Handles the NPC admin command. After a permission check, the first argument selects creating an
 * NPC at the player's location, deleting one by name, or listing all NPCs with their positions,
 * each done through the plugin's NPC manager. Every path returns true, and problems are shown to
 * the sender through MessageUtils.
 */
package com.zennotor.customlobby.commands;

import com.zennotor.customlobby.CustomLobby;
import com.zennotor.customlobby.features.npc.LobbyNPC;
import com.zennotor.customlobby.utils.ColorUtils;
import com.zennotor.customlobby.utils.LocationUtils;
import com.zennotor.customlobby.utils.MessageUtils;

import java.util.Collections;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /npc create <name> [skin-name] [command]
 * /npc delete <name>
 * /npc list
 */
public class NPCCommand implements CommandExecutor {
    private final CustomLobby plugin;
    public NPCCommand(CustomLobby plugin) { this.plugin = plugin; }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Every sub-command, list included, needs customlobby.npc.admin.
        if (!sender.hasPermission("customlobby.npc.admin")) { MessageUtils.sendNoPermission(sender); return true; }
        if (args.length==0) { MessageUtils.sendUsage(sender,"/npc <create|delete|list>","/npc create shopkeeper Steve /shop"); return true; }
        switch (args[0].toLowerCase()) {
            case "create" -> {
                if (!(sender instanceof Player player)) { sendInfo(sender,"Only players can create NPCs."); return true; }
                if (args.length<2) { MessageUtils.sendUsage(sender,"/npc create <name> [skin] [command]","/npc create guard Steve /spawn"); return true; }
                // The skin defaults to the NPC's name and the command to an empty string. Only the
                // single argument after the skin is taken as the command, so "/npc create guard
                // Steve /spawn" gives skin Steve and command "/spawn", while "/npc create guard"
                // gives skin "guard".
                String name=args[1], skin=args.length>2?args[2]:name, cmd=args.length>3?args[3]:"";
                // The display name is the NPC's name with a yellow color code in front, and the
                // NPC gets one extra text line, "&6Click me!".
                plugin.getNpcManager().createNPC(name,player.getLocation(),skin,"&e"+name,cmd,Collections.singletonList("&6Click me!"));
                MessageUtils.sendSuccess(sender,"NPC &e"+name+" &acreated!");
            }
            case "delete" -> {
                if(args.length<2){MessageUtils.sendUsage(sender,"/npc delete <name>","/npc delete guard");return true;}
                // deleteNPC's boolean result decides between the success message and the not-found
                // warning.
                if(plugin.getNpcManager().deleteNPC(args[1]))MessageUtils.sendSuccess(sender,"NPC &e"+args[1]+" &adeleted!");
                else MessageUtils.sendWarning(sender,"NPC &e"+args[1]+" &enot found!");
            }
            case "list" -> {
                Map<String,LobbyNPC> npcs=plugin.getNpcManager().getNPCs();
                if(npcs.isEmpty()){sendInfo(sender,"No NPCs created yet.");return true;}
                sendInfo(sender,"&6NPCs ("+npcs.size()+"):");
                // Each entry is printed as its map key followed by its formatted location.
                for(var e:npcs.entrySet())sender.sendMessage(ColorUtils.colorize("  &8• &e"+e.getKey()+" &8@ &7"+LocationUtils.formatLocation(e.getValue().getLocation())));
            }
            default -> MessageUtils.sendUsage(sender,"/npc <create|delete|list>","/npc create shopkeeper Steve /shop");
        }
        return true;
    }
    private void sendInfo(CommandSender s,String m){MessageUtils.sendInfo(s,m);}
}
