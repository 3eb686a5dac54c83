/*
 * Opening or closing a window here fires no InventoryOpenEvent or InventoryCloseEvent, unlike
 * Paper; it only records the view and prints a line.
 */
package stub.server;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryView;

/**
 * Part of the Paper server stand-in: a player, online or not. The UUID follows from the name, so
 * it stays the same across restarts.
 */
public class StubPlayer extends StubSender implements Player {

    private final UUID uuid;
    private final boolean known;
    private final Set<String> permissions = new HashSet<>();
    private final StubInventory inventory = new StubInventory();
    private Location location;
    private boolean online;
    private boolean op;
    private GameMode gameMode = GameMode.SURVIVAL;
    private int level;
    private InventoryView openView;

    /**
     * A player who is not known to the server has never played before.
     */
    public StubPlayer(StubServer server, String name, UUID uuid, boolean known) {
        super(server, name);
        this.uuid = uuid;
        this.known = known;
        this.location = new Location(server.getWorld("world"), 0, 64, 0);
    }

    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public boolean hasPlayedBefore() {
        return known;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public boolean hasPermission(String permission) {
        // An op gets every permission here, while Bukkit withholds from ops a permission whose
        // default is false.
        return op || permissions.contains(permission);
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    void setLocation(Location location) {
        this.location = location;
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public StubInventory getInventory() {
        return inventory;
    }

    @Override
    public InventoryView getOpenInventory() {
        return openView;
    }

    @Override
    public InventoryView openInventory(InventoryView view) {
        openView = view;
        server.print(getName() + " opened window \"" + plain(view.getTitle()) + "\"");
        return view;
    }

    @Override
    public void closeInventory() {
        if (openView != null) {
            openView = null;
            server.print(getName() + " closed the window");
        }
    }

    @Override
    public String toString() {
        return getName();
    }
}
