/*
 * Drives the plugin through the PluginTest harness with text commands such as join, move, place,
 * perm, op, cmd, tab and tick. It checks the messages each player receives and the zone's YAML
 * file. The @BeforeEach step sets up Steve's diamond zone and discards setup messages, so each
 * test starts with empty inboxes. send discards earlier messages, runs one command and returns the
 * reply; last keeps only its final line. users reads a role list from the zone file, so assertions
 * see what was saved to disk.
 */
package mc.servercode.guard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Steve owns a zone at 100 64 100 where Alex and Bob stand; Carl stands outside.
 */
class CommandTest extends PluginTest {

    /**
     * Path, relative to the plugin's data folder as read by dataFile, of the file holding the zone
     * placed during setup.
     */
    private static final String ZONE_FILE = "zones/1_world-l100-l64-l100.yml";

    @BeforeEach
    void startWithAZone() {
        start();
        run("join Steve", "join Alex", "join Bob", "join Carl", "move Steve 100 64 100", "place Steve DIAMOND_BLOCK 100 64 100",
                "move Alex 101 64 100", "move Bob 102 64 100", "move Carl 300 64 300", "tick 1");
        // Draining setup messages, such as zone-enter notices, keeps later send and messages calls
        // limited to each test's own output.
        List.of("Steve", "Alex", "Bob").forEach(this::messages);
    }

    private List<String> send(String name, String command) {
        messages(name);
        run("cmd " + name + " " + command);
        return messages(name);
    }

    private String last(String name, String command) {
        List<String> messages = send(name, command);
        return messages.get(messages.size() - 1);
    }

    private List<String> users(String role) {
        return YamlConfiguration.loadConfiguration(dataFile(ZONE_FILE)).getStringList(role);
    }

    @Test
    void helpAnswersThroughEveryAliasAndOtherWordsAreWrong() {
        for (String alias : List.of("zone", "zones", "saturnrg", "srg", "ps", "saturnregions", "blockguard:saturnregions")) {
            // Every alias, including the plugin-prefixed form, must give the same seven help
            // lines.
            assertEquals(7, send("Steve", alias + " help").size(), alias);
        }
        // Bare "zone" and an unknown word both fall to the root executor, which answers with the
        // unknown-command hint.
        assertEquals("Неизвестная команда. Используйте /zone help", last("Steve", "zone"));
        assertEquals("Неизвестная команда. Используйте /zone help", last("Steve", "zone foo"));
    }

    @Test
    void infoNeedsPermissionAndShowsTheZone() {
        // Steve owns the zone but lacks blockguard.info, so the permission message is the reply.
        assertEquals("У вас недостаточно прав", last("Steve", "zone info"));
        // Carl also gets the permission, so his later reply checks the no-zone case and not the
        // permission one.
        run("perm Steve blockguard.info", "perm Carl blockguard.info", "quit Bob", "cmd Steve zone add Alex");
        assertEquals(List.of("Владелец зоны: Steve", "Центр зоны: 100 64 100", "Участники:", " - Alex (Онлайн)", " - Steve (Онлайн)"),
                send("Steve", "zone info"));
        assertEquals("Здесь нет зоны", last("Carl", "zone info"));
        run("cmd console zone info");
        assertEquals(List.of("Эта команда доступна только игрокам"), server.getConsole().getMessages());
    }

