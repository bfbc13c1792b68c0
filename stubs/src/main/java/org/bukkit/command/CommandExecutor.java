// Stand-in for the Paper/Spigot 1.20.4 API interface org.bukkit.command.CommandExecutor.
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
