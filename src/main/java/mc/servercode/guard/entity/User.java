/*
 * Deprecated view of a player and the zones tied to them.
 */
package mc.servercode.guard.entity;

import java.util.Collection;

import org.bukkit.OfflinePlayer;

@Deprecated
public interface User {

    OfflinePlayer getPlayer();

    Collection<Zone> getZones();
}
