/*
 * Describes one kind of zone, keyed by a block material, with its settings read once from a
 * configuration section. Keys not set in the section keep their defaults, and null means no limit
 * for the member and region caps. It also builds the item a player uses for this type and checks
 * whether an item matches it. It also tests a player's region and member counts against the caps.
 */
package mc.servercode.guard.entity;

import java.util.List;

import lombok.Getter;

import mc.servercode.guard.listener.ZoneListener;
import mc.servercode.guard.util.ColorUtil;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

@Getter
public class RegisteredType {

    private final Material material;
    private int length = 0;
    private Integer maxMembers = null;
    private Integer maxRegions = null;
    private boolean openChest = false;
    private String displayName = null;
    private List<String> lore = null;
    private boolean glowing = false;
    private String zoneLifetime = null;

    public RegisteredType(Material material, ConfigurationSection section) {
        this.material = material;

        if (section.isSet("length")) this.length = section.getInt("length");

        if (section.isSet("max-members")) this.maxMembers = section.getInt("max-members");

        if (section.isSet("max-regions")) this.maxRegions = section.getInt("max-regions");

        if (section.isSet("open-chest")) this.openChest = section.getBoolean("open-chest");

        if (section.isSet("display-name"))
            this.displayName = ColorUtil.colorize(section.getString("display-name"));

        if (section.isSet("lore"))
            this.lore = ColorUtil.colorize(section.getStringList("lore"));

        if (section.isSet("glowing")) this.glowing = section.getBoolean("glowing");

        if (section.isSet("zone-lifetime")) this.zoneLifetime = section.getString("zone-lifetime");
    }

    /**
     * Returns the configured value for every player.
     */
    public Integer getLength(OfflinePlayer target) {
        return length;
    }

    public Integer getMaxMembers(OfflinePlayer target) {
        return maxMembers;
    }

    public Integer getMaxRegions(OfflinePlayer target) {
        return maxRegions;
    }

    public boolean isSatisfiedByMaxRegions(OfflinePlayer target) {
        Integer maxRegions = getMaxRegions(target);

        // Null or negative means unlimited. With a maximum of 3, an owner with 2 zones of this
        // type passes and one with 3 fails.
        return maxRegions == null || maxRegions < 0 ? true :
                ZoneListener.getZonesByType(target, this).size() < maxRegions;
    }

    public boolean isSatisfiedByMaxMembers(OfflinePlayer target, Zone z) {
        Integer maxMembers = getMaxMembers(target);

        // getAllUsersUUIDs counts the owner, so subtracting 1 leaves members and managers. With a
        // maximum of 2, one member and one manager give 2 < 2, which is false, so no one more may
        // join.
        return maxMembers == null || maxMembers < 0 ? true :
                (z.getAllUsersUUIDs().size() - 1) < maxMembers;
    }

    public boolean isUnique() {
        // Any custom name, lore or glow makes the item distinct from a plain block of the
        // material.
        return displayName != null || lore != null || glowing;
    }

    public ItemStack createItem() {
        // The item is built anew on each call from the current fields.
        ItemStack itemStack = new ItemStack(this.material, 1);
        ItemMeta itemMeta = itemStack.getItemMeta();

        if (displayName != null)
            itemMeta.setDisplayName(displayName);

        if (lore != null)
            itemMeta.setLore(lore);

        if (glowing) {
            itemMeta.addEnchant(Enchantment.DIG_SPEED, 1, true); // Add a dummy enchantment to make the item glow
            itemMeta.addItemFlags(ItemFlag.values()); // Hide additional informations like the enchant, breaking speed, destroyable blocks, etc
        }

        itemStack.setItemMeta(itemMeta);
        return itemStack;
    }

    public boolean isUniqueSimilar(ItemStack itemStack) {
        // isSimilar ignores stack size, so a stack of 16 matches the single-item template.
        return itemStack.isSimilar(createItem());
    }

    public String getZoneLifetime(String defaultLifetime) {
        return zoneLifetime != null ? zoneLifetime : defaultLifetime;
    }
}
