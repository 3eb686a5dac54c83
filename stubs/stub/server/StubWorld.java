package stub.server;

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
 * unset, and the items dropped in it.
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

    @Override
    public Item dropItem(Location location, ItemStack item) {
        drops.add(item);
        server.print(name + ": dropped " + item + " at " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ());
        return () -> item;
    }

    @Override
    public Item dropItemNaturally(Location location, ItemStack item) {
        return dropItem(location, item);
    }

    public List<ItemStack> getDrops() {
        return drops;
    }
}
