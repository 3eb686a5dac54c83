/*
 * Tests how zones are created and protected. Each test starts the plugin, acts as players through
 * console lines, and judges the result through cancelled (whether the fired event ended
 * cancelled), chat messages and the zone YAML files. A placed DIAMOND_BLOCK makes a radius-5 zone.
 * EMERALD_BLOCK makes a radius-10 zone only when placed from the item the zone give command hands
 * out. block reads a block type in the world named "world".
 */
package mc.servercode.guard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.decentsoftware.holograms.api.DHAPI;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import mc.servercode.guard.event.ZoneCreateEvent;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

class ZoneTest extends PluginTest {

    /**
     * The refusal any outsider gets inside Steve's zone.
     */
    private static final String NOT_PERMITTED = "Эта зона принадлежит игроку Steve";

    private Material block(int x, int y, int z) {
        return server.getWorld("world").getBlockAt(x, y, z).getType();
    }

    @Test
    void placingAPlainTypeCreatesAZone() {
        BlockGuardPlugin plugin = start();
        List<ZoneCreateEvent> created = new ArrayList<>();
        // This anonymous listener, registered under the plugin, collects each ZoneCreateEvent so
        // the test can check that one zone fires exactly one event.
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            void on(ZoneCreateEvent event) {
                created.add(event);
            }
        }, plugin);

        run("join Steve", "place Steve DIAMOND_BLOCK 100 64 100");

        assertEquals(List.of("Зона создана"), messages("Steve"));
        YamlConfiguration zone = yaml("zones/1_world-l100-l64-l100.yml");
        assertEquals(player("Steve").getUniqueId().toString(), zone.getString("owner"));
        assertEquals(5, zone.getInt("length"));
        Duration lifetime = Duration.between(Instant.now(), Instant.parse(zone.getString("expire-at")));
        // The lifetime is measured after creation, so it falls just under a day: more than 23
        // hours and at most 24.
        assertTrue(lifetime.compareTo(Duration.ofHours(23)) > 0 && lifetime.compareTo(Duration.ofDays(1)) <= 0);
        // The id counter last-id is kept in config.yml, not in the zone file.
        assertEquals(1, yaml("config.yml").getInt("last-id"));
        assertNotNull(DHAPI.getHologram("zone_1"));
        assertEquals(1, created.size());
    }

    @Test
    void refusesZones() {
        start();
        run("join Steve", "join Alex", "place Steve DIAMOND_BLOCK 100 64 100");
        messages("Steve");

        // The trailing word names the world; creation is refused in world_nether.
        assertTrue(cancelled("place Steve DIAMOND_BLOCK 0 64 0 world_nether"));
        assertEquals(List.of("В этом мире нельзя создавать зоны"), messages("Steve"));

        // With the default limit a second zone is refused and the block is not left behind;
        // blockguard.limit.3 lifts the limit.
        assertTrue(cancelled("place Steve DIAMOND_BLOCK 200 64 200"));
        assertEquals(List.of("Вы достигли лимита зон"), messages("Steve"));
        assertEquals(Material.AIR, block(200, 64, 200));
        run("perm Steve blockguard.limit.3", "place Steve DIAMOND_BLOCK 200 64 200");
        assertEquals(List.of("Зона создана"), messages("Steve"));

        // Zones collide by their full extent: Steve's spans 95 to 105 around 100, and Alex's at
        // 108 would span 103 to 113, overlapping from 103 to 105.
        assertTrue(cancelled("place Alex DIAMOND_BLOCK 108 64 108"));
        assertEquals(List.of("Зона пересекается с другой зоной"), messages("Alex"));

        run("op Alex", "cmd Alex zone give Alex EMERALD_BLOCK", "cmd Alex zone give Alex EMERALD_BLOCK",
                "place Alex EMERALD_BLOCK 300 64 300");
        messages("Alex");
        // Alex still holds a second emerald item, but this placement is refused with the per-type
        // limit message.
        assertTrue(cancelled("place Alex EMERALD_BLOCK 400 64 400"));
        assertEquals(List.of("Вы достигли лимита зон этого типа"), messages("Alex"));

        // the emerald zone reaches 310, the diamond one would start at 309
        assertTrue(cancelled("place Steve DIAMOND_BLOCK 314 64 300"));
        assertEquals(List.of("Зона пересекается с другой зоной"), messages("Steve"));
    }

    @Test
    void uniqueTypeMakesAZoneOnlyFromItsItem() {
        start();
        // Even with blockguard.gi, a plain EMERALD_BLOCK not given by the command is placed as an
        // ordinary block, with no message and no zone file.
        run("join Steve", "perm Steve blockguard.gi", "place Steve DIAMOND_BLOCK 100 64 100");
        messages("Steve");

        assertFalse(cancelled("place Steve EMERALD_BLOCK 0 64 0"));
        assertEquals(List.of(), messages("Steve"));
        assertFalse(dataFile("zones/2_world-l0-l64-l0.yml").exists());

        run("perm Steve blockguard.limit.3", "cmd Steve zone give Steve EMERALD_BLOCK", "place Steve EMERALD_BLOCK 300 64 300");
        assertEquals(List.of("Блок привата выдан", "Зона создана"), messages("Steve"));
        // The emerald zone is zone 2, with length 10.
        assertEquals(10, yaml("zones/2_world-l300-l64-l300.yml").getInt("length"));
    }

    @Test
    void protectsTheZoneFromOthers() {
        start();
        // Inside Steve's zone: a chest, wheat, a spawner and obsidian; Bob is then added as a
        // member.
        run("join Steve", "join Alex", "join Bob", "place Steve DIAMOND_BLOCK 100 64 100",
                "place Steve CHEST 101 64 101", "place Steve WHEAT 102 64 102", "place Steve SPAWNER 103 64 103",
                "place Steve OBSIDIAN 104 64 104", "move Bob 101 64 100", "tick 1", "cmd Steve zone add Bob");
        messages("Alex");

        assertTrue(cancelled("place Alex STONE 101 64 100"));
        assertTrue(cancelled("break Alex 101 64 101"));
        assertTrue(cancelled("click Alex right 101 64 101"));
        // Placing, breaking and opening the chest are each refused with the ownership message, and
        // the chest stays.
        assertEquals(List.of(NOT_PERMITTED, NOT_PERMITTED, NOT_PERMITTED), messages("Alex"));
        assertEquals(Material.CHEST, block(101, 64, 101));

        assertTrue(cancelled("click Alex right 102 64 102"));
        assertTrue(cancelled("click Alex right 101 64 100 WATER_BUCKET"));
        assertTrue(cancelled("click Alex right 103 64 103 ZOMBIE_SPAWN_EGG"));
        // Three refusals but only two messages, so one of them is cancelled without telling Alex.
        assertEquals(List.of(NOT_PERMITTED, NOT_PERMITTED), messages("Alex"));
        assertFalse(cancelled("click Alex right 101 64 100 ZOMBIE_SPAWN_EGG"));
        assertFalse(cancelled("click Alex right 104 64 104 END_CRYSTAL"));
        assertFalse(cancelled("click Alex right 101 64 100 BONE_MEAL"));
        // A spawn egg on plain ground, an end crystal on obsidian and bone meal are allowed, and
        // none sends a message.
        assertEquals(List.of(), messages("Alex"));

        // As a member, Bob may build, open the chest and break.
        assertFalse(cancelled("place Bob STONE 101 64 100"));
        assertFalse(cancelled("click Bob right 101 64 101"));
        assertFalse(cancelled("break Bob 101 64 100"));
    }

    @Test
    void sparesTheCentralBlock() {
        start();
        run("join Steve", "place Steve DIAMOND_BLOCK 100 64 100", "place Steve STONE 100 65 100");

        // Pistons and endermen cannot move the centre; the explosion then takes the stone above it
        // but spares the centre block and its zone.
        assertTrue(cancelled("piston 100 64 100"));
        assertTrue(cancelled("enderman 100 64 100"));
        run("explode 100 64 100 1");
        assertEquals(Material.DIAMOND_BLOCK, block(100, 64, 100));
        assertEquals(Material.AIR, block(100, 65, 100));
        assertTrue(dataFile("zones/1_world-l100-l64-l100.yml").exists());
    }

    @Test
    void explodedCentreDeletesItsZoneWhenConfigured() {
        // With destroy-region-on-explode set, the explosion takes the centre, the zone file and
        // its hologram.
        startWith("destroy-region-on-explode", true);
        run("join Steve", "place Steve DIAMOND_BLOCK 100 64 100", "explode 100 64 100 1");

        assertEquals(Material.AIR, block(100, 64, 100));
        assertFalse(dataFile("zones/1_world-l100-l64-l100.yml").exists());
        assertNull(DHAPI.getHologram("zone_1"));
        run("place Steve STONE 100 64 100");
        // The spot is ordinary again, so a piston there is no longer cancelled.
        assertFalse(cancelled("piston 100 64 100"));
    }

    @Test
    void ownerRemovesTheZoneByBreakingItsCentre() {
        BlockGuardPlugin plugin = start();
        // Zone 1 is the emerald one; zones 2 and 3 lie far off along Z. Alex is a member of zone
        // 1, yet still may not break its centre.
        run("join Steve", "join Alex", "op Steve", "cmd Steve zone give Steve EMERALD_BLOCK",
                "place Steve EMERALD_BLOCK 100 64 100", "place Steve DIAMOND_BLOCK 100 64 1000",
                "place Steve DIAMOND_BLOCK 100 64 10000", "move Alex 101 64 100", "tick 1", "cmd Steve zone add Alex");
        messages("Alex");

        assertTrue(cancelled("break Alex 100 64 100"));
        assertEquals(List.of(NOT_PERMITTED), messages("Alex"));

        messages("Steve");
        run("break Steve 100 64 100");
        assertEquals(List.of("Зона удалена"), messages("Steve"));
        assertFalse(dataFile("zones/1_world-l100-l64-l100.yml").exists());
        assertTrue(plugin.getZoneStorage().findById(1).isEmpty());
        // Breaking a centre removes only its own zone; zones 2 and 3 remain.
        assertTrue(dataFile("zones/2_world-l100-l64-l1000.yml").exists() && dataFile("zones/3_world-l100-l64-l10000.yml").exists());
        assertNull(DHAPI.getHologram("zone_1"));
        List<org.bukkit.inventory.ItemStack> drops = server.getWorld("world").getDrops();
        assertEquals(1, drops.size());
        // The one drop is the emerald zone item, its name compared after the first two characters.
        assertEquals("Изумрудный приват", drops.get(0).getItemMeta().getDisplayName().substring(2));
    }

    @Test
    void creativeUserWithPermissionMayRemove() {
        start();
        // A member in creative mode with saturnxguard.creativedelete may remove the zone by
        // breaking its centre.
        run("join Steve", "join Alex", "place Steve DIAMOND_BLOCK 100 64 100", "move Alex 101 64 100", "tick 1",
                "cmd Steve zone add Alex", "gamemode Alex creative", "perm Alex saturnxguard.creativedelete",
                "break Alex 100 64 100");

        assertTrue(messages("Alex").contains("Зона удалена"));
        assertFalse(dataFile("zones/1_world-l100-l64-l100.yml").exists());
    }
}
