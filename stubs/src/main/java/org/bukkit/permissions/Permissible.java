// Stand-in for the Paper/Spigot 1.20.4 API interface org.bukkit.permissions.Permissible.
package org.bukkit.permissions;

public interface Permissible {

    boolean hasPermission(String name);
}
