package org.bukkit.event;

/**
 * Stand-in for the Paper (Bukkit) API.
 */
public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancel);
}
