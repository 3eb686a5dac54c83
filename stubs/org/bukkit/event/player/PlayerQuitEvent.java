package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in for the Paper (Bukkit) API: a player left the server.
 */
public class PlayerQuitEvent extends PlayerEvent {

    public PlayerQuitEvent(Player who) {
        super(who);
    }
}
