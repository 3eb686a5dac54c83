/*
 * Builds and opens a menu for giving one chosen user of a zone a role, laid out from the
 * "menus.role" config section. open builds the items on an async task and schedules the window to
 * open on the main thread. Each button section becomes an ingredient: a "close" key closes the
 * view, a key matching a ZoneRoles constant sets that role and saves the zone when the owner
 * clicks it, and any other key is a plain item. ZoneMembersMenu opens it with the left-clicked
 * user as target.
 */
package mc.servercode.guard.menu;

import __relocated__.invui.gui.Gui;
import __relocated__.invui.item.impl.SimpleItem;
import __relocated__.invui.window.Window;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import mc.servercode.guard.BlockGuardPlugin;
import mc.servercode.guard.config.LocaleConfig;
import mc.servercode.guard.entity.Zone;
import mc.servercode.guard.storage.ZoneStorage;
import mc.servercode.guard.util.ZoneRoles;
import mc.servercode.guard.util.adventure.AdventureUtil;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ZoneRoleMenu extends AbstractMenu {

    private final Zone zone;
    private final OfflinePlayer target;

    public ZoneRoleMenu(Zone zone, OfflinePlayer target) {
        super(BlockGuardPlugin.getInstance(), zone);
        this.zone = zone;
        this.target = target;
    }

    /**
     * Unlike the members menu, no placeholders are substituted; the material defaults to BARRIER
     * and the name to the material's enum name.
     */
    private ItemStack createItem(ConfigurationSection section) {
        Material material = Material.valueOf(section.getString("material", Material.BARRIER.name()));
        String nameTemplate = section.getString("name", material.name());
        List<String> loreTemplate = section.getStringList("lore");

        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();

        if (meta != null) {
            meta.displayName(AdventureUtil.parseMiniMessage(nameTemplate));
            // Each lore line is parsed as MiniMessage, keeping the configured order.
            meta.lore(loreTemplate.stream()
                    .map(AdventureUtil::parseMiniMessage)
                    .toList());
            item.setItemMeta(meta);
        }
        return item;
    }

    @Override
    public void open(Player player) {
        final BlockGuardPlugin plugin = BlockGuardPlugin.getInstance();
        final LocaleConfig locale = plugin.getLocale();
        final ZoneStorage zoneStorage = plugin.getZoneStorage();

        // A missing menus.role or buttons section ends the task and opens nothing.
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            ConfigurationSection menuSection = plugin.getConfig().getConfigurationSection("menus.role");
            if (menuSection == null) return;

            // Used unchanged, unlike the members menu, since no slot letters are generated here.
            List<String> structure = menuSection.getStringList("structure");
            ConfigurationSection buttons = menuSection.getConfigurationSection("buttons");
            if (buttons == null) return;

            Map<Character, SimpleItem> ingredients = new HashMap<>();
            for (String key : buttons.getKeys(false)) {
                ConfigurationSection section = buttons.getConfigurationSection(key);
                if (section == null) continue;

                // A section with no slot key lands on '#'; an empty slot string skips the button.
                String slotStr = section.getString("slot", "#");
                if (slotStr.isEmpty()) continue;
                char slotChar = slotStr.charAt(0);

                // The key, not the slot letter, decides the behaviour; "close" is matched
                // case-insensitively.
                if (key.equalsIgnoreCase("close")) {
                    ingredients.put(slotChar, new SimpleItem(createItem(section), click -> {
                        click.getEvent().getView().close();
                    }));
                    continue;
                }

                ZoneRoles role = null;
                try {
                    // Keys are upper-cased first, so lower-case config keys still match the
                    // upper-case constant names.
                    role = ZoneRoles.valueOf(key.toUpperCase());
                } catch (IllegalArgumentException ignored) {
                    // Not a role button; shown as a plain item below
                }

                if (role != null) {
                    final ZoneRoles finalRole = role;
                    ingredients.put(slotChar, new SimpleItem(createItem(section), click -> {
                        // The check uses player, the viewer this window was built for, rather than
                        // the click's player; a non-owner gets the remove-cancelled message.
                        if (!player.getUniqueId().equals(zone.getOwnerUUID())) {
                            player.sendMessage(AdventureUtil.parseMiniMessage(locale.getMessage("remove-cancelled")));
                            return;
                        }

                        // Picking a role the target already holds only sends rank-already-set and
                        // leaves the zone and storage untouched.
                        if (zone.hasRole(target, finalRole)) {
                            // requireNonNull makes a target with no known name throw
                            // NullPointerException instead of sending the message.
                            player.sendMessage(AdventureUtil.parseMiniMessage(locale.getMessage("rank-already-set").replace("%user%", Objects.requireNonNull(target.getName()))));
                            return;
                        }
                        // The role is changed on the zone first and then saved, so storage
                        // receives the updated zone.
                        zone.setRole(target, finalRole);
                        zoneStorage.update(zone);

                        player.sendMessage(AdventureUtil.parseMiniMessage(locale.getMessage("rank-set").replace("%user%", Objects.requireNonNull(target.getName()))));
                        // After a successful change the view is closed, not reopened.
                        click.getEvent().getView().close();
                    }));
                } else {
                    // A key that is neither close nor a role still shows its item, with no click
                    // action.
                    ingredients.put(slotChar, new SimpleItem(createItem(section)));
                }
            }

            Gui.Builder<Gui, Gui.Builder.Normal> builder = Gui.normal().setStructure(structure.toArray(new String[0]));
            ingredients.forEach(builder::addIngredient);

            Gui gui = builder.build();
            Window window = Window.single()
                    .setViewer(player)
                    .setTitle(menuSection.getString("title", "§6Меню зоны -> Роли"))
                    .setGui(gui)
                    .build();

            // The window is opened on the main thread once the async build has finished.
            Bukkit.getScheduler().runTask(plugin, window::open);
        });
    }
}
