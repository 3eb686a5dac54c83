package org.bukkit.inventory;

import java.util.HashMap;

/**
 * Stand-in for the Paper (Bukkit) API: slots of item stacks.
 */
public interface Inventory {

    int getSize();

    ItemStack getItem(int index);

    ItemStack[] getContents();

    HashMap<Integer, ItemStack> addItem(ItemStack... items);
}
