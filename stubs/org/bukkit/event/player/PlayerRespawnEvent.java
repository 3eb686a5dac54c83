package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in for the Paper (Bukkit) API: a player respawns.
 */
public class PlayerRespawnEvent extends PlayerEvent {

    public PlayerRespawnEvent(Player who) {
        super(who);
    }
}
