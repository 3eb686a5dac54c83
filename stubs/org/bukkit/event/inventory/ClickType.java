package org.bukkit.event.inventory;

/**
 * Stand-in for the Paper (Bukkit) API: the mouse button of an inventory click.
 */
public enum ClickType {
    LEFT, RIGHT, SHIFT_LEFT, SHIFT_RIGHT, MIDDLE
}
