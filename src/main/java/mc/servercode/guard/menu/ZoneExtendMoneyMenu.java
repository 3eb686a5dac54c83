/*
 * Shows a config-driven menu whose buttons extend a zone's lifetime for money through a Vault
 * Economy. open fetches the locale, storage, lifetime manager and economy up front and reads
 * menus.extend_money. It maps each button's slot character to a SimpleItem in the structure rows,
 * and the window opens on the main thread. A close button only closes the view. Any other button
 * checks the balance, parses its duration, extends the zone, withdraws the price, stores the zone
 * and reports success. If anything after parsing throws, a withdrawn price is deposited back and a
 * failure message is shown.
 */
package mc.servercode.guard.menu;

import __relocated__.invui.gui.Gui;
import __relocated__.invui.item.impl.SimpleItem;
import __relocated__.invui.window.Window;

import io.github.taltador.durationserializer.DurationFormats;
import io.github.taltador.durationserializer.DurationSerializer;
import io.github.taltador.durationserializer.format.InvalidFormatException;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mc.servercode.guard.BlockGuardPlugin;
import mc.servercode.guard.config.LocaleConfig;
import mc.servercode.guard.entity.Zone;
import mc.servercode.guard.storage.ZoneStorage;
import mc.servercode.guard.util.ZoneLifetimeManager;
import mc.servercode.guard.util.adventure.AdventureUtil;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ZoneExtendMoneyMenu extends AbstractMenu {

    /**
     * Refers to the same zone passed to the superclass; the click handlers extend and store this
     * object.
     */
    private final Zone zone;

    public ZoneExtendMoneyMenu(Zone zone) {
        super(BlockGuardPlugin.getInstance(), zone);
        this.zone = zone;
    }

    // Создание кнопки с учётом <price>
    private ItemStack createItemWithPrice(ConfigurationSection section) {
        // Материал из key "material", по умолчанию GOLD_INGOT
        Material material = Material.valueOf(section.getString("material", "GOLD_INGOT"));

        // Имя / цена / лор
        String name = section.getString("name", material.name());
        // Price defaults to 0 and fills each <price> token in a new lore list, so price 250 turns
        // "Cost: <price>" into "Cost: 250". A missing material falls back to GOLD_INGOT.
        int price = section.getInt("price", 0);
        List<String> lore = new ArrayList<>();
        for (String line : section.getStringList("lore")) {
            lore.add(line.replace("<price>", String.valueOf(price)));
        }

        // Создаём предмет
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();

        if (meta != null) {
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
        // These are fetched once per open call and captured by every click handler built below.
        LocaleConfig locale = plugin.getLocale();
        ZoneStorage zoneStorage = plugin.getZoneStorage();
        ZoneLifetimeManager lifetimeManager = plugin.getLifetimeManager();
        Economy economy = BlockGuardPlugin.getEconomy();

        // Берём настройки меню "extend_money"
        ConfigurationSection menuSection = plugin.getConfig().getConfigurationSection("menus.extend_money");
        // A missing menu section or buttons section makes open return without showing anything.
        if (menuSection == null) {
            return;
        }

        // Список строк-структуры
        List<String> structure = menuSection.getStringList("structure");

        ConfigurationSection buttons = menuSection.getConfigurationSection("buttons");
        if (buttons == null) {
            return;
        }

        Map<Character, SimpleItem> ingredients = new HashMap<>();

        // Перебираем все кнопки
        for (String key : buttons.getKeys(false)) {
            ConfigurationSection section = buttons.getConfigurationSection(key);
            if (section == null) continue;

            // Only the first character of the slot value is used, and an empty value skips the
            // button. A repeated character keeps only the later put.
            String slotStr = section.getString("slot", "#");
            if (slotStr.isEmpty()) continue;
            char slotChar = slotStr.charAt(0);

            // Если ключ close - добавляем кнопку-закрыватель
            if (key.equalsIgnoreCase("close")) {
                // The close key matches regardless of letter case.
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
            int priceVal = section.getInt("price", 0);
            // The price and duration are fixed into the handler when the button is built. A
            // missing duration defaults to "1m".
            String durationStr = section.getString("duration", "1m");

            ingredients.put(
                    slotChar,
                    new SimpleItem(
                            createItemWithPrice(section),
                            click -> {
                                Player targetPlayer = click.getPlayer();

                                // Проверяем, достаточно ли денег
                                if (priceVal > 0 && !economy.has(targetPlayer, priceVal)) {
                                    // A price of 0 or less skips both the balance check and the
                                    // withdrawal. Otherwise a balance below the price stops here,
                                    // for example 100 against a price of 250.
                                    AdventureUtil.sendMessage(targetPlayer,
                                            locale.getMessage("extend-failed-money"));
                                    click.getEvent().getView().close();
                                    return;
                                }

                                // Парсим длительность
                                Duration duration;
                                try {
                                    // An unparseable duration is reported before any money moves
                                    // or the zone changes.
                                    duration = DurationSerializer.deserialize(durationStr, DurationFormats.allBundled());
                                } catch (InvalidFormatException e) {
                                    AdventureUtil.sendMessage(targetPlayer,
                                            locale.getMessage("extend-failed-zone"));
                                    click.getEvent().getView().close();
                                    return;
                                }

                                // Выполняем продление
                                boolean withdrawn = false;
                                // withdrawn records whether the price has been taken, so the catch
                                // block refunds only money that was actually withdrawn. It stays
                                // false for free buttons and when extendZone throws first.
                                try {
                                    lifetimeManager.extendZone(zone, duration);
                                    // Списываем деньги
                                    if (priceVal > 0) {
                                        // The zone is extended before payment, and the storage
                                        // update comes after the withdrawal. An update failure
                                        // therefore reaches the catch block with withdrawn set to
                                        // true.
                                        economy.withdrawPlayer(targetPlayer, priceVal);
                                        withdrawn = true;
                                    }
                                    zoneStorage.update(zone);

                                    // The success message fills %duration% with the configured
                                    // duration string and %price% with the price.
                                    AdventureUtil.sendMessage(targetPlayer,
                                            locale.getMessage("extend-success-money")
                                                    .replace("%duration%", durationStr)
                                                    .replace("%price%", String.valueOf(priceVal)));
                                } catch (Exception e) {
                                    // Если деньги уже списаны, возвращаем их
                                    if (withdrawn) {
                                        // Returns the same priceVal that was withdrawn above.
                                        economy.depositPlayer(targetPlayer, priceVal);
                                    }
                                    AdventureUtil.sendMessage(targetPlayer,
                                            locale.getMessage("extend-failed-zone"));
                                    click.getEvent().getView().close();
                                }
                            }
                    )
            );
        }

        // Собираем GUI
        Gui.Builder<Gui, ?> builder = Gui.normal().setStructure(structure.toArray(new String[0]));
        // Each slot character becomes the ingredient for its place in the structure rows.
        ingredients.forEach(builder::addIngredient);
        Gui gui = builder.build();

        // Создаём окно
        Window window = Window.single()
                .setViewer(player)
                .setTitle(menuSection.getString("title", "§6Продление зоны"))
                .setGui(gui)
                .build();

        // Открытие делаем в главном потоке
        Bukkit.getScheduler().runTask(plugin, window::open);
    }
}
