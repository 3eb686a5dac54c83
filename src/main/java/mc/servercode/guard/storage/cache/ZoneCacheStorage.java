/*
 * Wraps another zone storage with two in-memory caches, one keyed by zone id and one by central
 * block, so repeated id and block lookups skip the wrapped store. Writes put the zone into both
 * caches before delegating. Deletes look the zone up first so both of its cache entries can be
 * dropped. Location, per-user and full listings go straight to the wrapped store every time.
 */
package mc.servercode.guard.storage.cache;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.Optional;
import java.util.concurrent.TimeUnit;

import mc.servercode.guard.entity.Zone;
import mc.servercode.guard.storage.ZoneStorage;
import mc.servercode.guard.util.PlayerKey;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;

public class ZoneCacheStorage implements ZoneStorage {

    private final ZoneStorage realStorage;

    /**
     * An entry expires 5 minutes after it was written, or after 1 minute without a read, whichever
     * comes first. The number of entries is capped at the server's maximum player count, which is
     * read once when this storage is built.
     */
    private final Cache<Long, Zone> zoneIdCache = CacheBuilder
            .newBuilder()
            .expireAfterWrite(5, TimeUnit.MINUTES)
            .expireAfterAccess(1, TimeUnit.MINUTES)
            .maximumSize(Bukkit.getMaxPlayers())
            .build();

    /**
     * Same expiry and size limit as the id cache, keyed by the zone's central block.
     */
    private final Cache<Block, Zone> zoneBlockCache = CacheBuilder
            .newBuilder()
            .expireAfterWrite(5, TimeUnit.MINUTES)
            .expireAfterAccess(1, TimeUnit.MINUTES)
            .maximumSize(Bukkit.getMaxPlayers())
            .build();

    public ZoneCacheStorage(ZoneStorage realStorage) {
        this.realStorage = realStorage;
    }

    @Override
    public <T extends Zone> T save(T zone) {
        // The caches store the argument itself, not the value the wrapped store returns, and they
        // are filled before that store is called.
        zoneIdCache.put(zone.getId(), zone);
        zoneBlockCache.put(zone.getCentralBlock(), zone);
        return realStorage.save(zone);
    }

    @Override
    public <T extends Zone> T update(T zone) {
        zoneIdCache.put(zone.getId(), zone);
        zoneBlockCache.put(zone.getCentralBlock(), zone);
        return realStorage.update(zone);
    }

    @Override
    public Optional<Zone> findById(long id) {
        // A cache miss delegates but does not put the result into the cache. Only save and update
        // ever fill it, so a zone loaded from the wrapped store stays uncached until it is
        // written.
        Zone zone = zoneIdCache.getIfPresent(id);
        return zone != null
                ? Optional.of(zone)
                : realStorage.findById(id);
    }

    @Override
    public Optional<Zone> findByBlock(Block block) {
        // Looks up by the Block object as the key, so a hit depends on how Block defines equality.
        Zone zone = zoneBlockCache.getIfPresent(block);
        return zone != null
                ? Optional.of(zone)
                : realStorage.findByBlock(block);
    }

    @Override
    public Optional<Zone> findAt(Location location) {
        // not realised in cache
        return realStorage.findAt(location);
    }

    @Override
    public Iterable<Zone> findByUser(OfflinePlayer player) {
        // not realised in cache
        return realStorage.findByUser(player);
    }

    @Override
    public Iterable<Zone> findByUser(OfflinePlayer player, PlayerKey playerKey) {
        // not realised in cache
        return realStorage.findByUser(player, playerKey);
    }

    @Override
    public Iterable<Zone> findAll() {
        // not realised in cache
        return realStorage.findAll();
    }

    @Override
    public void deleteById(long id) {
        // The zone is looked up first, so its central block leaves the block cache as well.
        Optional<Zone> zone = findById(id);
        realStorage.deleteById(id);
        zoneIdCache.invalidate(id);
        zone.ifPresent(it -> zoneBlockCache.invalidate(it.getCentralBlock()));
    }

    @Override
    public void deleteByBlock(Block block) {
        // The zone is looked up first, so its id leaves the id cache as well.
        Optional<Zone> zone = findByBlock(block);
        realStorage.deleteByBlock(block);
        zoneBlockCache.invalidate(block);
        zone.ifPresent(it -> zoneIdCache.invalidate(it.getId()));
    }
}
