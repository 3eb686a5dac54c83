package mc.servercode.guard.event;

/**
 * Why a player entered or left a zone. The flag records whether that movement may be cancelled.
 */
public enum ZoneEventCause {
    /** Normal movement */
    MOVEMENT(true),
    /** Command, plugin or other automated form */
    TELEPORT(true),
    /** Connected to a zone on join */
    CONNECTION(false),
    /** Respawned inside a zone */
    RESPAWN(false);

    /**
     * False for join and respawn, where the player is already placed and there is no move to undo.
     */
    private final boolean cancellable;

    ZoneEventCause(boolean cancellable) {
        this.cancellable = cancellable;
    }

    /**
     * @return if this cause can be cancelled in cancellable zone events
     */
    public boolean isCancellable() {
        return cancellable;
    }
}
