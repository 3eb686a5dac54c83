/*
 * Ways to derive a storage key from an offline player: its UUID as a string, its exact name, or
 * its name lower-cased.
 */
package mc.servercode.guard.util;

import java.util.Locale;

import org.bukkit.OfflinePlayer;

public enum PlayerKey {

    UUID {
        @Override
        public String getKey(OfflinePlayer player) {
            return player.getUniqueId().toString();
        }
    },

    NAME_CASE_SENSITIVE {
        @Override
        public String getKey(OfflinePlayer player) {
            return player.getName();
        }
    },

    NAME_CASE_INSENSITIVE {
        @Override
        public String getKey(OfflinePlayer player) {
            // The root locale keeps lower-casing the same whatever the server's default locale is.
            return player.getName().toLowerCase(Locale.ROOT);
        }
    };

    public abstract String getKey(OfflinePlayer player);

}
