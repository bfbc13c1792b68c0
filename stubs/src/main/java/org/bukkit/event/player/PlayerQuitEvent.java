// Stand-in for the Paper/Spigot 1.20.4 API class org.bukkit.event.player.PlayerQuitEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerQuitEvent extends PlayerEvent {

    private String quitMessage;

    public PlayerQuitEvent(Player who, String quitMessage) {
        super(who);
        this.quitMessage = quitMessage;
    }

    public String getQuitMessage() { return quitMessage; }

    /** Null hides the message. */
    public void setQuitMessage(String quitMessage) { this.quitMessage = quitMessage; }
}
