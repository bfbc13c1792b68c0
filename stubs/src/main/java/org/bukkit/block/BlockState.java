// Stand-in for the Paper/Spigot 1.20.4 API interface org.bukkit.block.BlockState.
package org.bukkit.block;

public interface BlockState {
}
