// Stand-in for the Paper/Spigot 1.20.4 API enum org.bukkit.block.BlockFace.
package org.bukkit.block;

public enum BlockFace {
    NORTH, EAST, SOUTH, WEST, UP, DOWN, SELF
}
