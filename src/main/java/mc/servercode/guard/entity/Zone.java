package mc.servercode.guard.entity;

import java.time.Duration;
import java.time.Instant;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import mc.servercode.guard.util.ZoneRoles;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.block.Block;

/**
 * A protected area built around a central block with a side length and an owner plus member and
 * manager lists. The UUID-based accessors are the current API; the OfflinePlayer ones are
 * deprecated because those player objects are captured when the zone loads.
 */
public interface Zone {

    /**
     * Get the unique ID of this zone
     */
    long getId();

    /**
     * Get the block with which this zone was created
     */
    Block getCentralBlock();

    /**
     * Get the side length of this zone
     */
    int getLength();

    /**
     * Mutator for length
     */
    void setLength(final int length);

    /**
     * Get the owner of this zone, if set.
     *
     * Note that the returned player,
     * should not be used to access the
     * owner online-ness as this value
     * is set the moment the zone is loaded
     * on the server. for the online status
     * @see Zone#getOwnerName() and
     * instead use {@link org.bukkit.Bukkit#getPlayer(String)}
     */
    @Deprecated
    OfflinePlayer getOwner();

    /**
     * Get the Player with {@link mc.servercode.guard.util.ZoneRoles#OWNER}
     * role, if not set will return <code>null</code>
     */
    UUID getOwnerUUID();

    /**
     * Mutator for owner
     */
    void setOwner(final OfflinePlayer player);

    /**
     * Get the owner of the zone, could also be
     * the Bukkit console
     */
    String getOwnerName();

    /**
     * Mutator for owner name
     */
    void setOwnerName(final String name);

    /**
     * Get the {@link RegisteredType}
     * instance of this zone
     */
    RegisteredType getType();

    /**
     * Get the players with {@link mc.servercode.guard.util.ZoneRoles#MEMBER}
     * role for this zone. If the result set is empty,
     * then return an empty collection
     * @return immutable collection of {@link OfflinePlayer}
     * @see Zone#getOwner() for better explanation (the same issues)
     */
    @Deprecated
    Collection<OfflinePlayer> getMembers();

    /**
     * Get the Players UUIDs with {@link mc.servercode.guard.util.ZoneRoles#MEMBER}
     * role for this zone. If the result set is empty,
     * then return an empty collection
     * @return immutable collection of {@link UUID}
     */
    List<UUID> getMembersUUIDs();

    /**
     * Get the players with {@link mc.servercode.guard.util.ZoneRoles#MANAGER}
     * role for this zone. If the result set is empty,
     * then return an empty collection
     * @return immutable collection of {@link OfflinePlayer}
     * @see Zone#getOwner() for better explanation (the same issues)
     */
    @Deprecated
    Collection<OfflinePlayer> getManagers();

    /**
     * Get the Players UUIDs with {@link mc.servercode.guard.util.ZoneRoles#MANAGER}
     * role for this zone. If the result set is empty,
     * then return an empty collection
     * @return immutable collection of {@link UUID}
     */
    List<UUID> getManagersUUIDs();

    /**
     * Get the players with {@link mc.servercode.guard.util.ZoneRoles} of this zone,
     * note that the result set
     * includes zone owner. if the result set is empty,
     * then it will return an empty collection.
     * @return immutable collection of {@link OfflinePlayer}
     * @see Zone#getOwner() for better explanation (the same issues)
     */
    @Deprecated
    Collection<OfflinePlayer> getAllUsers();

    /**
     * Get the Players UUIDs with {@link mc.servercode.guard.util.ZoneRoles} of this zone,
     * note that the result set
     * includes zone owner. if the result set is empty,
     * then it will return an empty collection.
     * @return immutable collection of {@link UUID}
     */
    List<UUID> getAllUsersUUIDs();

    /**
     * Add a new member to this zone
     * with the {@link mc.servercode.guard.util.ZoneRoles#MEMBER} role
     * @see Zone#getOwner() for better explanation (the same issues)
     */
    @Deprecated
    void addMember(final OfflinePlayer player);

    /**
     * Add a new member to this zone
     * with the {@link mc.servercode.guard.util.ZoneRoles#MEMBER} role
     */
    void addMember(final UUID player);

    /**
     * Remove a member from this zone
     * @see Zone#getOwner() for better explanation (the same issues) in zone ownership role case
     */
    void removeMember(final OfflinePlayer player);

