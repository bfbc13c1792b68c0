// Stand-in for the Paper/Spigot 1.20.4 API interface org.bukkit.command.CommandSender.
package org.bukkit.command;

import org.bukkit.permissions.Permissible;

public interface CommandSender extends Permissible {

    void sendMessage(String message);

    String getName();
}