    @Test
    void giveHandsOutTheTypesItem() {
        // Carl holds only the give permission, so give works for him outside any zone, while Alex
        // without it is refused at the end.
        run("perm Carl blockguard.gi");
        // Each line trips one rule: too few words, unknown player, unknown material, a material
        // that is not a zone type, then success with a lower-case material name.
        assertEquals("Использование: /zone give {ник} {тип}", last("Carl", "zone give Steve"));
        assertEquals("Игрок не найден", last("Carl", "zone give Nobody EMERALD_BLOCK"));
        assertEquals("Такой материал не найден", last("Carl", "zone give Steve FOO"));
        assertEquals("Этот материал не является блоком привата", last("Carl", "zone give Steve STONE"));
        assertEquals("Блок привата выдан", last("Carl", "zone give Steve emerald_block"));

        // The item lands in Steve's first slot, and its display name and lore carry '§' colour
        // codes.
        ItemStack item = player("Steve").getInventory().getItem(0);
        assertEquals("§aИзумрудный приват", item.getItemMeta().getDisplayName());
        assertEquals(List.of("§7Поставьте блок, чтобы защитить зону"), item.getItemMeta().getLore());
        // Only the enchantment's presence is checked, not its level.
        assertNotNull(item.getItemMeta().getEnchants().get(Enchantment.DIG_SPEED));
        assertEquals("У вас недостаточно прав", last("Alex", "zone give Alex EMERALD_BLOCK"));
    }

    @Test
    void addChecksEveryRule() {
        assertEquals("Использование: /zone add {игрок}", last("Steve", "zone add"));
        assertEquals("Игрок не найден", last("Steve", "zone add Nobody"));
        assertEquals("Игрок не находится в зоне", last("Steve", "zone add Carl"));
        assertEquals("У вас нет прав управлять этой зоной", last("Carl", "zone add Alex"));
        assertEquals("Вы уже владелец этой зоны", last("Steve", "zone add Steve"));
        assertEquals("Игрок Alex добавлен в зону", last("Steve", "zone add Alex"));
        assertEquals(List.of("Игрок Steve добавил вас в зону игрока Steve"), messages("Alex"));
        assertEquals("Игрок уже добавлен в зону", last("Steve", "zone add Alex"));
        // A single UUID after two add calls shows the repeated add was refused before saving.
        assertEquals(List.of(uuid("Alex")), users("members"));
    }

    @Test
    void addKeepsTheTypesLimits() {
        // Steve and Alex each get and place an emerald zone. Alex, Bob, Carl, Dan and Eve are then
        // moved into Steve's emerald zone at 500 64 500.
        run("op Steve", "op Alex", "cmd Steve zone give Steve EMERALD_BLOCK", "cmd Alex zone give Alex EMERALD_BLOCK",
                "place Steve EMERALD_BLOCK 500 64 500", "place Alex EMERALD_BLOCK 700 64 700", "join Dan", "join Eve",
                "move Alex 500 64 501", "move Bob 500 64 502", "move Carl 500 64 503", "move Dan 500 64 504",
                "move Eve 500 64 505", "tick 1");
        // Alex already owns one emerald zone, and that alone is enough to refuse adding him to
        // Steve's.
        assertEquals("У игрока уже максимум зон этого типа", last("Steve", "zone add Alex"));
        run("cmd Steve zone add Bob", "cmd Steve zone add Carl", "cmd Steve zone add Dan");
        // After Bob, Carl and Dan are added, the fourth addition, Eve, is refused.
        assertEquals("В зоне уже максимум участников", last("Steve", "zone add Eve"));
    }

    @Test
    void removeChecksEveryRule() {
        // Alex becomes a manager and Bob a member; Dan stands inside the zone with no role.
        run("cmd Steve zone add Alex", "cmd Steve zone add Bob", "cmd Steve zone setrank manager Alex", "join Dan",
                "move Dan 103 64 100", "tick 1");
        assertEquals("Использование: /zone remove {игрок}", last("Steve", "zone remove"));
        assertEquals("Игрок не найден", last("Steve", "zone remove Nobody"));
        assertEquals("Здесь нет зоны", last("Carl", "zone remove Alex"));
        // Dan is in the zone but holds no role, so he cannot manage it.
        assertEquals("У вас нет прав управлять этой зоной", last("Dan", "zone remove Alex"));
        assertEquals("Игрок не состоит в этой зоне", last("Steve", "zone remove Carl"));
        // A manager may not remove himself or the owner, but may remove a plain member.
        assertEquals("Вы не можете удалить себя", last("Alex", "zone remove Alex"));
        assertEquals("Вы можете удалять только участников", last("Alex", "zone remove Steve"));
        assertEquals("Игрок Bob удалён из зоны", last("Alex", "zone remove Bob"));
        assertEquals(List.of(), users("members"));
        // Alex quits first, so removal must work for an offline player and also clear his manager
        // entry.
        run("quit Alex");
        assertEquals("Игрок Alex удалён из зоны", last("Steve", "zone remove Alex"));
        assertEquals(List.of(), users("managers"));
    }

