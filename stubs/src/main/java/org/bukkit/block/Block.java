// Stand-in for the Paper/Spigot 1.20.4 API interface org.bukkit.block.Block.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

public interface Block {

    Material getType();

    World getWorld();
}
