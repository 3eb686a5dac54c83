package org.bukkit;

import java.util.UUID;

/**
 * Stand-in for the Paper (Bukkit) API: a player who may be offline.
 */
public interface OfflinePlayer {

    UUID getUniqueId();

    String getName();

    boolean isOnline();

    boolean hasPlayedBefore();
}
