package org.bukkit.inventory;

import org.bukkit.entity.Player;

/**
 * Stand-in for the Paper (Bukkit) API: the window a player has open.
 */
public interface InventoryView {

    Inventory getTopInventory();

    Player getPlayer();

    String getTitle();

    void close();
}
