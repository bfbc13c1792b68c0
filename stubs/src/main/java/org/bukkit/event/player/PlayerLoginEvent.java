// Stand-in for the Paper/Spigot 1.20.4 API class org.bukkit.event.player.PlayerLoginEvent.
package org.bukkit.event.player;

import java.net.InetAddress;
import org.bukkit.entity.Player;

public class PlayerLoginEvent extends PlayerEvent {

    public PlayerLoginEvent(Player player, String hostname, InetAddress address) {
        // hostname and address are dropped here, unlike Bukkit's getHostname and getAddress.
        super(player);
    }
}
