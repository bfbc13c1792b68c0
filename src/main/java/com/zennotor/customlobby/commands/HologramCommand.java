/*
 * Handles the hologram admin command. After a permission check, the first argument picks a
 * sub-command that creates, deletes, lists or edits holograms through the plugin's hologram
 * manager. Create, delete and list go straight to the manager, while addline and removeline change
 * a Hologram fetched from it and then call saveAll so the change is written out. Every path
 * returns true, so Bukkit never prints the command's own usage line, and problems are reported
 * through MessageUtils instead.
 */
package com.zennotor.customlobby.commands;

import com.zennotor.customlobby.CustomLobby;
import com.zennotor.customlobby.features.hologram.Hologram;
import com.zennotor.customlobby.utils.ColorUtils;
import com.zennotor.customlobby.utils.LocationUtils;
import com.zennotor.customlobby.utils.MessageUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /hologram create <n> [text1] [text2] ...
 * /hologram delete <n>
 * /hologram list
 * /hologram addline <n> <text>
 * /hologram removeline <n> <line>
 */
public class HologramCommand implements CommandExecutor {

    private final CustomLobby plugin;

    public HologramCommand(CustomLobby plugin) { this.plugin = plugin; }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The permission gates every sub-command, list included, so a sender without it only gets
        // the no-permission message.
        if (!sender.hasPermission("customlobby.hologram.admin")) {
            MessageUtils.sendNoPermission(sender);
            return true;
        }

    if(args.length==0){MessageUtils.sendUsage(sender,"/hologram <create|delete|list|addline|removeline>","/hologram create lobby &6Welcome!");return true;}
    switch(args[0].toLowerCase()){
            case "create" -> {
        // Only players can use this, since the hologram is placed at the sender's current
        // location.
        if(!(sender instanceof Player player)){sendInfo(sender,"This sub-command can only be used by players.");return true;}
        if(args.length<2){MessageUtils.sendUsage(sender,"/hologram create <name> [line1] [line2] ...","/hologram create welcome &6Welcome to the server!");return true;}
        // Each argument after the name becomes its own line, so "/hologram create w &6Hi there"
        // gives the lines "&6Hi" and "there". With no text, a single "&fHologram" line is used.
        String name=args[1];List<String>lines=args.length>2?Arrays.asList(Arrays.copyOfRange(args,2,args.length)):Collections.singletonList("&fHologram");
        plugin.getHologramManager().createHologram(name,player.getLocation(),lines);
        MessageUtils.sendSuccess(sender,"Hologram &e"+name+" &acreated!");
    }
            case "delete" -> {
        // deleteHologram's boolean result decides between the success message and the not-found
        // warning.
        if(args.length<2){MessageUtils.sendUsage(sender,"/hologram delete <name>","/hologram delete welcome");return true;}
        if(plugin.getHologramManager().deleteHologram(args[1]))MessageUtils.sendSuccess(sender,"Hologram &e"+args[1]+" &adeleted!");
        else sendWarning(sender,"Hologram &e"+args[1]+" &enot found!");
    }
            case "list" -> {
        var holos=plugin.getHologramManager().getHolograms();
        if(holos.isEmpty()){sendInfo(sender,"No holograms created yet.");return true;}
        sendInfo(sender,"&6Holograms ("+holos.size()+"):");
        for(var e:holos.entrySet())sender.sendMessage(ColorUtils.colorize("  &8• &e"+e.getKey()+" &8@ &7"+LocationUtils.formatLocation(e.getValue().getLocation())));
    }
            case "addline" -> {
        if(args.length<3){MessageUtils.sendUsage(sender,"/hologram addline <name> <text>","/hologram addline welcome &aClick here!");return true;}
        Hologram h=plugin.getHologramManager().getHologram(args[1]);if(h==null){sendWarning(sender,"Hologram &e"+args[1]+" &enot found!");return true;}
        // All words after the name are joined with single spaces into one line, so "/hologram
        // addline w &aClick here!" adds "&aClick here!". saveAll runs after the change so that it
        // persists.
        h.addLine(String.join(" ",Arrays.copyOfRange(args,2,args.length)));plugin.getHologramManager().saveAll();MessageUtils.sendSuccess(sender,"Line added to hologram &e"+args[1]+"&a!");
    }
            case "removeline" -> {
        if(args.length<3){MessageUtils.sendUsage(sender,"/hologram removeline <name> <line-number>","/hologram removeline welcome 2");return true;}
        Hologram h=plugin.getHologramManager().getHologram(args[1]);if(h==null){sendWarning(sender,"Hologram &e"+args[1]+" &enot found!");return true;}
        // Line numbers are 1-based for users and converted to a 0-based index, so "2" removes
        // index 1. A false result from removeLine is reported with the valid range taken from the
        // current line count, and saveAll runs only on success.
        try{int idx=Integer.parseInt(args[2])-1;if(h.removeLine(idx)){plugin.getHologramManager().saveAll();MessageUtils.sendSuccess(sender,"Line "+(idx+1)+" removed from &e"+args[1]+"&a!");}else sendWarning(sender,"Line index out of range (1–"+h.getLines().size()+").");}
        catch(NumberFormatException e){MessageUtils.sendUsage(sender,"/hologram removeline <name> <number>",null);}
    }
            default -> MessageUtils.sendUsage(sender,"/hologram <create|delete|list|addline|removeline>","/hologram create myHolo &6Hello!");
        }
        return true;
    }
    private void sendInfo(CommandSender s,String m){MessageUtils.sendInfo(s,m);}
private void sendWarning(CommandSender s,String m){MessageUtils.sendWarning(s,m);}
}
