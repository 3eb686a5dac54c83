/*
 * Builds and opens a chest menu listing a zone's owner, managers and members as player heads, laid
 * out from the "menus.members" config section. open reads the config and builds the items on an
 * async task, then hands the finished window to the main thread. Each '.' in the layout becomes
 * one user slot, filled in owner, manager, member order, and slots left over show the empty-slot
 * item. Only the zone owner can act on a head: a left click opens ZoneRoleMenu for that user, and
 * a right click removes the user and rebuilds the menu.
 */
package mc.servercode.guard.menu;

import __relocated__.invui.gui.Gui;
import __relocated__.invui.item.impl.SimpleItem;
import __relocated__.invui.window.Window;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mc.servercode.guard.BlockGuardPlugin;
import mc.servercode.guard.config.LocaleConfig;
import mc.servercode.guard.entity.Zone;
import mc.servercode.guard.util.adventure.AdventureUtil;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ZoneMembersMenu extends AbstractMenu {

    private final Zone zone;

    public ZoneMembersMenu(Zone zone) {
        super(BlockGuardPlugin.getInstance(), zone);
        this.zone = zone;
    }

    /**
     * Builds the head item for one listed user from the player-button section. In both name and
     * lore, <player> is replaced with the user's name and <role> with the display name set under
     * roles.<roleKey>, before MiniMessage parsing.
     */
    private ItemStack createPlayerHead(OfflinePlayer target, String roleKey, ConfigurationSection section) {
        // The configured material must be one whose meta is SkullMeta, or the cast below throws
        // ClassCastException; an unknown material name makes Material.valueOf throw
        // IllegalArgumentException.
        Material material = Material.valueOf(section.getString("material", "PLAYER_HEAD"));
        String nameTemplate = section.getString("name", "<player>");
        List<String> loreTemplate = section.getStringList("lore");

        ItemStack head = new ItemStack(material);
        SkullMeta meta = (SkullMeta) head.getItemMeta();

        if (meta != null) {
            // Falls back to the raw key, so with no roles.manager entry the text shows "manager".
            String roleName = plugin.getConfig().getString("roles." + roleKey, roleKey);
            // Only an online Player is set as the skull owner; offline users get a null owner.
            meta.setOwningPlayer(target instanceof Player ? (Player) target : null);
            meta.displayName(AdventureUtil.parseMiniMessage(nameTemplate.replace("<player>", target.getName()).replace("<role>", roleName)));
            List<Component> lore = new ArrayList<>();
            for (String line : loreTemplate) {
                lore.add(AdventureUtil.parseMiniMessage(line.replace("<player>", target.getName()).replace("<role>", roleName)));
            }
            meta.lore(lore);
            head.setItemMeta(meta);
        }
        return head;
    }

    /**
     * Builds a plain button item. The material comes from the section or defaultMaterial, the name
     * defaults to the material's enum name, and lore lines are parsed as MiniMessage with no
     * placeholder substitution.
     */
    private ItemStack createItem(ConfigurationSection section, Material defaultMaterial) {
        Material material = Material.valueOf(section.getString("material", defaultMaterial.name()));
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();

        if (meta != null) {
            meta.displayName(AdventureUtil.parseMiniMessage(section.getString("name", material.name())));
            List<Component> lore = new ArrayList<>();
            for (String line : section.getStringList("lore")) {
                lore.add(AdventureUtil.parseMiniMessage(line));
            }
            meta.lore(lore);
            item.setItemMeta(meta);
        }
        return item;
    }

    @Override
    public void open(Player player) {
        final BlockGuardPlugin plugin = BlockGuardPlugin.getInstance();
        final LocaleConfig locale = plugin.getLocale();

        // Config reading and item building run off the main thread. A missing menus.members or
        // buttons section ends the task and opens nothing.
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            ConfigurationSection menuSection = plugin.getConfig().getConfigurationSection("menus.members");
            if (menuSection == null) return;

            // Copied into a local list because the loop below rewrites its rows with set.
            List<String> structure = new ArrayList<>(menuSection.getStringList("structure"));
            ConfigurationSection buttons = menuSection.getConfigurationSection("buttons");
            if (buttons == null) return;

            // This order decides slot filling: the owner always takes the first user slot, then
            // managers, then members, each in the order the zone returns them.
            List<OfflinePlayer> allUsers = new ArrayList<>();
            allUsers.add(Bukkit.getOfflinePlayer(zone.getOwnerUUID()));
            zone.getManagersUUIDs().forEach(uuid -> allUsers.add(Bukkit.getOfflinePlayer(uuid)));
            zone.getMembersUUIDs().forEach(uuid -> allUsers.add(Bukkit.getOfflinePlayer(uuid)));

            Map<Character, SimpleItem> ingredients = new HashMap<>();

            // Give every '.' slot its own ingredient letter so each user gets a separate item
            int dotCounter = 0;
            for (int row = 0; row < structure.size(); row++) {
                char[] lineChars = structure.get(row).toCharArray();
                for (int col = 0; col < lineChars.length; col++) {
                    if (lineChars[col] == '.') {
                        // Letters are handed out left to right and top to bottom across rows, so
                        // the rows "#...#" and "#..#" become "#abc#" and "#de#".
                        lineChars[col] = (char) ('a' + dotCounter++);
                    }
                }
                structure.set(row, new String(lineChars));
            }

            int userIndex = 0;
            // Walks the slot letters in order and pairs each with the next user; with three users
            // and five dot slots, a to c get heads and d and e get the empty-slot item.
            for (int i = 0; i < dotCounter; i++) {
                char slotChar = (char) ('a' + i);
                if (userIndex < allUsers.size()) {
                    OfflinePlayer target = allUsers.get(userIndex++);
                    // A null entry still uses up its slot, which is left without an ingredient.
                    if (target == null) continue;

                    String roleKey;
                    // The owner is checked first, so a UUID that is the owner and also sits in
                    // another list is labelled owner; manager wins over member the same way.
                    if (target.getUniqueId().equals(zone.getOwnerUUID())) {
                        roleKey = "owner";
                    } else if (zone.getManagersUUIDs().contains(target.getUniqueId())) {
                        roleKey = "manager";
                    } else {
                        roleKey = "member";
                    }

                    // Without a player-button section, user slots get no ingredient.
                    ConfigurationSection playerButton = buttons.getConfigurationSection("player-button");
                    if (playerButton != null) {
                        ingredients.put(slotChar, new SimpleItem(createPlayerHead(target, roleKey, playerButton), click -> {
                            Player clicker = click.getPlayer();
                            // Runs on each click; target is the user captured for this slot, so
                            // the checks compare the clicker against that fixed user.
                            if (clicker.getUniqueId().equals(target.getUniqueId())) {
                                clicker.sendMessage(AdventureUtil.parseMiniMessage(locale.getMessage("error-self-action")));
                                return;
                            }

                            // Only the zone owner may change or remove users; the owner's own head
                            // fails the self check first, so the owner can never remove
                            // themselves.
                            if (!clicker.getUniqueId().equals(zone.getOwnerUUID())) {
                                clicker.sendMessage(AdventureUtil.parseMiniMessage(locale.getMessage("only-owner")));
                                return;
                            }

                            // Clicks other than a plain left or right click fall through the
                            // switch and do nothing.
                            switch (click.getEvent().getClick()) {
                                case LEFT -> new ZoneRoleMenu(zone, target).open(clicker);
                                case RIGHT -> {
                                    // Both removals are called so the user leaves whichever list
                                    // holds them, and the zone is saved through storage before the
                                    // message is sent.
                                    zone.removeMember(target);
                                    zone.removeManager(target);
                                    plugin.getZoneStorage().update(zone);
                                    clicker.sendMessage(AdventureUtil.parseMiniMessage(locale.getMessage("player-removed").replace("%user%", target.getName())));
                                    // Reopening rebuilds the whole menu from the updated zone, so
                                    // the removed user's head disappears and the heads after it
                                    // move forward one slot.
                                    open(clicker);
                                }
                            }
                        }));
                    }
                } else {
                    // Slots beyond the user count get the empty-slot item, defaulting to a
                    // barrier, or nothing if that section is missing.
                    ConfigurationSection emptySlot = buttons.getConfigurationSection("empty-slot");
                    if (emptySlot != null) {
                        ingredients.put(slotChar, new SimpleItem(createItem(emptySlot, Material.BARRIER)));
                    }
                }
            }

            for (String key : buttons.getKeys(false)) {
                ConfigurationSection section = buttons.getConfigurationSection(key);
                if (section == null) continue;

                // Every button section is scanned here, including player-button and empty-slot. A
                // section with no slot key is placed at '#', and an empty slot string is skipped.
                String slotStr = section.getString("slot", "#");
                if (slotStr.isEmpty()) continue;
                char slotChar = slotStr.charAt(0);

                // '.' belongs to the user slots and never gets a fixed button. An 'X' button
                // closes the inventory view when clicked, and a later X section replaces an
                // earlier one.
                if (slotChar == '.' || slotChar == 'X') {
                    if(slotChar == 'X')
                        ingredients.put('X', new SimpleItem(createItem(section, Material.BARRIER), click -> click.getEvent().getView().close()));
                    continue;
                }

                // Any other letter becomes an item with no click action, defaulting to black glass
                // pane, and it replaces any item already stored under that letter.
                ingredients.put(slotChar, new SimpleItem(createItem(section, Material.BLACK_STAINED_GLASS_PANE)));
            }

            // The rewritten structure is used, so each generated letter maps to its own
            // ingredient.
            Gui.Builder<Gui, Gui.Builder.Normal> builder = Gui.normal().setStructure(structure.toArray(new String[0]));
            ingredients.forEach(builder::addIngredient);

            Gui gui = builder.build();
            Window window = Window.single()
                    .setViewer(player)
                    .setTitle(menuSection.getString("title", "§6Меню зоны -> Участники"))
                    .setGui(gui)
                    .build();

            // Window opening is scheduled back onto the main server thread, as Bukkit inventory
            // operations require.
            Bukkit.getScheduler().runTask(plugin, window::open);
        });
    }
}
