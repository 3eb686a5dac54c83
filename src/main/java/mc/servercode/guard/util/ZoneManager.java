/*
 * Hands out zone ids from the "last-id" config counter and checks whether a proposed zone would
 * overlap any stored zone. Neither method saves a zone to storage.
 */
package mc.servercode.guard.util;

import mc.servercode.guard.entity.BaseZone;
import mc.servercode.guard.entity.Zone;
import mc.servercode.guard.storage.ZoneStorage;

import org.bukkit.block.Block;
import org.bukkit.plugin.Plugin;

public class ZoneManager {

    private final Plugin plugin;
    private final ZoneStorage zoneStorage;

    public ZoneManager(Plugin plugin, ZoneStorage zoneStorage) {
        this.plugin = plugin;
        this.zoneStorage = zoneStorage;
    }

    public boolean hasIntersections(Block centralBlock, int length) {
        // A probe zone used only for the intersection test; it borrows the current counter as its
        // id and is never stored.
        BaseZone zone = new BaseZone(plugin.getConfig().getInt("last-id"), centralBlock);
        zone.setLength(length);

        // iterating all zones
        boolean result = false;
        // Scans every stored zone and stops at the first overlap; with no zones the result is
        // false.
        for (Zone z : zoneStorage.findAll()) {
            if (zone.intersects(z)) {
                result = true;
                break;
            }
        }

        return result;
    }

    public Zone create(Block block) {
        // For example, last-id 41 gives the new zone id 42. The counter is saved to disk before
        // the zone is returned, so an id is used up even if the zone is never stored.
        int id = plugin.getConfig().getInt("last-id") + 1;
        BaseZone zone = new BaseZone(id, block);
        plugin.getConfig().set("last-id", id);
        plugin.saveConfig();
        return zone;
    }
}
