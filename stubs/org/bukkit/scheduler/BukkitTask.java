package org.bukkit.scheduler;

/**
 * Stand-in for the Paper (Bukkit) API: a scheduled task.
 */
public interface BukkitTask {

    int getTaskId();

    boolean isCancelled();

    void cancel();
}
