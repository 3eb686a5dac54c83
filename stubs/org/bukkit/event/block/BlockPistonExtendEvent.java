package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.event.CancellableEvent;

/**
 * Stand-in for the Paper (Bukkit) API: a piston pushes blocks.
 */
public class BlockPistonExtendEvent extends CancellableEvent {

    private final List<Block> blocks;

    public BlockPistonExtendEvent(List<Block> blocks) {
        this.blocks = blocks;
    }

    public List<Block> getBlocks() {
        return blocks;
    }
}
