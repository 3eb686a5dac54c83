/*
 * File-backed configuration with a create, load, save and remove lifecycle and typed lookups by
 * key K, where getType exposes the backing store T.
 */
package mc.servercode.guard.config;

import java.util.List;

public interface Config<T, K> {

    boolean exists();

    void create();

    void load();

    void save();

    void remove();

    T getType();

    boolean getBoolean(K path);

    int getInteger(K path);

    long getLong(K path);

    String getString(K path);

    List<String> getStringList(K path);

    Object getObject(K path);
}
