// Stand-in for the Paper/Spigot 1.20.4 API class org.bukkit.event.player.PlayerJoinEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerJoinEvent extends PlayerEvent {

    private String joinMessage;

    public PlayerJoinEvent(Player playerJoined, String joinMessage) {
        super(playerJoined);
        this.joinMessage = joinMessage;
    }

    public String getJoinMessage() { return joinMessage; }

    /** Null hides the message. */
    public void setJoinMessage(String joinMessage) { this.joinMessage = joinMessage; }
}
