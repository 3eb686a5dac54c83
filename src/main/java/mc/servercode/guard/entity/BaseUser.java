/*
 * Deprecated holder that pairs an offline player with a set of zones, changed through chainable
 * add and remove methods.
 */
package mc.servercode.guard.entity;

import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Collections;

import lombok.Data;

import org.bukkit.OfflinePlayer;

@Data
@Deprecated
public class BaseUser implements User {

    private final OfflinePlayer player;
    private final Collection<Zone> zones = Sets.newHashSet();

    @Override
    public Collection<Zone> getZones() {
        // A read-only view of the live set, so later changes show through it.
        return Collections.unmodifiableCollection(zones);
    }

    public BaseUser addZone(Zone zone) {
        // The set already ignores duplicates judged by zone equality, and a BaseZone matches by
        // id.
        if (!zones.contains(zone)) {
            zones.add(zone);
        }
        return this;
    }

    public BaseUser addZones(Collection<Zone> zonesToAdd) {
        zones.addAll(zonesToAdd);
        return this;
    }

    public BaseUser removeZone(Zone zone) {
        zones.remove(zone);
        return this;
    }

    public BaseUser removeZones(Collection<Zone> zonesToRemove) {
        zones.removeAll(zonesToRemove);
        return this;
    }

    public void clear() {
        zones.clear();
    }
}
