package org.bukkit.event.entity;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.CancellableEvent;

/**
 * Stand-in for the Paper (Bukkit) API: an entity, such as an enderman, changes a block.
 */
public class EntityChangeBlockEvent extends CancellableEvent {

    private final Block block;
    private final Material to;

    public EntityChangeBlockEvent(Block block, Material to) {
        this.block = block;
        this.to = to;
    }

    public Block getBlock() {
        return block;
    }

    public Material getTo() {
        return to;
    }
}
