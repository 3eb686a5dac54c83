/*
 * A deprecated cache form of user storage that has no members at all.
 */
package mc.servercode.guard.storage.cache;

import mc.servercode.guard.storage.UserStorage;

@Deprecated
public class UserCacheStorage implements UserStorage {
}
