// Stand-in for the Paper/Spigot 1.20.4 API interface org.bukkit.event.Listener.
package org.bukkit.event;

public interface Listener {
}
