/*
 * Common base for the zone enter and leave events, holding the zone, the player and the cause that
 * triggered the event.
 */
package mc.servercode.guard.event;

import mc.servercode.guard.entity.Zone;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public abstract class ZoneEvent extends Event {

    private final Player player;
    private final Zone zone;
    private final ZoneEventCause cause;

    public ZoneEvent(Zone zone, Player player, ZoneEventCause cause) {
        // Passing true marks every subclass as asynchronous, so listeners must not assume they run
        // on the main server thread.
        super(true);
        this.player = player;
        this.zone = zone;
        this.cause = cause;
    }

    public Player getPlayer() {
        return player;
    }

    public Zone getZone() {
        return zone;
    }

    /**
     * @return which cause triggered this event
     */
    public ZoneEventCause getCause() {
        return cause;
    }

}
