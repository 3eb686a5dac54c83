package mc.servercode.guard.util;

import java.time.Duration;
import java.time.Instant;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import mc.servercode.guard.entity.Zone;
import mc.servercode.guard.storage.ZoneStorage;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

/**
 * Tracks zones that have a lifetime and removes them once expired. It checks every minute on an
 * async thread, after a first delay of one second.
 */
public class ZoneLifetimeManager implements Runnable {

    private final Set<Zone> zones = ConcurrentHashMap.newKeySet();
    private final ZoneStorage zoneStorage;
    private final HologramManager hologramManager;
    private final Plugin plugin;

    public ZoneLifetimeManager(ZoneStorage zoneStorage, HologramManager hologramManager, Plugin plugin) {
        this.zoneStorage = zoneStorage;
        this.hologramManager = hologramManager;
        this.plugin = plugin;

        Bukkit.getScheduler().runTaskTimerAsynchronously(
                plugin,
                this,
                20L,
                20L * 60L
        );
    }

    public void registerZone(Zone zone, Duration lifetime) {
        // The expiry is set on the zone object only. Persisting it is left to the caller.
        zone.setExpireAt(Instant.now().plus(lifetime));
        zones.add(zone);
    }

    /** Tracks the zones loaded from storage after a restart */
    public void restoreZones(Collection<Zone> allZones) {
        zones.addAll(allZones);
    }

    /** Stops tracking a zone removed elsewhere, matched by id as the caller may hold a wrapper */
    public void unregisterZone(Zone zone) {
        zones.removeIf(tracked -> tracked.getId() == zone.getId());
    }

    /**
     * Registers the zone as well, so extending an untracked zone starts tracking it.
     */
    public void extendZone(Zone zone, Duration duration) {
        zone.extend(duration);
        zones.add(zone);
    }

    @Override
    public void run() {
        Iterator<Zone> it = zones.iterator();
        while (it.hasNext()) {
            Zone zone = it.next();
            if (zone.isExpired()) {
                destroyZone(zone);
                // Concurrent key set iterators support remove and tolerate additions made during
                // the scan. A zone that storage failed to delete stays for the next scan.
                if (zoneStorage.findById(zone.getId()).isEmpty()) {
                    it.remove();
                }
            }
        }
    }

    private void destroyZone(Zone zone) {
        try {
            // Удаляем зону из storage
            zoneStorage.deleteByBlock(zone.getCentralBlock());

            // Дропаем блок (в основном потоке!)
            Bukkit.getScheduler().runTask(plugin, () -> {
                // Drops an item of the block's own type, then clears the block to air.
                zone.getCentralBlock()
                        .getWorld()
                        .dropItemNaturally(zone.getCentralBlock().getLocation(), new ItemStack(zone.getCentralBlock().getType()));
                zone.getCentralBlock().setType(Material.AIR);
            });

            // Удаляем голограмму
            if (hologramManager != null) {
                hologramManager.deleteHologram(zone);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
