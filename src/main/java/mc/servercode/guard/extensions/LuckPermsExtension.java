/*
 * Reads numeric limits out of LuckPerms permission nodes: initialize fetches the LuckPerms service
 * and switches lookups on, then getInt scans one user's permissions for a given prefix followed by
 * a number and returns the largest.
 */
package mc.servercode.guard.extensions;

import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.model.user.User;
import net.luckperms.api.node.NodeType;
import net.luckperms.api.node.types.PermissionNode;

import org.bukkit.Bukkit;

public final class LuckPermsExtension {

    public static boolean enabled = false;
    public static LuckPerms luckPerms = null;

    public static void initialize() {
        // Throws NullPointerException when no LuckPerms provider is registered, leaving enabled
        // false.
        luckPerms = Objects.requireNonNull(
            Bukkit.getServicesManager().getRegistration(LuckPerms.class)
        ).getProvider();
        enabled = true;
    }

    public static Integer getInt(String name, String startsWith) {
        if (!enabled) {
            return null;
        }
        // getUser returns only users currently loaded, so an unloaded player yields null.
        User user = luckPerms.getUserManager().getUser(name);
        if (user == null) {
            return null;
        }
        // lowercase string
        startsWith = startsWith.toLowerCase();
        // Stays null when no node matches, so null means both lookups off and nothing applies.
        Integer result = null;
        Set<String> perms =
            user.getNodes().stream()
                .filter(NodeType.PERMISSION::matches)
                .map(x -> ((PermissionNode) x).getPermission())
                .collect(Collectors.toSet());
        for (String str : perms) {
            if (!str.toLowerCase().startsWith(startsWith)) {
                continue;
            }
            Integer i = null;
            try {
                // With prefix zone.limit., nodes zone.limit.3 and zone.limit.10 give 3 and 10, so
                // 10 wins; zone.limit.abc fails to parse and is skipped.
                i = Integer.parseInt(str.toLowerCase().replace(startsWith, ""));
            } catch(Exception ignored) {}
            if (i != null && (result == null || i > result)) {
                result = i;
            }
        }
        return result;
    }

    private LuckPermsExtension() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

}
