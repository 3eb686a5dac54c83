package org.bukkit.event;

/**
 * Stand-in for the Paper (Bukkit) API: a holder of @EventHandler methods.
 */
public interface Listener {
}
