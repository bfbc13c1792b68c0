// Stand-in for the Paper/Spigot 1.20.4 API interface org.bukkit.Nameable.
package org.bukkit;

public interface Nameable {

    void setCustomName(String name);
}
