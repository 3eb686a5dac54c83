/*
 * Static helpers: membership of a UUID in a list by equals, and comparison of two blocks by their
 * coordinates.
 */
package mc.servercode.guard.util;

import java.util.List;
import java.util.UUID;

import org.bukkit.block.Block;

public final class Misc {

    /**
     * Linear scan. A null uuid never matches, since each element's equals is called with it.
     */
    public static boolean contains(List<UUID> uuids, UUID uuid) {
        for (UUID id : uuids) {
            if (!id.equals(uuid)) continue;
            return true;
        }
        return false;
    }

    /**
     * Worlds are not compared, so blocks at the same x, y and z in two worlds count as the same. A
     * null block gives false.
     */
    public static boolean isSameBlocks(Block block1, Block block2) {
        return
                block1 != null && block2 != null &&
                        block1.getX() == block2.getX() && block1.getY() == block2.getY() && block1.getZ() == block2.getZ()
        ;
    }

    private Misc() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
