// Stand-in for the Paper/Spigot 1.20.4 API class org.bukkit.event.player.PlayerCommandPreprocessEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerCommandPreprocessEvent extends PlayerEvent implements Cancellable {

    private boolean cancel;
    /**
     * This stub has no setMessage, unlike Bukkit, so handlers cannot rewrite the command.
     */
    private String message;

    public PlayerCommandPreprocessEvent(Player player, String message) {
        super(player);
        this.message = message;
    }

    @Override public boolean isCancelled() { return cancel; }
    @Override public void setCancelled(boolean cancel) { this.cancel = cancel; }

    /** The whole command line, with its leading slash. */
    public String getMessage() { return message; }
}