    @Test
    void setrankChecksEveryRule() {
        run("cmd Steve zone add Alex");
        // Too few words gives the usage line, and so does an unknown role name such as "king".
        assertEquals("Использование: /zone setrank {member|manager|owner} {игрок}", last("Steve", "zone setrank manager"));
        assertEquals("Игрок не найден", last("Steve", "zone setrank manager Nobody"));
        assertEquals("Зона не найдена", last("Steve", "zone setrank manager Carl"));
        assertEquals("У вас нет прав управлять этой зоной", last("Alex", "zone setrank manager Bob"));
        assertEquals("Игрок не состоит в этой зоне", last("Steve", "zone setrank manager Bob"));
        assertEquals("Вы не можете сменить роль себе", last("Steve", "zone setrank manager Steve"));
        assertEquals("Использование: /zone setrank {member|manager|owner} {игрок}", last("Steve", "zone setrank king Alex"));
        assertEquals("У игрока Alex уже есть эта роль", last("Steve", "zone setrank member Alex"));

        assertEquals("Роль игрока Alex изменена", last("Steve", "zone setrank manager Alex"));
        assertEquals(List.of(uuid("Alex")), users("managers"));
        assertEquals("У игрока Alex уже есть эта роль", last("Steve", "zone setrank manager Alex"));
        // Demoting to member succeeds with no reply at all, and the file then lists Alex under
        // members.
        assertEquals(List.of(), send("Steve", "zone setrank member Alex"));
        assertEquals(List.of(uuid("Alex")), users("members"));

        // Passing ownership makes Alex owner and keeps Steve as a manager, and members is empty
        // because Alex left that list.
        assertEquals("Теперь владелец зоны — Alex", last("Steve", "zone setrank owner Alex"));
        YamlConfiguration zone = YamlConfiguration.loadConfiguration(dataFile(ZONE_FILE));
        assertEquals(uuid("Alex"), zone.getString("owner"));
        assertEquals(List.of(uuid("Steve")), zone.getStringList("managers"));
        assertEquals(List.of(), zone.getStringList("members"));
    }

    @Test
    void listShowsOwnZonesThenZonesOfOthers() {
        // Alex is op so he can place his own diamond zone at 200 64 200 while remaining a member
        // of Steve's.
        run("cmd Steve zone add Alex", "op Alex", "place Alex DIAMOND_BLOCK 200 64 200");
        assertEquals(List.of("Зоны:", "Ваши зоны:", " - 200 64 200", "Зоны, где вы участник:", " - 100 64 100"),
                send("Alex", "zone list"));
        // Carl neither owns nor belongs to any zone, so both sections show the empty marker.
        assertEquals(List.of("Зоны:", "Ваши зоны:", "Нет зон", "Зоны, где вы участник:", "Нет зон"), send("Carl", "zone list"));
    }

    @Test
    void tabCompletesWithTheCompletersWords() {
        // Completions are read from the captured console output, so the buffer is cleared first.
        output.reset();
        // "zone " gives one empty word, so the root completer lists argument names. "zone setrank
        // " gives two words, so the setrank argument's completer answers.
        run("tab Steve zone ", "tab Steve zone setrank ");
        assertTrue(output().contains("completions: [help, info, give, add, remove, setrank, list]"));
        assertTrue(output().contains("completions: [member, manager, owner]"));
    }
}
