package stub.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryView;

/**
 * Part of the Paper server stand-in: a player, online or not. The UUID follows from the name, so
 * it stays the same across restarts. Messages are kept and printed as plain text.
 */
public class StubPlayer implements Player {

    private final StubServer server;
    private final String name;
    private final UUID uuid;
    private final boolean known;
    private final Set<String> permissions = new HashSet<>();
    private final List<String> messages = new ArrayList<>();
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
        this.server = server;
        this.name = name;
        this.uuid = uuid;
        this.known = known;
        this.location = new Location(server.getWorld("world"), 0, 64, 0);
    }

    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Legacy colour codes removed.
     */
    static String plain(String text) {
        return text.replaceAll("§.", "");
    }

    static String plain(Component component) {
        return plain(PlainTextComponentSerializer.plainText().serialize(component));
    }

    @Override
    public void sendMessage(String message) {
        messages.add(plain(message));
        server.print("[" + name + "] " + plain(message));
    }

    @Override
    public void sendMessage(String... messages) {
        for (String message : messages) {
            sendMessage(message);
        }
    }

    @Override
    public void sendMessage(Component message) {
        sendMessage(plain(message));
    }

    /**
     * Every message the player got, as plain text.
     */
    public List<String> getMessages() {
        return messages;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public String getName() {
        return name;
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
        server.print(name + " opened window \"" + plain(view.getTitle()) + "\"");
        return view;
    }

    @Override
    public void closeInventory() {
        if (openView != null) {
            openView = null;
            server.print(name + " closed the window");
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
