package org.bukkit.event;

/**
 * Stand-in for the Paper (Bukkit) API: the handlers of one event class; the stand-in plugin manager keeps them itself.
 */
public class HandlerList {
}
