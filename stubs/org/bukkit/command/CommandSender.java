package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

/**
 * Stand-in for the Paper (Bukkit) API: whoever runs a command, a player or the console.
 */
public interface CommandSender extends Audience {

    void sendMessage(String message);

    void sendMessage(String... messages);

    String getName();

    boolean isOp();

    boolean hasPermission(String name);
}
