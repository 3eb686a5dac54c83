package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.event.CancellableEvent;

/**
 * Stand-in for the Paper (Bukkit) API: an entity, such as TNT, exploded; the blocks left in blockList become AIR.
 */
public class EntityExplodeEvent extends CancellableEvent {

    private final Location location;
    private final List<Block> blocks;

    public EntityExplodeEvent(Location location, List<Block> blocks) {
        this.location = location;
        this.blocks = blocks;
    }

    public Location getLocation() {
        return location;
    }

    public List<Block> blockList() {
        return blocks;
    }
}
