/*
 * A deprecated YAML form of user storage that has no members at all.
 */
package mc.servercode.guard.storage.yaml;

import mc.servercode.guard.storage.UserStorage;

@Deprecated
public class YamlUserStorage implements UserStorage {
}
