// Stand-in for the Paper/Spigot 1.20.4 API class org.bukkit.event.player.PlayerToggleFlightEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerToggleFlightEvent extends PlayerEvent implements Cancellable {

    private boolean cancel;

    public PlayerToggleFlightEvent(Player player, boolean isFlying) {
        // isFlying is dropped in this stub, while Bukkit returns it from isFlying.
        super(player);
    }

    @Override public boolean isCancelled() { return cancel; }
    @Override public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
