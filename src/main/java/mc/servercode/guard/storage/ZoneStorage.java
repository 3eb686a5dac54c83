/*
 * Defines how zones are stored and found. Saving and updating hand back the zone they were given,
 * with its type kept. Lookups by numeric id, central block or a location inside a zone return an
 * Optional. Listings by player, or of every zone, return an Iterable.
 */
package mc.servercode.guard.storage;

import java.util.Optional;

import mc.servercode.guard.entity.Zone;
import mc.servercode.guard.util.PlayerKey;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;

public interface ZoneStorage {

    <T extends Zone> T save(T zone);
    <T extends Zone> T update(T zone);

    Optional<Zone> findById(long id);
    Optional<Zone> findByBlock(Block block);
    Optional<Zone> findAt(Location location);

    Iterable<Zone> findByUser(OfflinePlayer player);
    Iterable<Zone> findByUser(OfflinePlayer player, PlayerKey playerKey);

    Iterable<Zone> findAll();

    void deleteById(long id);
    void deleteByBlock(Block block);

}
