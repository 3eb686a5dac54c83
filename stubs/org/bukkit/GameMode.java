package org.bukkit;

/**
 * Stand-in for the Paper (Bukkit) API.
 */
public enum GameMode {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
}
