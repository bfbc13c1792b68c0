// Stand-in for the Paper/Spigot 1.20.4 API interface org.bukkit.command.ConsoleCommandSender.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
