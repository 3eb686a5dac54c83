package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.event.CancellableEvent;

/**
 * Stand-in for the Paper (Bukkit) API: a block exploded; the blocks left in blockList become AIR.
 */
public class BlockExplodeEvent extends CancellableEvent {

    private final Block block;
    private final List<Block> blocks;

    public BlockExplodeEvent(Block what, List<Block> blocks) {
        this.block = what;
        this.blocks = blocks;
    }

    public Block getBlock() {
        return block;
    }

    public List<Block> blockList() {
        return blocks;
    }
}
