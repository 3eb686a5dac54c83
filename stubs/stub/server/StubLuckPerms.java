/*
 * Every method other than getUserManager, getUser by name, getNodes and getPermission throws
 * UnsupportedOperationException, unlike the LuckPerms API.
 */
package stub.server;

import java.lang.reflect.Proxy;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;
import net.luckperms.api.node.Node;
import net.luckperms.api.node.types.PermissionNode;

/**
 * Part of the LuckPerms stand-in: the LuckPerms service, answered by proxies of the real API
 * interfaces. Its users are the online players and their nodes the permissions granted to them.
 * Only the methods that the plugin calls are answered.
 */
public final class StubLuckPerms {

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Answer answer) {
        return (T) Proxy.newProxyInstance(StubLuckPerms.class.getClassLoader(), new Class<?>[]{type}, (self, method, args) -> {
            switch (method.getName()) {
                case "toString":
                    return type.getSimpleName() + " stand-in";
                case "hashCode":
                    return System.identityHashCode(self);
                case "equals":
                    return self == args[0];
                default:
                    return answer.answer(method.getName(), args);
            }
        });
    }

    private interface Answer {
        Object answer(String method, Object[] args);
    }

    private static UnsupportedOperationException unsupported(String method) {
        return new UnsupportedOperationException(method + " is not part of the LuckPerms stand-in");
    }

    public static LuckPerms create(StubServer server) {
        UserManager userManager = proxy(UserManager.class, (method, args) -> {
            // getUser by UUID, which the LuckPerms UserManager answers, throws here, and a name
            // that is not online gives null.
            if (!method.equals("getUser") || !(args[0] instanceof String name)) {
                throw unsupported(method);
            }
            StubPlayer player = (StubPlayer) server.getPlayerExact(name);
            return player == null ? null : user(player);
        });
        return proxy(LuckPerms.class, (method, args) -> {
            if (method.equals("getUserManager")) {
                return userManager;
            }
            throw unsupported(method);
        });
    }

    private static User user(StubPlayer player) {
        return proxy(User.class, (method, args) -> {
            if (method.equals("getNodes")) {
                return player.getPermissions().stream().map(StubLuckPerms::node).toList();
            }
            throw unsupported(method);
        });
    }

    private static Node node(String permission) {
        return proxy(PermissionNode.class, (method, args) -> {
            if (method.equals("getPermission")) {
                return permission;
            }
            throw unsupported(method);
        });
    }

    private StubLuckPerms() {
    }
}
