package org.bukkit.command;

/**
 * Stand-in for the Paper (Bukkit) API: the server's commands by label.
 */
public interface CommandMap {

    boolean register(String fallbackPrefix, Command command);

    Command getCommand(String name);
}
