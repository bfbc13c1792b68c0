// Stand-in for the Paper/Spigot 1.20.4 API class org.bukkit.command.CommandException.
package org.bukkit.command;

public class CommandException extends RuntimeException {

    public CommandException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
