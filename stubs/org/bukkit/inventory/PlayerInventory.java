package org.bukkit.inventory;

/**
 * Stand-in for the Paper (Bukkit) API: a player's own inventory.
 */
public interface PlayerInventory extends Inventory {
}
