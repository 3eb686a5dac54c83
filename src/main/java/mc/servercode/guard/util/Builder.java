/*
 * Generic factory contract with one no-argument build method returning T.
 */
package mc.servercode.guard.util;

public interface Builder<T> {

    T build();

}
