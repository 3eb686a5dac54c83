package mc.servercode.guard.event;

import mc.servercode.guard.entity.Zone;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/**
 * Called when a player enters a zone
 * Does not necessarily mean that the player's previous zone is different than the new zone.
 */
public class ZoneEnterEvent extends ZoneEvent implements Cancellable {
    /**
     * A separate static list keeps enter listeners apart from leave and create listeners.
     */
    private final static HandlerList handlerList = new HandlerList();

    /**
     * Starts false; listeners may set it. Whether a cancel is honoured may depend on the cause's
     * isCancellable.
     */
    private boolean cancelled;
    private final Zone fromZone;

    /**
     * fromZone may be null when the player was in no zone. It may also equal enteredZone.
     */
    public ZoneEnterEvent(Zone enteredZone, Zone fromZone, Player player, ZoneEventCause cause) {
        super(enteredZone, player, cause);
        this.fromZone = fromZone;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    /**
     * @return the zone that the player was previously in, or else null
     */
    public Zone getFromZone() {
        return fromZone;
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
