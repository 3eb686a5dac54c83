package stub.server;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.OfflinePlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Part of the Paper server stand-in: the meta of every item. Names and lore set as legacy
 * strings are kept as the same Components that Adventure makes of them.
 */
public class StubItemMeta implements SkullMeta {

    private static final LegacyComponentSerializer LEGACY = LegacyComponentSerializer.legacySection();

    private Component displayName;
    private List<Component> lore;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    /**
     * Any item's meta keeps an owner here, left out of equals and hashCode; on Paper only skull
     * meta has one, and it counts when comparing.
     */
    private OfflinePlayer owner;

    @Override
    public void setDisplayName(String name) {
        displayName = name == null ? null : LEGACY.deserialize(name);
    }

    @Override
    public String getDisplayName() {
        return displayName == null ? "" : LEGACY.serialize(displayName);
    }

    @Override
    public void displayName(Component displayName) {
        this.displayName = displayName;
    }

    @Override
    public Component displayName() {
        return displayName;
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : lore.stream().map(line -> (Component) LEGACY.deserialize(line)).toList();
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : lore.stream().map(LEGACY::serialize).collect(Collectors.toList());
    }

    @Override
    public void lore(List<? extends Component> lore) {
        this.lore = lore == null ? null : List.copyOf(lore);
    }

    @Override
    public List<Component> lore() {
        return lore;
    }

    @Override
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // The ignoreLevelRestriction argument is ignored; Paper refuses a level above the
        // enchantment's maximum when it is false.
        return !Objects.equals(enchants.put(enchantment, level), level);
    }

    @Override
    public Map<Enchantment, Integer> getEnchants() {
        return new LinkedHashMap<>(enchants);
    }

    @Override
    public void addItemFlags(ItemFlag... itemFlags) {
        flags.addAll(List.of(itemFlags));
    }

    @Override
    public Set<ItemFlag> getItemFlags() {
        return EnumSet.copyOf(flags);
    }

    @Override
    public boolean setOwningPlayer(OfflinePlayer owner) {
        this.owner = owner;
        return true;
    }

    @Override
    public OfflinePlayer getOwningPlayer() {
        return owner;
    }

    @Override
    public StubItemMeta clone() {
        try {
            StubItemMeta copy = (StubItemMeta) super.clone();
            copy.enchants = new LinkedHashMap<>(enchants);
            copy.flags = EnumSet.copyOf(flags);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StubItemMeta other && Objects.equals(displayName, other.displayName)
                && Objects.equals(lore, other.lore) && enchants.equals(other.enchants) && flags.equals(other.flags);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, enchants, flags);
    }

    /**
     * The name, lore, enchantments and flags as plain text, for the console.
     */
    @Override
    public String toString() {
        List<String> parts = new ArrayList<>();
        if (displayName != null) {
            parts.add("name \"" + StubSender.plain(displayName) + "\"");
        }
        if (lore != null && !lore.isEmpty()) {
            parts.add("lore " + lore.stream().map(line -> "\"" + StubSender.plain(line) + "\"").collect(Collectors.joining(", ")));
        }
        if (!enchants.isEmpty()) {
            parts.add("enchants " + enchants);
        }
        if (!flags.isEmpty()) {
            parts.add("flags " + flags);
        }
        if (owner != null) {
            parts.add("owner " + owner.getName());
        }
        return parts.isEmpty() ? "" : " (" + String.join("; ", parts) + ")";
    }
}
