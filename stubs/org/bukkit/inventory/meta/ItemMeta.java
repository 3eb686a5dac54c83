/*
 * Part of Bukkit's ItemMeta only; the real one also has hasLore and more.
 */
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.kyori.adventure.text.Component;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

/**
 * Stand-in for the Paper (Bukkit) API: an item's name, lore, enchantments and flags.
 */
public interface ItemMeta extends Cloneable {

    void setDisplayName(String name);

    String getDisplayName();

    void displayName(Component displayName);

    Component displayName();

    void setLore(List<String> lore);

    List<String> getLore();

    void lore(List<? extends Component> lore);

    List<Component> lore();

    boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction);

    Map<Enchantment, Integer> getEnchants();

    void addItemFlags(ItemFlag... flags);

    Set<ItemFlag> getItemFlags();

    ItemMeta clone();
}
