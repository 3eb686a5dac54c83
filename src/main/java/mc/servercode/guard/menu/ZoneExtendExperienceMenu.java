/*
 * Shows a config-driven menu whose buttons extend a zone's lifetime in exchange for experience
 * levels. open reads menus.extend_experience and turns each button section into a SimpleItem keyed
 * by its slot character. It places those items into the structure rows and opens the window on the
 * main thread. A button named close only closes the view. Every other button carries a price and a
 * duration; its click checks levels, parses the duration, extends and stores the zone, then
 * deducts the levels. A failure at any step sends a locale message and closes the view.
 */
package mc.servercode.guard.menu;

import __relocated__.invui.gui.Gui;
import __relocated__.invui.item.impl.SimpleItem;
import __relocated__.invui.window.Window;

import io.github.taltador.durationserializer.DurationFormats;
import io.github.taltador.durationserializer.DurationSerializer;
import io.github.taltador.durationserializer.format.InvalidFormatException;

import java.time.Duration;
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

public class ZoneExtendExperienceMenu extends AbstractMenu {

    /**
     * Refers to the same zone passed to the superclass; the click handlers extend and store this
     * object.
     */
    private final Zone zone;

    public ZoneExtendExperienceMenu(Zone zone) {
        super(BlockGuardPlugin.getInstance(), zone);
        this.zone = zone;
    }

    // Метод для создания кнопки с учётом <price>
    private ItemStack createItemWithPrice(ConfigurationSection section) {
        // Берём материал из ключа "material", EXPERIENCE_BOTTLE по умолчанию
        Material material = Material.valueOf(
                section.getString("material", "EXPERIENCE_BOTTLE")
        );

        // Берём имя и лор
        String name = section.getString("name", material.name());
        // Price defaults to 0 and replaces every <price> token in the lore, so price 10 turns
        // "Costs <price> levels" into "Costs 10 levels". The name is left as is and no zone
        // placeholders are applied. A missing material falls back to EXPERIENCE_BOTTLE, and an
        // unknown name throws from Material.valueOf.
        int price = section.getInt("price", 0);
        List<String> loreList = section.getStringList("lore");

        // Подставляем <price> в лор
        for (int i = 0; i < loreList.size(); i++) {
            loreList.set(i, loreList.get(i).replace("<price>", String.valueOf(price)));
        }

        // Создаём предмет
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            // Преобразуем строки через AdventureUtil (MiniMessage)
            meta.displayName(AdventureUtil.parseMiniMessage(name));
            meta.lore(
                    loreList.stream()
                            .map(AdventureUtil::parseMiniMessage)
                            .toList()
            );
            item.setItemMeta(meta);
        }
        return item;
    }

    @Override
    public void open(Player player) {
        BlockGuardPlugin plugin = BlockGuardPlugin.getInstance();

        // Читаем настройки меню синхронно
        ConfigurationSection menuSection = plugin.getConfig().getConfigurationSection("menus.extend_experience");
        // Without the menu section, or further down without a buttons section, open returns
        // silently and shows no window.
        if (menuSection == null) {
            return;
        }

        // Список строк-структуры (например, 9 символов в строке)
        List<String> structure = menuSection.getStringList("structure");

        ConfigurationSection buttons = menuSection.getConfigurationSection("buttons");
        if (buttons == null) {
            return;
        }

        Map<Character, SimpleItem> ingredients = new HashMap<>();

        // Перебираем все кнопки (close и остальные)
        for (String key : buttons.getKeys(false)) {
            ConfigurationSection section = buttons.getConfigurationSection(key);
            if (section == null) continue;

            // Only the first character of the slot value is used, so "AB" maps to 'A', and an
            // empty value skips the button. When two buttons share a character, only the one put
            // into the map later is kept.
            String slotStr = section.getString("slot", "#");
            if (slotStr.isEmpty()) continue;
            char slotChar = slotStr.charAt(0);

            // Если key == close, то кнопка просто закрывает меню
            if (key.equalsIgnoreCase("close")) {
                // The close key matches in any letter case. Close buttons still go through
                // createItemWithPrice, so <price> in their lore becomes their own price or 0.
                ingredients.put(
                        slotChar,
                        new SimpleItem(
                                createItemWithPrice(section),
                                click -> click.getEvent().getView().close()
                        )
                );
                continue;
            }

            // Иначе это кнопка продления
            int price = section.getInt("price", 0);
            // The price and duration string are read once here and captured by the click handler.
            // A missing duration falls back to "1m".
            String durationStr = section.getString("duration", "1m");

            ingredients.put(
                    slotChar,
                    new SimpleItem(
                            createItemWithPrice(section),
                            click -> {
                                // The clicker, not the player passed to open, is the one whose
                                // levels are checked and deducted.
                                Player targetPlayer = click.getPlayer();

                                // Проверяем опыт
                                if (price > 0 && targetPlayer.getLevel() < price) {
                                    // A price of 0 or less skips this check. Example: price 10
                                    // with 5 levels fails here, while 30 levels continues.
                                    AdventureUtil.sendMessage(targetPlayer,
                                            plugin.getLocale().getMessage("extend-failed-exp"));
                                    click.getEvent().getView().close();
                                    return;
                                }

                                // Парсим длительность
                                Duration duration;
                                try {
                                    // A malformed duration string leads to the extend-failed-zone
                                    // message before the zone or levels change.
                                    duration = DurationSerializer.deserialize(durationStr, DurationFormats.allBundled());
                                } catch (InvalidFormatException e) {
                                    AdventureUtil.sendMessage(targetPlayer,
                                            plugin.getLocale().getMessage("extend-failed-zone"));
                                    click.getEvent().getView().close();
                                    return;
                                }

                                // Продлеваем
                                try {
                                    // extendZone changes the zone object and update then stores
                                    // it; levels are taken only once both have worked. The success
                                    // message echoes the raw duration string from the config, not
                                    // the parsed value.
                                    plugin.getLifetimeManager().extendZone(zone, duration);
                                    plugin.getZoneStorage().update(zone);

                                    // Списание опыта
                                    if (price > 0) {
                                        // Example: 30 levels at price 10 leaves 20.
                                        targetPlayer.setLevel(targetPlayer.getLevel() - price);
                                    }

                                    AdventureUtil.sendMessage(targetPlayer,
                                            plugin.getLocale().getMessage("extend-success-exp")
                                                    .replace("%duration%", durationStr)
                                                    .replace("%price%", String.valueOf(price)));
                                } catch (Exception e) {
                                    // Any exception thrown inside the try block ends up here,
                                    // which sends the failure message and closes the view. After a
                                    // success the view stays open.
                                    AdventureUtil.sendMessage(targetPlayer,
                                            plugin.getLocale().getMessage("extend-failed-zone"));
                                    click.getEvent().getView().close();
                                }
                            }
                    )
            );
        }

        // Собираем GUI по структуре
        Gui.Builder<Gui, ?> builder = Gui.normal().setStructure(structure.toArray(new String[0]));
        // Each map entry becomes the ingredient for its character in the structure rows.
        ingredients.forEach(builder::addIngredient);
        Gui gui = builder.build();

        // Формируем окно и открываем в main thread
        Window window = Window.single()
                .setViewer(player)
                .setTitle(menuSection.getString("title", "§6Продление зоны"))
                .setGui(gui)
                .build();

        // The window is built in the calling thread, but the scheduler opens it on the main
        // thread.
        Bukkit.getScheduler().runTask(plugin, window::open);
    }
}
