/*
 * Tests the zone menus, which open when a player right-clicks a zone's centre block. Each test
 * starts from the fixture in startWithAZone and drives the menus with console lines: click opens a
 * menu, and slot clicks a slot of the open window, optionally as a left or right click. Results
 * are read from the open window's title and item text, from chat messages drained by messages, and
 * from the zone YAML reloaded by zone(). The slot numbers follow the layout in config.yml.
 */
package mc.servercode.guard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.time.Instant;
import java.util.List;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Steve owns a zone at 0 64 0 with Alex as manager and Bob as member; slots follow config.yml.
 */
class MenuTest extends PluginTest {

    private static final String ZONE_FILE = "zones/1_world-l0-l64-l0.yml";

    @BeforeEach
    void startWithAZone() {
        start();
        run("join Steve", "join Alex", "join Bob", "place Steve DIAMOND_BLOCK 0 64 0", "move Alex 1 64 0", "move Bob 2 64 0",
                "tick 1", "cmd Steve zone add Alex", "cmd Steve zone add Bob", "cmd Steve zone setrank manager Alex");
        // Drains join and command messages of all three players so every test's message checks
        // start empty.
        List.of("Steve", "Alex", "Bob").forEach(this::messages);
    }

    private String title(String name) {
        // A null open inventory means no window is shown; several tests use this to check that a
        // menu closed itself.
        return player(name).getOpenInventory() == null ? null : player(name).getOpenInventory().getTitle();
    }

    private ItemStack item(String name, int slot) {
        return player(name).getOpenInventory().getTopInventory().getItem(slot);
    }

    /**
     * Flattens an item into "name | lore line | ..." as plain text, so colour codes drop out; the
     * item needs both a display name and lore.
     */
    private String text(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        StringBuilder text = new StringBuilder(PlainTextComponentSerializer.plainText().serialize(meta.displayName()));
        meta.lore().forEach(line -> text.append(" | ").append(PlainTextComponentSerializer.plainText().serialize(line)));
        return text.toString();
    }

    private YamlConfiguration zone() {
        return YamlConfiguration.loadConfiguration(dataFile(ZONE_FILE));
    }

    @Test
    void mainMenuShowsTheZoneAndOpensItsSubmenus() {
        run("click Steve right 0 64 0");
        assertEquals("§6Меню зоны", title("Steve"));
        // Slot 13 is the information item, slot 11 opens the members menu and slot 15 the
        // extension menu; Bob, a plain member, may open the main menu too.
        assertEquals("Информация о зоне | Владелец: Steve | Радиус: 5 | Мир: world | Осталось: 23 ч 59 мин", text(item("Steve", 13)));

        run("slot Steve 11");
        assertEquals("§6Меню зоны -> Участники", title("Steve"));
        run("click Steve right 0 64 0", "slot Steve 15");
        assertEquals("§6Продление зоны", title("Steve"));
        run("click Bob right 0 64 0");
        assertEquals("§6Меню зоны", title("Bob"));
    }

    @Test
    void membersMenuListsUsersAndActsOnThem() {
        run("click Steve right 0 64 0", "slot Steve 11");
        // The member list starts at slot 10 in the order owner, manager, member; slot 13, past the
        // last user, is a filler pane.
        assertEquals("Steve | Роль: Владелец | ЛКМ — сменить роль, ПКМ — удалить", text(item("Steve", 10)));
        assertTrue(text(item("Steve", 11)).startsWith("Alex | Роль: Менеджер"));
        assertTrue(text(item("Steve", 12)).startsWith("Bob | Роль: Участник"));
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, item("Steve", 13).getType());

        // A right click removes a user. Steve cannot act on himself, and Alex, a manager, is
        // refused because only the owner may remove.
        run("slot Steve 10 right");
        assertEquals(List.of("Нельзя выполнить это действие над собой"), messages("Steve"));
        run("click Alex right 0 64 0", "slot Alex 11", "slot Alex 12 right");
        assertEquals(List.of("Это может только владелец зоны"), messages("Alex"));

