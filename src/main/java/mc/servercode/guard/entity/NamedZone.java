/*
 * Wraps another zone and forwards the Zone methods it implements to it unchanged. The only thing
 * it adds is showing or removing a hologram for the zone through a HologramManager. State lives in
 * the wrapped zone, so changes made through either object are seen by both. The wrapper does not
 * override equals or hashCode, so it is compared by identity and never equals the zone it wraps.
 */
package mc.servercode.guard.entity;

import java.time.Instant;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import mc.servercode.guard.util.HologramManager;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;

public class NamedZone implements Zone {

    /**
     * The wrapped zone holds all state; the wrapper keeps nothing of its own besides the hologram
     * manager.
     */
    private final Zone zone;
    private final HologramManager hologramManager;

    public NamedZone(Zone zone, HologramManager hologramManager) {
        this.zone = zone;
        this.hologramManager = hologramManager;
    }

    public void showHologram() {
        // Hands this wrapper, not the inner zone, to the manager, which creates or updates the
        // hologram.
        hologramManager.createOrUpdateHologram(this);
    }

    public void removeHologram() {
        // Deletes the hologram for this wrapper through the same manager.
        hologramManager.deleteHologram(this);
    }

    @Override
    public long getId() {
        return zone.getId();
    }

    @Override
    public Block getCentralBlock() {
        return zone.getCentralBlock();
    }

    @Override
    public int getLength() {
        return zone.getLength();
    }

    @Override
    public void setLength(int length) {
        // Changes only the stored length; the hologram is not refreshed here.
        zone.setLength(length);
    }

    @Override
    public OfflinePlayer getOwner() {
        return zone.getOwner();
    }

    @Override
    public void setOwner(OfflinePlayer player) {
        // When the wrapped zone is a BaseZone, its setOwner sets both the owner UUID and the owner
        // name.
        zone.setOwner(player);
    }

    @Override
    public String getOwnerName() {
        return zone.getOwnerName();
    }

    @Override
    public void setOwnerName(String ownerName) {
        zone.setOwnerName(ownerName);
    }

    @Override
    public RegisteredType getType() {
        return zone.getType();
    }

    @Override
    public UUID getOwnerUUID() {
        return zone.getOwnerUUID();
    }

    @Override
    public void addMember(UUID uuid) {
        zone.addMember(uuid);
    }

    @Override
    public void addManager(UUID uuid) {
        zone.addManager(uuid);
    }

    @Override
    public Collection<OfflinePlayer> getMembers() {
        return zone.getMembers();
    }

    @Override
    public List<UUID> getMembersUUIDs() {
        return zone.getMembersUUIDs();
    }

    @Override
    public Collection<OfflinePlayer> getManagers() {
        return zone.getManagers();
    }

    @Override
    public List<UUID> getManagersUUIDs() {
        return zone.getManagersUUIDs();
    }

    @Override
    public Collection<OfflinePlayer> getAllUsers() {
        return zone.getAllUsers();
    }

    @Override
    public List<UUID> getAllUsersUUIDs() {
        return zone.getAllUsersUUIDs();
    }

    @Override
    public void addMember(OfflinePlayer player) {
        zone.addMember(player);
    }

    @Override
    public void removeMember(OfflinePlayer player) {
        zone.removeMember(player);
    }

    @Override
    public void addManager(OfflinePlayer player) {
        zone.addManager(player);
    }

    @Override
    public void removeManager(OfflinePlayer player) {
        zone.removeManager(player);
    }

    @Override
    public boolean contains(Location location) {
        // Containment and overlap follow the wrapped zone's rules, such as BaseZone's cube test.
        return zone.contains(location);
    }

    @Override
    public boolean intersects(Zone other) {
        return zone.intersects(other);
    }

    @Override
    public Instant getExpireAt() {
        return zone.getExpireAt();
    }

    @Override
    public void setExpireAt(Instant expireAt) {
        zone.setExpireAt(expireAt);
    }
}
