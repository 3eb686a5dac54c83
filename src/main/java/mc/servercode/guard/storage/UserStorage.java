/*
 * Declares no methods and is marked deprecated, so implementations have nothing to provide.
 */
package mc.servercode.guard.storage;

@Deprecated
public interface UserStorage {
}
