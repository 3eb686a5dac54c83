package mc.servercode.guard.util;

import java.util.List;

/**
 * Turns a list into an allow-list or a deny-list check. WHITELIST passes only values in the list,
 * and BLACKLIST passes only values not in it.
 */
public enum ListFilterMode {

    WHITELIST {
        @Override
        public <T> boolean filter(List<T> list, T value) {
            return list.contains(value);
        }
    },

    BLACKLIST {
        @Override
        public <T> boolean filter(List<T> list, T value) {
            return !list.contains(value);
        }
    };

    /**
     * Filter value by list
     * @param list list
     * @param value value
     * @return boolean
     * @param <T> value type
     */
    public abstract <T> boolean filter(List<T> list, T value);

}