    /**
     * Add a new manager to this zone
     * with the {@link mc.servercode.guard.util.ZoneRoles#MANAGER} role
     * @see Zone#getOwner() for better explanation (the same issues)
     */
    @Deprecated
    void addManager(final OfflinePlayer player);

    /**
     * Add a new manager to this zone
     * with the {@link mc.servercode.guard.util.ZoneRoles#MANAGER} role
     */
    void addManager(final UUID player);

    /**
     * Remove a manager from this zone
     */
    void removeManager(final OfflinePlayer player);

    /**
     * Check whether a location is inside this zone
     * @return true if the location provided is inside this zone
     */
    boolean contains(final Location location);

    /**
     * Check whether this zone intersects with a given zone
     * @return true if this zone intersects with a given zone
     */
    boolean intersects(final Zone zone);

    /**
     * Get the instant when this zone will expire.
     * @return the time after which the zone will no longer exist, or null if it never expires
     */
    Instant getExpireAt();

    /**
     * Set when this zone will expire.
     * @param expireAt The time when the zone should expire, or null if it should not expire
     */
    void setExpireAt(final Instant expireAt);

    /**
     * Has this zone expired?
     * @return true if the time when the zone will expire has passed
     */
    default boolean isExpired() {
        // Read once so the null check and the comparison use the same value.
        final Instant expireAt = getExpireAt();
        // A zone with no expiry never expires. isAfter is strict, so at exactly expireAt the zone
        // still counts as live.
        return expireAt != null && Instant.now().isAfter(expireAt);
    }

    /**
     * Extend the expiration time of this zone.
     * If this zone never expires or has already expired, the duration will be measured from now.
     *
     * @param duration the duration to extend from the expiration time
     */
    default void extend(final Duration duration) {
        // Read once so both branches extend from the same value.
        final Instant expireAt = getExpireAt();
        // Extending from a past instant could leave the zone already expired, so both null and
        // past expiry restart from now. For example, expired 10 minutes ago plus 1 hour gives now
        // + 1 hour.
        if (expireAt == null || isExpired()) {
            setExpireAt(Instant.now().plus(duration));
        } else {
            // Still live, so time is added on top. For example, expiring in 5 minutes plus 1 hour
            // gives now + 65 minutes.
            setExpireAt(expireAt.plus(duration));
        }
    }

    /**
     * Utility method to get world for this zone
     */
    default World getWorld() {
        // Throws if the central block is null; the world always follows that block.
        return getCentralBlock().getWorld();
    }

    /**
     * Whether this zone owner is the same as
     * in the other given zone
     * @param zone - another zone
     */
    default boolean ownSameAs(final Zone zone) {
        // Owners are matched by name, ignoring case, not by UUID. A null zone is never the same
        // owner.
        return zone != null && (getOwnerName().equalsIgnoreCase(zone.getOwnerName()));
    }

    /**
     * Mutator for player role inside this zone
     */
    default void setRole(final OfflinePlayer p, final ZoneRoles role) {
        // The UUID is taken first because it is used again after the role lists change.
        UUID uuid = p.getUniqueId();
        // Every existing role is cleared first, so the player ends up holding exactly one role.
        removeMember(p);
        removeManager(p);
        // Ownership is cleared only when this player is the owner; another player's ownership is
        // left alone.
        if (uuid.equals(getOwnerUUID())) {
            setOwner(null);
        }

        // This is a switch statement with no default, so a role constant without a case leaves the
        // player with no role.
        switch (role) {
            case OWNER -> setOwner(p);
            case MANAGER -> addManager(uuid);
            case MEMBER -> addMember(uuid);
        }
    }

    /**
     * Check whether the given player has
     * the given role
     */
    default boolean hasRole(final OfflinePlayer p, final ZoneRoles role) {
        // Membership in each role is checked by UUID only.
        UUID uuid = p.getUniqueId();
        // A switch expression must cover every ZoneRoles constant, so adding a role fails to
        // compile until it is handled here.
        return switch (role) {
            case OWNER -> uuid.equals(getOwnerUUID());
            case MANAGER -> getManagersUUIDs().contains(uuid);
            case MEMBER -> getMembersUUIDs().contains(uuid);
        };
    }

}
