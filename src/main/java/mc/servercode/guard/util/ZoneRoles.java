/*
 * The three roles a player can hold in a zone.
 */
package mc.servercode.guard.util;

public enum ZoneRoles {
    MEMBER,
    MANAGER,
    OWNER
}
