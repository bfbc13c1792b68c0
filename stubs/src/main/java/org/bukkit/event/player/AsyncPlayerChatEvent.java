// Stand-in for the Paper/Spigot 1.20.4 API class org.bukkit.event.player.AsyncPlayerChatEvent.
package org.bukkit.event.player;

import java.util.Set;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class AsyncPlayerChatEvent extends PlayerEvent implements Cancellable {

    private boolean cancel;
    /**
     * This stub has no setMessage or setFormat, unlike Bukkit, so handlers cannot rewrite the
     * message or its format.
     */
    private String message;
    private String format = "<%1$s> %2$s";
    private final Set<Player> recipients;

    public AsyncPlayerChatEvent(boolean async, Player who, String message, Set<Player> players) {
        super(who, async);
        this.message = message;
        this.recipients = players;
    }

    @Override public boolean isCancelled() { return cancel; }
    @Override public void setCancelled(boolean cancel) { this.cancel = cancel; }

    public String getMessage() { return message; }

    /** Format with %1$s for the display name and %2$s for the message. */
    public String getFormat() { return format; }

    public Set<Player> getRecipients() { return recipients; }
}
