package stub.server;

import __relocated__.invui.window.WindowView;

import eu.decentsoftware.holograms.api.holograms.Hologram;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * The stand-in server's console: one action a line, doing the players' and the world's part.
 * After each line the tasks that it scheduled with no delay have run.
 * <p>
 * Usage: Console [--no-vault] [--luckperms] [server folder, default run]
 */
public class Console {

    private final StubServer server;

    public Console(StubServer server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        List<String> options = Arrays.asList(args);
        String folder = options.stream().filter(it -> !it.startsWith("--")).findFirst().orElse("run");
        StubServer server = new StubServer(new File(folder), System.out);
        server.start(!options.contains("--no-vault"), options.contains("--luckperms"));
        Console console = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            if (System.console() == null) {
                System.out.println("> " + line);
            }
            console.execute(line);
        }
        server.stop();
    }

    public void execute(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            switch (w[0]) {
                case "" -> { }
                case "join" -> fire(new PlayerJoinEvent(server.join(w[1])));
                case "quit", "kick" -> {
                    StubPlayer player = player(w[1]);
                    fire(w[0].equals("quit") ? new PlayerQuitEvent(player) : new PlayerKickEvent(player));
                    player.setOnline(false);
                }
                case "respawn" -> fire(new PlayerRespawnEvent(player(w[1])));
                case "op" -> player(w[1]).setOp(true);
                case "perm" -> player(w[1]).getPermissions().add(w[2]);
                case "gamemode" -> player(w[1]).setGameMode(GameMode.valueOf(w[2].toUpperCase(Locale.ROOT)));
                case "level" -> player(w[1]).setLevel(Integer.parseInt(w[2]));
                case "money" -> {
                    if (w.length > 2) {
                        server.getEconomy().setBalance(player(w[1]), Double.parseDouble(w[2]));
                    }
                    server.print(w[1] + " has " + server.getEconomy().getBalance(player(w[1])));
                }
                case "move", "tp" -> {
                    StubPlayer player = player(w[1]);
                    Location from = player.getLocation();
                    Location to = location(w, 2);
                    // The player is moved before the event and stays there even if it is
                    // cancelled, unlike Paper, where a cancelled move or teleport leaves the
                    // player at from.
                    player.setLocation(to);
                    fire(w[0].equals("move") ? new PlayerMoveEvent(player, from, to) : new PlayerTeleportEvent(player, from, to));
                }
                case "place" -> place(player(w[1]), Material.valueOf(w[2].toUpperCase(Locale.ROOT)), location(w, 3).getBlock());
                case "break" -> {
                    Block block = location(w, 2).getBlock();
                    Material type = block.getType();
                    BlockBreakEvent event = fire(new BlockBreakEvent(block, player(w[1])));
                    if (!event.isCancelled()) {
                        block.setType(Material.AIR);
                        // Drops one item of the block's own type whatever the tool or game mode,
                        // unlike Paper, whose drops follow loot tables and where creative breaks
                        // drop nothing.
                        if (event.isDropItems() && type != Material.AIR) {
                            block.getWorld().dropItemNaturally(block.getLocation(), new ItemStack(type));
                        }
                    }
                }
                case "click" -> {
                    StubPlayer player = player(w[1]);
                    ItemStack item = w.length > 6 ? stackInInventory(player, Material.valueOf(w[6].toUpperCase(Locale.ROOT))) : null;
                    Action action = w[2].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK;
                    fire(new PlayerInteractEvent(player, action, item, location(w, 3).getBlock(), EquipmentSlot.HAND));
                }
                case "explode" -> explode(location(w, 1), Integer.parseInt(w[4]));
                case "piston" -> {
                    Block block = location(w, 1).getBlock();
                    if (!fire(new BlockPistonExtendEvent(new ArrayList<>(List.of(block)))).isCancelled()) {
                        // Moves only this one block, always one step toward +X, with no facing or
                        // sticky check, unlike a real piston, which pushes a row of up to 12
                        // blocks in its facing.
                        block.getWorld().getBlockAt(block.getX() + 1, block.getY(), block.getZ()).setType(block.getType());
                        block.setType(Material.AIR);
                    }
                }
                case "enderman" -> {
                    Block block = location(w, 1).getBlock();
                    if (!fire(new EntityChangeBlockEvent(block, Material.AIR)).isCancelled()) {
                        block.setType(Material.AIR);
                    }
                }
                case "cmd", "tab" -> command(w[0].equals("tab"), w[1], line.stripLeading().split("\\s+", 3)[2]);
                case "window" -> {
                    InventoryView view = player(w[1]).getOpenInventory();
                    server.print(view == null ? w[1] + " has no window open" : "window \"" + StubSender.plain(view.getTitle()) + "\"");
                    if (view != null) {
                        printItems(view.getTopInventory());
                    }
                }
                case "slot" -> {
                    InventoryView view = player(w[1]).getOpenInventory();
                    ClickType type = w.length > 3 && w[3].equals("right") ? ClickType.RIGHT : ClickType.LEFT;
                    if (view instanceof WindowView window) {
                        window.click(Integer.parseInt(w[2]), type);
                    } else {
                        server.print(w[1] + " has no window open");
                    }
                }
                case "inv" -> printItems(player(w[1]).getInventory());
                case "block" -> server.print(location(w, 1).getBlock().toString());
                case "holograms" -> Hologram.getCachedHolograms().forEach(it -> server.print(it.getName() + " at "
                        + it.getLocation() + ": " + String.join(" | ", it.getLines())));
                case "tick" -> server.getScheduler().tick(Long.parseLong(w[1]));
                case "stop" -> server.stop();
                default -> server.print("Unknown action: " + w[0]);
            }
        } catch (RuntimeException e) {
            server.print("Error: " + e);
        }
        server.getScheduler().runDue();
    }

    private StubPlayer player(String name) {
        StubPlayer player = (StubPlayer) server.getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    /**
     * X Y Z from the given index on, then an optional world name.
     */
    private Location location(String[] w, int index) {
        String world = w.length > index + 3 && server.getWorld(w[index + 3]) != null ? w[index + 3] : "world";
        return new Location(server.getWorld(world), Double.parseDouble(w[index]), Double.parseDouble(w[index + 1]), Double.parseDouble(w[index + 2]));
    }

    private void printItems(Inventory inventory) {
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) {
                server.print("  " + slot + ": " + inventory.getItem(slot));
            }
        }
    }

    private <T extends Event> T fire(T event) {
        server.getPluginManager().callEvent(event);
        server.print(event.getEventName() + (event instanceof Cancellable c ? " cancelled: " + c.isCancelled() : ""));
        return event;
    }

    /**
     * The player's first stack of the material, or a plain one.
     */
    private ItemStack stackInInventory(StubPlayer player, Material material) {
        return Arrays.stream(player.getInventory().getContents())
                .filter(it -> it != null && it.getType() == material)
                .findFirst()
                .orElseGet(() -> new ItemStack(material));
    }

    /**
     * A placed block takes the item from the inventory; a cancelled place puts the old block back.
     */
    private void place(StubPlayer player, Material material, Block block) {
        ItemStack item = stackInInventory(player, material);
        Material old = block.getType();
        block.setType(material);
        if (fire(new BlockPlaceEvent(block, item, player)).isCancelled()) {
            block.setType(old);
            return;
        }
        // The item is used up in every game mode, where Paper leaves it untouched in creative.
        for (int slot = 0; slot < player.getInventory().getSize(); slot++) {
            if (player.getInventory().getItem(slot) == item) {
                item.setAmount(item.getAmount() - 1);
                player.getInventory().setItem(slot, item.getAmount() > 0 ? item : null);
            }
        }
    }

    /**
     * Every block within the radius is in the blast; those left in the list become AIR.
     */
    private void explode(Location center, int radius) {
        List<Block> blocks = new ArrayList<>();
        // A full cube of side 2 * radius + 1, so radius 1 checks 27 blocks, not the ray-based
        // sphere of a real explosion, and every listed block is destroyed.
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    Block block = center.clone().add(x, y, z).getBlock();
                    if (block.getType() != Material.AIR) {
                        blocks.add(block);
                    }
                }
            }
        }
        EntityExplodeEvent event = fire(new EntityExplodeEvent(center, blocks));
        if (!event.isCancelled()) {
            event.blockList().forEach(block -> block.setType(Material.AIR));
            server.print(event.blockList().size() + " blocks destroyed");
        }
    }

    private void command(boolean complete, String senderName, String commandLine) {
        CommandSender sender = senderName.equalsIgnoreCase("console") ? server.getConsole() : player(senderName);
        String[] words = commandLine.split(" ", -1);
        Command command = server.getCommandMap().getCommand(words[0]);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (command == null) {
            server.print("Unknown command: " + words[0]);
        } else if (complete) {
            server.print("completions: " + command.tabComplete(sender, words[0], args));
        } else {
            command.execute(sender, words[0], args);
        }
    }
}
