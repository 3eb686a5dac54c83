package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.CancellableEvent;

/**
 * Stand-in for the Paper (Bukkit) API: a player breaks a block; unless cancelled it becomes AIR and drops its item.
 */
public class BlockBreakEvent extends CancellableEvent {

    private final Block block;
    private final Player player;
    private boolean dropItems = true;
    private int exp;

    public BlockBreakEvent(Block theBlock, Player player) {
        this.block = theBlock;
        this.player = player;
    }

    public Block getBlock() {
        return block;
    }

    public Player getPlayer() {
        return player;
    }

    public boolean isDropItems() {
        return dropItems;
    }

    public void setDropItems(boolean dropItems) {
        this.dropItems = dropItems;
    }

    /**
     * Nothing reads this back, unlike Bukkit, which has getExpToDrop.
     */
    public void setExpToDrop(int exp) {
        this.exp = exp;
    }
}
