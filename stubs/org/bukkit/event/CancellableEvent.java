package org.bukkit.event;

/**
 * Part of the Paper (Bukkit) API stand-in, with no counterpart there: the cancelled flag that the
 * stand-in's cancellable events share.
 */
public abstract class CancellableEvent extends Event implements Cancellable {

    private boolean cancelled;

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return new HandlerList();
    }
}
