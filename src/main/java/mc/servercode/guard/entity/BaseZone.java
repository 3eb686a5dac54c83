/*
 * A cubic protected area centred on a block, with an owner, lists of member and manager UUIDs, a
 * half-width called length and an optional expiry. Users are stored as UUIDs and turned into
 * OfflinePlayer objects through Bukkit on each read. contains tests a location against the cube,
 * and intersects tests another zone against it; both require the same world. getType finds the
 * zone's configured kind from the central block's material.
 */
package mc.servercode.guard.entity;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import lombok.Data;
import lombok.EqualsAndHashCode;

import mc.servercode.guard.listener.ZoneListener;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;

@Data
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
public class BaseZone implements Zone {
    /**
     * These are lists, not sets: adding a UUID twice keeps two entries, and the remove methods
     * drop every copy via removeIf.
     */
    protected final List<UUID> members = new ArrayList<>();
    protected final List<UUID> managers = new ArrayList<>();
    /**
     * A zone is known by its id alone, so its hash stays the same while its users and expiry
     * change, as the hash set of ZoneLifetimeManager needs.
     */
    @EqualsAndHashCode.Include
    private final long id;
    private final Block centralBlock;
    /**
     * Half-width in blocks; the cube spans 2 * length + 1 blocks per axis, so 0 covers only the
     * central block.
     */
    private int length;
    /**
     * setOwner sets this together with ownerUuid, so it keeps the name the player had at that
     * time.
     */
    private String ownerName;
    private UUID ownerUuid;
    private Instant expireAt;


    public BaseZone(long id, Block centralBlock) {
        this.id = id;
        this.centralBlock = centralBlock;
    }


    @Override
    public Collection<OfflinePlayer> getMembers() {
        // Resolves each UUID through Bukkit on every call, and the result is a new list.
        return members.stream().map(Bukkit::getOfflinePlayer).collect(Collectors.toList());
    }

    @Override
    public List<UUID> getMembersUUIDs() {
        // Returns a copy, so callers cannot change the stored list.
        return new ArrayList<>(members);
    }

    @Override
    public Collection<OfflinePlayer> getManagers() {
        return managers.stream().map(Bukkit::getOfflinePlayer).collect(Collectors.toList());
    }

    @Override
    public List<UUID> getManagersUUIDs() {
        return new ArrayList<>(managers);
    }

    @Override
    public Collection<OfflinePlayer> getAllUsers() {
        List<OfflinePlayer> players = new ArrayList<>();
        players.addAll(getMembers());
        players.addAll(getManagers());
        players.add(getOwner());
        return players;
    }

    @Override
    public List<UUID> getAllUsersUUIDs() {
        // The owner comes last, after members and managers; a UUID in both lists appears twice.
        List<UUID> uuids = new ArrayList<>();
        uuids.addAll(members);
        uuids.addAll(managers);
        uuids.add(ownerUuid);
        return uuids;
    }

    @Override
    public void addMember(OfflinePlayer player) {
        addMember(player.getUniqueId());
    }

    @Override
    public void addMember(UUID uuid) {
        members.add(uuid);
    }

    @Override
    public void removeMember(OfflinePlayer player) {
        members.removeIf(uuid -> uuid.equals(player.getUniqueId()));
    }

    @Override
    public void addManager(OfflinePlayer player) {
        addManager(player.getUniqueId());
    }

    @Override
    public void addManager(UUID uuid) {

        managers.add(uuid);
    }

    @Override
    public void removeManager(OfflinePlayer player) {
        managers.removeIf(uuid -> uuid.equals(player.getUniqueId()));
    }

    /**
     * Clears the player from both lists but never touches the owner.
     */
    public void remove(OfflinePlayer player) {
        removeMember(player);
        removeManager(player);
    }


    @Override
    public boolean contains(Location location) {
        // Bounds are inclusive: centre (0, 64, 0) with length 5 accepts block x and z from -5 to 5
        // and y from 59 to 69. World names are compared, not World objects.
        return location.getWorld().getName().equals(getCentralBlock().getWorld().getName()) &&
                location.getBlockX() >= getCentralBlock().getX() - length && location.getBlockY() >= getCentralBlock().getY() - length && location.getBlockZ() >= getCentralBlock().getZ() - length &&
                location.getBlockX() <= getCentralBlock().getX() + length && location.getBlockY() <= getCentralBlock().getY() + length && location.getBlockZ() <= getCentralBlock().getZ() + length;
    }

    /**
     * Example on x: with this centre 0 and length 5, another centre 12 with length 6 gives 6 <= 5,
     * false, so there is no overlap; with length 7 it is 5 <= 5 and the cubes touch.
     */
    @Override
    public boolean intersects(Zone other) {
        // Each cube is sized by its own zone's length; two cubes overlap when their centres differ
        // by at most the sum of both lengths on every axis.
        return other.getWorld().getName().equals(getCentralBlock().getWorld().getName()) &&
                other.getCentralBlock().getX() - other.getLength() <= getCentralBlock().getX() + length && other.getCentralBlock().getX() + other.getLength() >= getCentralBlock().getX() - length &&
                other.getCentralBlock().getY() - other.getLength() <= getCentralBlock().getY() + length && other.getCentralBlock().getY() + other.getLength() >= getCentralBlock().getY() - length &&
                other.getCentralBlock().getZ() - other.getLength() <= getCentralBlock().getZ() + length && other.getCentralBlock().getZ() + other.getLength() >= getCentralBlock().getZ() - length;
    }

    @Override
    public OfflinePlayer getOwner() {
        return Bukkit.getOfflinePlayer(ownerUuid);
    }

    @Override
    public UUID getOwnerUUID() {
        return ownerUuid;
    }

    @Override
    public void setOwner(OfflinePlayer owner) {
        this.ownerUuid = owner.getUniqueId();
        this.ownerName = owner.getName();
    }

    @Override
    public RegisteredType getType() {
        // Returns null when there is no central block, when its material is not registered, or
        // when the lookup throws.
        RegisteredType type = null;

        try {
            if (getCentralBlock() != null) {
                if (ZoneListener.getInstance().getRegisteredTypes().containsKey(getCentralBlock().getType())) {
                    type = ZoneListener.getInstance().getRegisteredTypes().get(getCentralBlock().getType());
                }
            }
        } catch (Exception ignore) {
        }
        return type;
    }
}
