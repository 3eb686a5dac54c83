package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

/**
 * Stand-in for the Paper (Bukkit) API: one block position of a world.
 */
public interface Block {

    Material getType();

    void setType(Material type);

    BlockData getBlockData();

    Location getLocation();

    World getWorld();

    int getX();

    int getY();

    int getZ();
}
