package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in for the Paper (Bukkit) API: a player joined the server.
 */
public class PlayerJoinEvent extends PlayerEvent {

    public PlayerJoinEvent(Player who) {
        super(who);
    }
}
