package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in for the Paper (Bukkit) API: a player is kicked from the server.
 */
public class PlayerKickEvent extends PlayerEvent {

    public PlayerKickEvent(Player who) {
        super(who);
    }
}
