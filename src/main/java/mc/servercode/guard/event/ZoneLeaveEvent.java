package mc.servercode.guard.event;

import mc.servercode.guard.entity.Zone;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/**
 * Called when a player leaves a zone,
 * will be called even if the player does not leave a zone but teleports within one
 */
public class ZoneLeaveEvent extends ZoneEvent implements Cancellable {

    /**
     * This list is separate from ZoneEnterEvent's, so each event type gets its own listeners.
     */
    private final static HandlerList handlerList = new HandlerList();
    private final Zone newZone;
    /**
     * Starts false; listeners may set it. Whether a cancel is honoured may depend on the cause's
     * isCancellable.
     */
    private boolean cancelled;

    /**
     * newZone may be null when the player is moving out of all zones.
     */
    public ZoneLeaveEvent(Zone left, Zone newZone, Player player, ZoneEventCause cause) {
        super(left, player, cause);
        this.newZone = newZone;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    /**
     * @return the zone that the player is moving into, or else null
     */
    public Zone getNewZone() {
        return newZone;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
