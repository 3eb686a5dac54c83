/*
 * Declares a small subset of Bukkit's player methods, with no behaviour.
 */
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

/**
 * Stand-in for the Paper (Bukkit) API: an online player.
 */
public interface Player extends OfflinePlayer, CommandSender {

    @Override
    String getName();

    Location getLocation();

    World getWorld();

    GameMode getGameMode();

    int getLevel();

    void setLevel(int level);

    PlayerInventory getInventory();

    InventoryView getOpenInventory();

    InventoryView openInventory(InventoryView view);

    void closeInventory();
}
