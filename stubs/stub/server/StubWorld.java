/*
 * Dropped items only pile up in a list here: they never spawn as entities, merge, despawn or get
 * picked up.
 */
package stub.server;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/**
 * Part of the Paper server stand-in: a world as a map of block positions to materials, AIR where
 * unset, kept across restarts, and the items dropped in it.
 */
public class StubWorld implements World {

    private final String name;
    private final StubServer server;
    private final Map<List<Integer>, Material> blocks = new HashMap<>();
    private final List<ItemStack> drops = new ArrayList<>();

    public StubWorld(String name, StubServer server) {
        this.name = name;
        this.server = server;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new StubBlock(this, x, y, z);
    }

    Material getType(int x, int y, int z) {
        return blocks.getOrDefault(List.of(x, y, z), Material.AIR);
    }

    void setType(int x, int y, int z, Material type) {
        if (type == Material.AIR) {
            blocks.remove(List.of(x, y, z));
        } else {
            blocks.put(List.of(x, y, z), type);
        }
    }

    /**
     * The blocks are kept in &lt;name&gt;.txt of the server folder, one "x y z MATERIAL" a line.
     */
    void load(File folder) throws IOException {
        File file = new File(folder, name + ".txt");
        if (file.exists()) {
            for (String line : Files.readAllLines(file.toPath())) {
                String[] parts = line.split(" ");
                setType(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Material.valueOf(parts[3]));
            }
        }
    }

    void save(File folder) throws IOException {
        List<String> lines = new ArrayList<>();
        blocks.forEach((position, type) -> lines.add(position.get(0) + " " + position.get(1) + " " + position.get(2) + " " + type));
        Files.write(new File(folder, name + ".txt").toPath(), lines);
    }

    @Override
    public Item dropItem(Location location, ItemStack item) {
        drops.add(item);
        server.print(name + ": dropped " + item + " at " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ());
        return () -> item;
    }

    @Override
    public Item dropItemNaturally(Location location, ItemStack item) {
        // Unlike Bukkit, which scatters the item by a random offset, the drop lands at the exact
        // location given.
        return dropItem(location, item);
    }

    public List<ItemStack> getDrops() {
        return drops;
    }
}
