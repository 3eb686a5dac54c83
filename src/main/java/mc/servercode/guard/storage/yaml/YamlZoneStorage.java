/*
 * Keeps every zone in memory, loaded at construction from the .yml files in the plugin's "zones"
 * folder, and stores each zone in its own file named by its id and central block location. Lookups
 * scan the in-memory list. Save either writes a new file and adds the zone to the list, or
 * rewrites the existing file when the list already contains the zone; update only rewrites.
 * Deletion removes the zone from the list and then deletes the matching file.
 */
package mc.servercode.guard.storage.yaml;

import java.io.File;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import mc.servercode.guard.config.YamlConfig;
import mc.servercode.guard.entity.BaseZone;
import mc.servercode.guard.entity.Zone;
import mc.servercode.guard.storage.ZoneStorage;
import mc.servercode.guard.util.LocationUtil;
import mc.servercode.guard.util.Misc;
import mc.servercode.guard.util.PlayerKey;
import mc.servercode.guard.util.PlayerKeyConverter;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class YamlZoneStorage implements ZoneStorage {

    /**
     * Created by the constructor when it is absent; each zone has one file in it.
     */
    private final File zonesFolder;
    /**
     * Taken from the "player-key" config value, upper-cased. It is used to read the owner key and
     * is written into each file.
     */
    private final PlayerKey playerKey;
    /**
     * Copy-on-write, so streams and copies taken here see a fixed snapshot even while another
     * thread adds or removes zones; each add or remove copies the backing array.
     */
    private final List<Zone> zones;

    public YamlZoneStorage(Plugin plugin) {
        this.zonesFolder = new File(plugin.getDataFolder(), "zones");
        if (!zonesFolder.exists()) {
            zonesFolder.mkdir();
        }

        // Get key format
        this.playerKey = PlayerKey.valueOf(Objects.requireNonNull(plugin.getConfig().getString("player-key")).toUpperCase(Locale.ROOT));
        // A missing key fails in requireNonNull and an unknown name fails in valueOf, before this
        // check is reached. Any other key than UUID stops construction here.
        if (playerKey != PlayerKey.UUID) throw new UnsupportedOperationException("Only UUID storage format supported since 04.07.2022");

        // Read all zones
        this.zones = Arrays.stream(getZoneFiles())
                .map(this::convertFromFile)
                .collect(Collectors.toCollection(CopyOnWriteArrayList::new));
    }

    @Override
    public <T extends Zone> T save(T zone) {
        // Membership is tested with the zone's equals. A zone already held is rewritten through
        // update rather than given a second file.
        if (zones.contains(zone)) {
            update(zone);
            return zone;
        }

        // The file is written before the zone joins the list, so an exception from write leaves
        // the list unchanged.
        write(zone, true);
        zones.add(zone);
        return zone;
    }

    @Override
    public <T extends Zone> T update(T zone) {
        // The target file name comes from the zone's current id and central block. If the block
        // changed, a different name is looked up, and a missing file throws
        // UnsupportedOperationException.
        write(zone, false);
        return zone;
    }

    @Override
    public Optional<Zone> findById(long id) {
        // Linear scan; the first zone in load and insertion order with that id wins.
        return zones.stream()
                .filter(z -> z.getId() == id)
                .findFirst();
    }

    @Override
    public Optional<Zone> findByBlock(Block block) {
        return zones.stream()
                .filter(z -> z.getCentralBlock().equals(block))
                .findFirst();
    }

    @Override
    public Optional<Zone> findAt(Location location) {
        // When zones overlap, the one earliest in the list is returned.
        return zones.stream()
                .filter(zone -> zone.contains(location))
                .findFirst();
    }

    @Override
    public Iterable<Zone> findByUser(OfflinePlayer player) {
        return findByUser(player, playerKey);
    }

    @Override
    public Iterable<Zone> findByUser(OfflinePlayer player, PlayerKey playerKey) {
        List<Zone> result = new ArrayList<>();
        for (Zone zone : new ArrayList<>(zones)) {
            // A player matches by UUID against every UUID the zone reports for its users.
            if (Misc.contains(zone.getAllUsersUUIDs(), player.getUniqueId())) {
                result.add(zone);
            }
        }
        return result;
    }

    @Override
    public Iterable<Zone> findAll() {
        // A copy, so callers can iterate or change it without touching the stored list.
        return new ArrayList<>(zones);
    }

    @Override
    public void deleteById(long id) {
        findById(id)
                .ifPresent(zone -> {
                    zones.remove(zone);
                    // Matches the first file whose name begins with the id and an underscore. For
                    // id 1, "1_..." matches but "12_..." does not.
                    findFileById(id).ifPresent(File::delete);
                });
    }

    @Override
    public void deleteByBlock(Block block) {
        findByBlock(block)
                .ifPresent(zone -> {
                    zones.remove(zone);
                    // Matches the file named by an id and exactly this location string.
                    findFileByBlock(block).ifPresent(File::delete);
                });
    }

    /**
     * Any exception here, such as an unknown world in "central-block" or a malformed UUID,
     * propagates out of the constructor and stops the whole load. The owner is parsed with the
     * configured key, while managers and members are always parsed as UUID strings.
     */
    private Zone convertFromFile(File file) {
        YamlConfig config = new YamlConfig(file);
        config.load();

        BaseZone zone = new BaseZone(
                config.getLong("id"),
                LocationUtil.readBlockLocation(config.getString("central-block")).getBlock()
        );

        zone.setLength(config.getInteger("length"));

        OfflinePlayer owner = PlayerKeyConverter.convertFromKey(config.getString("owner"), playerKey);
        zone.setOwner(owner);
        zone.setOwnerName(config.getString("owner-name"));

        List<String> managers = config.getStringList("managers");
        managers.forEach(m -> zone.addManager(UUID.fromString(m)));

        List<String> members = config.getStringList("members");
        members.forEach(m -> zone.addMember(UUID.fromString(m)));

        // The value is optional. When present it is an ISO-8601 instant, the form that
        // Instant.toString writes in write.
        String expireStr = config.getString("expire-at");
        if (expireStr != null) {
            zone.setExpireAt(Instant.parse(expireStr));
        }

        return zone;
    }

    private void write(Zone zone, boolean create) {
        // The zone file is always (re)loaded from disk before the changes are written
        YamlConfig config = prepareConfig(zone);
        // Create makes the file and then loads it. Otherwise the file must already exist, and is
        // loaded so keys not set below are kept.
        if (create) {
            config.create();
            config.load();
        } else {
            if (!config.exists()) {
                throw new UnsupportedOperationException("Unable to save zone: Zone file not found!");
            }
            config.load();
        }

        YamlConfiguration typedConfig = config.getType();
        typedConfig.set("id", zone.getId());
        typedConfig.set("central-block", LocationUtil.writeBlockLocation(zone.getCentralBlock().getLocation()));
        typedConfig.set("length", zone.getLength());
        typedConfig.set("player-key", playerKey.name());
        typedConfig.set("owner", zone.getOwnerUUID().toString());
        typedConfig.set("owner-name", zone.getOwnerName());
        typedConfig.set("managers", zone.getManagersUUIDs().stream().map(Object::toString).collect(Collectors.toList()));
        typedConfig.set("members", zone.getMembersUUIDs().stream().map(Object::toString).collect(Collectors.toList()));

        // Setting null removes the key in a Bukkit configuration, so a zone without an expiry
        // loses "expire-at" rather than keeping an old value.
        typedConfig.set("expire-at", zone.getExpireAt() != null ? zone.getExpireAt().toString() : null);

        config.save();
    }

    private YamlConfig prepareConfig(Zone zone) {
        // For example, zone 7 at x=10, y=64, z=-5 in "world" becomes "7_world-l10-l64-l-5".
        String fileName = zone.getId() + "_" + LocationUtil.writeBlockLocation(zone.getCentralBlock().getLocation());
        return new YamlConfig(zonesFolder, fileName);
    }

    private Optional<File> findFileById(long id) {
        return Arrays.stream(getZoneFiles())
                .filter(file -> file.getName().startsWith(id + "_"))
                .findFirst();
    }

    private Optional<File> findFileByBlock(Block block) {
        String locStr = LocationUtil.writeBlockLocation(block.getLocation());
        // The location is quoted so it matches literally, while any id is accepted, for example
        // "7_world-l10-l64-l-5.yml".
        return Arrays.stream(getZoneFiles())
                .filter(f -> f.getName().matches("\\d+_" + Pattern.quote(locStr) + "\\.yml"))
                .findFirst();
    }

    private File[] getZoneFiles() {
        return zonesFolder.listFiles((dir, name) -> name.endsWith(".yml"));
    }
}
