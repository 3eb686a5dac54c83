/*
 * Base for the zone menus. It holds the plugin and the zone a menu acts on, builds display items
 * from config sections and fills in zone placeholders. createItem reads the material, name and
 * lore from a section. It can optionally pass them through replacePlaceholders, and then parses
 * each string as MiniMessage into the item's name and lore. Subclasses supply open, which builds
 * the window and shows it.
 */
package mc.servercode.guard.menu;

import java.time.Instant;
import java.util.List;

import mc.servercode.guard.entity.Zone;
import mc.servercode.guard.util.DurationUtil;
import mc.servercode.guard.util.adventure.AdventureUtil;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

public abstract class AbstractMenu {

    protected final Zone zone;
    protected final Plugin plugin;

    public AbstractMenu(Plugin plugin, Zone zone) {
        this.plugin = plugin;
        this.zone = zone;
    }

    /**
     * A null section returns a plain BARRIER. Otherwise a missing "material" key also falls back
     * to BARRIER, while an unrecognized name makes Material.valueOf throw
     * IllegalArgumentException. The name defaults to the material's enum name, for example STONE.
     */
    protected ItemStack createItem(ConfigurationSection section, boolean replacePlaceholders) {
        // Если раздел вообще не существует — возвращаем фоллбек предмет
        if (section == null) {
            return new ItemStack(Material.BARRIER);
        }

        // Берём Material по ключу "material" или Material.BARRIER, если нет такого ключа
        Material material = Material.valueOf(
                section.getString("material", Material.BARRIER.name())
        );

        // Имя предмета
        String name = section.getString("name", material.name());

        // Лор из списка строк
        List<String> lore = section.getStringList("lore");

        // Если нужно подставлять плейсхолдеры, делаем это здесь
        if (replacePlaceholders) {
            // Substitution runs before MiniMessage parsing, so <owner> and the other tokens are
            // already plain text when the parser sees the string.
            name = replacePlaceholders(name);
            for (int i = 0; i < lore.size(); i++) {
                lore.set(i, replacePlaceholders(lore.get(i)));
            }
        }

        // Создаём сам предмет
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        // Some items, such as AIR, can have no meta; the item is then returned without a name or
        // lore.
        if (meta != null) {
            // Отображаем имя
            Component coloredName = AdventureUtil.parseMiniMessage(name);
            meta.displayName(coloredName);

            // Отображаем лор
            List<Component> coloredLore = lore.stream()
                    .map(line -> AdventureUtil.parseMiniMessage(line))
                    .toList();

            meta.lore(coloredLore);
            item.setItemMeta(meta);
        }
        return item;
    }


    /**
     * Null text yields an empty string. Example: with no owner name and no expiry, "Owner <owner>,
     * ends in <expire>" becomes "Owner §cUnknown, ends in ∞".
     */
    protected String replacePlaceholders(String text) {
        if (text == null) return "";
        String ownerName = zone.getOwnerName() != null ? zone.getOwnerName() : "§cUnknown";

        String worldName = "Unknown";
        // Any exception from the world lookup is swallowed and leaves "Unknown" as the world name.
        try {
            World world = zone.getWorld();
            if (world != null) {
                worldName = world.getName();
            }
        } catch (Exception ignored) { }

        String length = String.valueOf(zone.getLength());

        String expireStr = "∞";
        Instant expireAt = zone.getExpireAt();
        if (expireAt != null) {
            expireStr = DurationUtil.formatDurationUntil(expireAt);
        }

        return text.replace("<owner>", ownerName)
                .replace("<length>", length)
                .replace("<expire>", expireStr)
                .replace("<world>", worldName);
    }
    /**
     * Implementations read their layout from the plugin config and show the window to the given
     * player.
     */
    public abstract void open(Player player);
}
