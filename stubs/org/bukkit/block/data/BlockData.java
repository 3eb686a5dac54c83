package org.bukkit.block.data;

/**
 * Stand-in for the Paper (Bukkit) API: the state of a block.
 */
public interface BlockData {
}
