/*
 * Shows the menu where a player chooses how to pay for a zone extension. open reads menus.extend
 * in an async task, builds one SimpleItem per button section and hands the finished window to the
 * main thread to open. Clicking money or exp opens the matching payment menu for the same zone,
 * close closes the view, and any other key does nothing.
 */
package mc.servercode.guard.menu;

import __relocated__.invui.gui.Gui;
import __relocated__.invui.item.impl.SimpleItem;
import __relocated__.invui.window.Window;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mc.servercode.guard.BlockGuardPlugin;
import mc.servercode.guard.entity.Zone;
import mc.servercode.guard.util.adventure.AdventureUtil;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ZoneExtendMenu extends AbstractMenu{
    private final Zone zone;


    public ZoneExtendMenu(Zone zone) {
        super(BlockGuardPlugin.getInstance(), zone);
        this.zone = zone;
    }

    /**
     * Unlike the base createItem, this takes no placeholder flag and has no fallback for a null
     * section. A missing material falls back to BARRIER, and an unknown name throws.
     */
    private ItemStack createItem(ConfigurationSection section) {
        Material material = Material.valueOf(section.getString("material", Material.BARRIER.name()));
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();

        if (meta != null) {
            String name = section.getString("name", material.name());
            List<String> lore = section.getStringList("lore");

            meta.displayName(AdventureUtil.parseMiniMessage(name));
            meta.lore(
                    lore.stream()
                            .map(line -> AdventureUtil.parseMiniMessage(line))
                            .toList()
            );

            item.setItemMeta(meta);
        }

        return item;
    }

    @Override
    public void open(Player player) {
        BlockGuardPlugin plugin = BlockGuardPlugin.getInstance();
        // Config reading and GUI assembly run in an async task. A missing menus.extend or buttons
        // section ends the task without opening a window.
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {

            ConfigurationSection menuSection = plugin.getConfig().getConfigurationSection("menus.extend");
            if (menuSection == null) return;

            Map<Character, SimpleItem> ingredients = new HashMap<>();
            ConfigurationSection buttons = menuSection.getConfigurationSection("buttons");
            if (buttons == null) return;

            for (String key : buttons.getKeys(false)) {
                ConfigurationSection section = buttons.getConfigurationSection(key);
                if (section == null) continue;

                // Only the first character of the slot value is used, and an empty value skips the
                // button. A repeated character keeps only the item put later.
                String slotChar = section.getString("slot", "#");
                if (slotChar.isEmpty()) continue;

                SimpleItem simpleItem = new SimpleItem(createItem(section), click -> {
                    // Keys match exactly and case-sensitively. The sub-menu opens for the player
                    // given to open, not for click.getPlayer().
                    switch (key) {
                        case "money":
                            new ZoneExtendMoneyMenu(zone).open(player);
                            break;
                        case "exp":
                            new ZoneExtendExperienceMenu(zone).open(player);
                            break;
                        case "close":
                            click.getEvent().getView().close();
                            break;
                    }
                });

                ingredients.put(slotChar.charAt(0), simpleItem);
            }

            // The structure rows come straight from config and are filled by the slot characters
            // collected above.
            String[] structure = menuSection.getStringList("structure").toArray(new String[0]);

            Gui.Builder<?, ?> builder = Gui.normal().setStructure(structure);
            ingredients.forEach(builder::addIngredient);
            Gui gui = builder.build();

            Window window = Window.single()
                    .setViewer(player)
                    .setTitle(menuSection.getString("title", "§6Продление зоны"))
                    .setGui(gui)
                    .build();

            // Открытие окна в главном потоке
            Bukkit.getScheduler().runTask(plugin, window::open);
        });
    }
}
