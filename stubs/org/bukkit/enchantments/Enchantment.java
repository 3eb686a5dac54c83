package org.bukkit.enchantments;

/**
 * Stand-in for the Paper (Bukkit) API: the enchantments that the plugin uses.
 */
public abstract class Enchantment {

    public static final Enchantment DIG_SPEED = new Enchantment("efficiency") { };

    private final String name;

    protected Enchantment(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
