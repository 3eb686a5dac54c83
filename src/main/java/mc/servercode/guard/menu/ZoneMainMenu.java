/*
 * Shows a zone's main menu and sends clicks on to the members and extend menus. open builds the
 * GUI from menus.main in an async task, creating each button through the base createItem, and
 * schedules the finished window onto the main thread. Only the button keyed info gets its zone
 * placeholders filled.
 */
package mc.servercode.guard.menu;

import __relocated__.invui.gui.Gui;
import __relocated__.invui.item.impl.SimpleItem;
import __relocated__.invui.window.Window;

import java.util.HashMap;
import java.util.Map;

import mc.servercode.guard.BlockGuardPlugin;
import mc.servercode.guard.entity.Zone;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class ZoneMainMenu extends AbstractMenu{
    /**
     * Same zone passed to the superclass; it is handed on to the sub-menus opened from here.
     */
    private final Zone zone;


    public ZoneMainMenu(Zone zone) {
        super(BlockGuardPlugin.getInstance(), zone);
        this.zone = zone;
    }

    @Override
    public void open(Player player) {
        BlockGuardPlugin plugin = BlockGuardPlugin.getInstance();

        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            ConfigurationSection buttons = plugin.getConfig().getConfigurationSection("menus.main.buttons");
            Map<Character, SimpleItem> ingredientMap = new HashMap<>();

            // A missing buttons section still opens a window, built only from the configured
            // structure and title.
            if (buttons != null) {
                for (String key : buttons.getKeys(false)) {
                    ConfigurationSection section = buttons.getConfigurationSection(key);
                    if (section == null) continue;

                    String slotChar = section.getString("slot", "#");
                    // Unlike the extend menus, this menu needs the slot value to be exactly one
                    // character; "AB" or an empty value skips the button.
                    if (slotChar.length() != 1) continue;

                    boolean replacePlaceholders = key.equals("info");

                    SimpleItem simpleItem = new SimpleItem(createItem(section, replacePlaceholders), click -> {
                        // Sub-menus open for the clicker. Keys other than members and extend build
                        // an item that does nothing when clicked.
                        Player clicker = click.getPlayer();
                        if (key.equals("members")) {
                            new ZoneMembersMenu(zone).open(clicker);
                        } else if (key.equals("extend")) {
                            new ZoneExtendMenu(zone).open(clicker);
                        }
                    });

                    ingredientMap.put(slotChar.charAt(0), simpleItem);
                }
            }

            // Получаем структуру и заголовок
            String[] structure = plugin.getConfig().getStringList("menus.main.structure").toArray(new String[0]);
            // The fallback title is used when menus.main.title is not set.
            String title = plugin.getConfig().getString("menus.main.title", "§6Меню зоны");

            // Сборка GUI
            Gui.Builder<?, ?> builder = Gui.normal().setStructure(structure);
            ingredientMap.forEach(builder::addIngredient);
            Gui gui = builder.build();

            // Создание окна
            Window window = Window.single()
                    .setViewer(player)
                    .setTitle(title)
                    .setGui(gui)
                    .build();

            // Открытие окна в главном потоке
            Bukkit.getScheduler().runTask(plugin, window::open);
        });
    }
}
