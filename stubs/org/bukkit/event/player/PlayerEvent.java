package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.CancellableEvent;

/**
 * Stand-in for the Paper (Bukkit) API: an event about a player. Only some player events can be cancelled in the API; the
 * stand-in shares one base for all.
 */
public abstract class PlayerEvent extends CancellableEvent {

    protected final Player player;

    protected PlayerEvent(Player who) {
        this.player = who;
    }

    public final Player getPlayer() {
        return player;
    }
}
