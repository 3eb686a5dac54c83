/*
 * Maps between storage key strings and offline players, in both directions, for a given key kind.
 */
package mc.servercode.guard.util;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

public final class PlayerKeyConverter {

    public static OfflinePlayer convertFromKey(String key, PlayerKey from) {
        // UUID keys are parsed with UUID.fromString, which throws on a malformed string. Name keys
        // go to Bukkit's lookup by name.
        return from == PlayerKey.UUID
                ? Bukkit.getOfflinePlayer(UUID.fromString(key))
                : Bukkit.getOfflinePlayer(key);
    }

    public static String convertToKey(OfflinePlayer player, PlayerKey to) {
        return to.getKey(player);
    }

    private PlayerKeyConverter() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

}
