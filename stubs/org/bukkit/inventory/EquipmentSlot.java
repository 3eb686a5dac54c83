package org.bukkit.inventory;

/**
 * Stand-in for the Paper (Bukkit) API.
 */
public enum EquipmentSlot {
    HAND, OFF_HAND, FEET, LEGS, CHEST, HEAD
}
