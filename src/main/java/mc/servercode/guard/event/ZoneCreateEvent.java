/*
 * Bukkit event carrying a newly created zone and the player tied to it; it is not cancellable and
 * is built synchronously, since the no-argument Event constructor is used.
 */
package mc.servercode.guard.event;

import mc.servercode.guard.entity.Zone;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.jetbrains.annotations.NotNull;

public class ZoneCreateEvent extends Event {

    @NotNull
    public HandlerList getHandlers() {
        return handlerList;
    }

    /**
     * One list shared by every instance, which Bukkit locates through the static getHandlerList.
     */
    private final static HandlerList handlerList = new HandlerList();
    private final Zone zone;
    private final Player player;

    public ZoneCreateEvent(Zone zone, Player player) {
        this.zone = zone;
        this.player = player;
    }

    public Zone getZone() {
        return zone;
    }

    public Player getPlayer() {
        return player;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }

}