        run("slot Steve 12 right");
        assertEquals(List.of("Игрок Bob удалён из зоны"), messages("Steve"));
        assertEquals(List.of(), zone().getStringList("members"));
        // After Bob's removal the list is redrawn and his slot becomes filler.
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, item("Steve", 12).getType());

        run("slot Steve 11 left");
        assertEquals("§6Меню зоны -> Роли", title("Steve"));
        // Slot 22 of the members menu closes it.
        run("click Steve right 0 64 0", "slot Steve 11", "slot Steve 22");
        assertNull(title("Steve"));
    }

    @Test
    void roleMenuSetsTheRole() {
        // In the role menu slot 1 is the member role, which Bob already has; slot 3 makes him
        // manager, after which the menu closes.
        run("click Steve right 0 64 0", "slot Steve 11", "slot Steve 12 left", "slot Steve 1");
        assertEquals(List.of("У игрока Bob уже есть эта роль"), messages("Steve"));

        run("slot Steve 3");
        assertEquals(List.of("Роль игрока Bob изменена"), messages("Steve"));
        assertEquals(List.of(uuid("Alex"), uuid("Bob")), zone().getStringList("managers"));
        assertNull(title("Steve"));

        // Slot 5 hands ownership to Bob, who then leaves the managers list.
        run("click Steve right 0 64 0", "slot Steve 11", "slot Steve 12 left", "slot Steve 5");
        assertEquals(uuid("Bob"), zone().getString("owner"));
        assertEquals(List.of(uuid("Alex")), zone().getStringList("managers"));

        run("click Steve right 0 64 0", "slot Steve 11", "slot Steve 11 left", "slot Steve 7");
        assertNull(title("Steve"));
    }

    @Test
    void extendByMoneyChargesAndExtends() {
        Instant before = Instant.parse(zone().getString("expire-at"));
        // In the extension menu slot 2 opens the money menu, whose own slot 2 buys one day for
        // 100$; with only 50 the purchase fails, nothing is taken and the menu closes.
        run("click Steve right 0 64 0", "slot Steve 15", "slot Steve 2", "money Steve 50", "slot Steve 2");
        assertEquals(List.of("Недостаточно денег"), messages("Steve"));
        assertEquals(50, server.getEconomy().getBalance(player("Steve")));
        assertNull(title("Steve"));

        run("money Steve 1000", "click Steve right 0 64 0", "slot Steve 15", "slot Steve 2", "slot Steve 2");
        assertEquals(List.of("Зона продлена на 1 дн за 100$"), messages("Steve"));
        // 1000 minus the 100$ price leaves 900.
        assertEquals(900, server.getEconomy().getBalance(player("Steve")));
        // The extension adds exactly the button's duration to the saved expire-at.
        assertEquals(Duration.ofDays(1), Duration.between(before, Instant.parse(zone().getString("expire-at"))));
    }

    @Test
    void extendByExperienceTakesLevels() {
        Instant before = Instant.parse(zone().getString("expire-at"));
        // Slot 4 opens the experience menu, whose slot 2 buys 12 hours for 5 levels; 3 levels are
        // too few and stay untouched.
        run("click Steve right 0 64 0", "slot Steve 15", "slot Steve 4", "level Steve 3", "slot Steve 2");
        assertEquals(List.of("Недостаточно опыта"), messages("Steve"));
        assertEquals(3, player("Steve").getLevel());

        run("level Steve 20", "click Steve right 0 64 0", "slot Steve 15", "slot Steve 4", "slot Steve 2");
        assertEquals(List.of("Зона продлена на 12 ч за 5 ур."), messages("Steve"));
        // 20 minus 5 levels leaves 15.
        assertEquals(15, player("Steve").getLevel());
        assertEquals(Duration.ofHours(12), Duration.between(before, Instant.parse(zone().getString("expire-at"))));

        // Slot 6 leaves no window open.
        run("slot Steve 6");
        assertNull(title("Steve"));
    }

    @Test
    void aFailedExtensionChargesNothing() {
        server.stop();
        // Two bad button durations: an unreadable text, and 10^12 days, about 2.7 billion years,
        // which is past Instant's largest value in the year 1,000,000,000.
        configure("menus.extend_experience.buttons.hours.duration", "foo");
        configure("menus.extend_money.buttons.day.duration", "1000000000000 дн");
        start();
        run("join Steve", "level Steve 20", "money Steve 1000", "click Steve right 0 64 0", "slot Steve 15", "slot Steve 4",
                "slot Steve 2", "click Steve right 0 64 0", "slot Steve 15", "slot Steve 2", "slot Steve 2");

        // Both attempts report failure and leave both the 20 levels and the 1000 balance
        // untouched.
        assertEquals(List.of("Не удалось продлить зону", "Не удалось продлить зону"), messages("Steve"));
        assertEquals(20, player("Steve").getLevel());
        assertEquals(1000, server.getEconomy().getBalance(player("Steve")));
    }
}
