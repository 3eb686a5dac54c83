package org.bukkit.plugin;

/**
 * Stand-in for the Paper (Bukkit) API.
 */
public enum ServicePriority {
    Lowest, Low, Normal, High, Highest
}
