// Stand-in for the Paper/Spigot 1.20.4 API class org.bukkit.command.Command.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public abstract class Command {

    private final String name;
    private List<String> aliases = new ArrayList<>();
    private String description = "";
    private String usageMessage;

    protected Command(String name) {
        this.name = name;
        this.usageMessage = "/" + name;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    /** Default completion: names of the online players the sender can see that start with the last argument. */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        List<String> matches = new ArrayList<>();
        // No arguments give a new mutable empty list here; Bukkit returns an immutable empty list.
        if (args.length == 0) return matches;
        String last = args[args.length - 1].toLowerCase();
        Player senderPlayer = sender instanceof Player p ? p : null;
        for (Player player : Bukkit.getOnlinePlayers()) {
            if ((senderPlayer == null || senderPlayer.canSee(player)) && player.getName().toLowerCase().startsWith(last)) {
                matches.add(player.getName());
            }
        }
        matches.sort(String.CASE_INSENSITIVE_ORDER);
        return matches;
    }

    public String getName() { return name; }

    public List<String> getAliases() { return aliases; }

    public Command setAliases(List<String> aliases) {
        this.aliases = new ArrayList<>(aliases);
        return this;
    }

    public String getDescription() { return description; }

    public Command setDescription(String description) {
        this.description = description == null ? "" : description;
        return this;
    }

    public String getUsage() { return usageMessage; }

    public Command setUsage(String usage) {
        this.usageMessage = usage == null ? "" : usage;
        return this;
    }
}
