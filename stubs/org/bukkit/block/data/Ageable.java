package org.bukkit.block.data;

/**
 * Stand-in for the Paper (Bukkit) API: the block data of a block that grows, such as crops.
 */
public interface Ageable extends BlockData {
}
