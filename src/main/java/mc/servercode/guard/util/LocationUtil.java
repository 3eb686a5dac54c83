package mc.servercode.guard.util;

import com.google.common.base.Preconditions;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

/**
 * Stores block locations as strings.
 * <br>
 * Format is &lt;world&gt;-l&lt;x&gt;-l&lt;y&gt;-l&lt;z&gt;
 */
public final class LocationUtil {

    /**
     * Convert block to typed string
     * @param location location
     * @return block location as string
     * @see LocationUtil
     */
    public static String writeBlockLocation(Location location) {
        // Negative coordinates produce "-l-5", which readBlockLocation splits cleanly on "-l". A
        // world name that contains "-l" would break the split.
        return String.format("%s-l%d-l%d-l%d", location.getWorld().getName(), location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    /**
     * Convert string to block. <i>Throws exception if world can't be taken or location is invalid.</i>
     * @param str serialized block location
     * @return block
     * @see #writeBlockLocation(Location) 
     * @see IllegalArgumentException
     */
    public static Location readBlockLocation(String str) {
        String[] blockData = str.split("-l");
        // The world is looked up before the exact four-part count is checked, so a missing world
        // is reported first.
        Preconditions.checkArgument(blockData.length >= 2, String.format("Wrong block location format: %s", str));

        String worldName = blockData[0];
        World world = Bukkit.getWorld(worldName);
        Preconditions.checkNotNull(world, String.format("World %s not found!", worldName));

        Preconditions.checkArgument(blockData.length == 4, String.format("Wrong block location format: %s", str));
        int x = Integer.parseInt(blockData[1]);
        int y = Integer.parseInt(blockData[2]);
        int z = Integer.parseInt(blockData[3]);

        // Coordinates are whole block values, so the location sits at the block's corner.
        return new Location(world, x, y, z);
    }

    private LocationUtil() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
