/*
 * Tests zone lifetime: expiry, survival across a restart, and the hologram kept for each zone.
 * Most tests use startWith to set zone-lifetime to one second, then drive players through console
 * lines. They check the zone file under plugins/BlockGuard/zones, the hologram named zone_ plus
 * the zone id, the centre block and the world's drops. A restart is a server stop followed by
 * start on the same temporary folder, so the next start loads the saved zone files.
 */
package mc.servercode.guard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.decentsoftware.holograms.api.DHAPI;

import java.time.Duration;
import java.util.List;

import mc.servercode.guard.entity.Zone;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.junit.jupiter.api.Test;

/**
 * Expiry, restart and holograms.
 */
class LifetimeTest extends PluginTest {

    /**
     * Zone files are named after the zone id, the world and the centre coordinates; this one is
     * zone 1 centred at 0 64 0, the first zone each test creates.
     */
    private static final String ZONE_FILE = "zones/1_world-l0-l64-l0.yml";

    private Block centre() {
        return server.getWorld("world").getBlockAt(0, 64, 0);
    }

    /**
     * Expiry is measured in wall-clock time, so the 1500 ms sleep outlasts the one-second
     * lifetime; the following 1200 ticks are one minute at 20 ticks a second, the period the
     * hologram test uses for its refresh.
     */
    private void waitForExpiry() throws InterruptedException {
        Thread.sleep(1500);
        run("tick 1200");
    }

    @Test
    void anExpiredZoneIsRemovedOnce() throws InterruptedException {
        startWith("zone-lifetime", "1 сек");
        run("join Steve", "join Alex", "place Steve DIAMOND_BLOCK 0 64 0", "move Alex 1 64 0", "tick 1", "cmd Steve zone add Alex");
        assertTrue(dataFile(ZONE_FILE).exists());

        waitForExpiry();
        assertFalse(dataFile(ZONE_FILE).exists());
        assertNull(DHAPI.getHologram("zone_1"));
        assertEquals(Material.AIR, centre().getType());
        // Expiry drops the centre block as an item, so exactly one DIAMOND_BLOCK lies in the
        // world.
        assertEquals(List.of(Material.DIAMOND_BLOCK), server.getWorld("world").getDrops().stream().map(it -> it.getType()).toList());

        // This checks the "once" part: the old centre is now unprotected, so Alex can place there,
        // and another minute of ticks leaves his stone in place.
        run("place Alex STONE 0 64 0", "tick 1200");
        assertEquals(Material.STONE, centre().getType());
    }

    @Test
    void aZoneRemovedByBreakingNoLongerExpires() throws InterruptedException {
        startWith("zone-lifetime", "1 сек");
        run("join Steve", "op Steve", "place Steve DIAMOND_BLOCK 0 64 0", "break Steve 0 64 0",
                "cmd Steve zone give Steve EMERALD_BLOCK", "place Steve EMERALD_BLOCK 0 64 0");

        waitForExpiry();
        // Breaking removed zone 1, so the new emerald zone takes id 2 at the same spot; if zone
        // 1's expiry had still run, the centre would have been cleared.
        assertEquals(Material.EMERALD_BLOCK, centre().getType());
        assertTrue(dataFile("zones/2_world-l0-l64-l0.yml").exists());
        assertNotNull(DHAPI.getHologram("zone_2"));
    }

    @Test
    void zonesComeBackAfterARestartAndStillExpire() throws InterruptedException {
        startWith("zone-lifetime", "1 сек");
        run("join Steve", "join Alex", "join Bob", "place Steve DIAMOND_BLOCK 0 64 0", "move Alex 1 64 0", "move Bob 2 64 0",
                "tick 1", "cmd Steve zone add Alex", "cmd Steve zone add Bob", "cmd Steve zone setrank manager Alex");
        // Captured before the stop so it can be compared with what the next start reads back from
        // the zone file.
        Zone before = ((BlockGuardPlugin) server.getPlugin()).getZoneStorage().findById(1).orElseThrow();
        server.stop();

        BlockGuardPlugin plugin = start();
        Zone after = plugin.getZoneStorage().findById(1).orElseThrow();
        // Wrapping both sides in lists compares owner, managers, members, length and expiry in one
        // assertion; 5 is the radius of a DIAMOND_BLOCK zone.
        assertEquals(List.of(before.getOwnerUUID(), before.getManagersUUIDs(), before.getMembersUUIDs(), 5, before.getExpireAt()),
                List.of(after.getOwnerUUID(), after.getManagersUUIDs(), after.getMembersUUIDs(), after.getLength(), after.getExpireAt()));
        assertNotNull(DHAPI.getHologram("zone_1"));
        run("join Carl", "place Carl DIAMOND_BLOCK 100 64 100");
        // Carl's zone takes id 2, so the id counter also carried over the restart.
        assertTrue(dataFile("zones/2_world-l100-l64-l100.yml").exists());

        waitForExpiry();
        assertFalse(dataFile(ZONE_FILE).exists());
        assertEquals(Material.AIR, centre().getType());
        // Carl's zone has the same one-second lifetime, so both zones expire and each drops its
        // diamond centre.
        assertEquals(List.of(Material.DIAMOND_BLOCK, Material.DIAMOND_BLOCK), server.getWorld("world").getDrops().stream().map(it -> it.getType()).toList());
    }

    @Test
    void hologramShowsTheZoneAndIsRefreshedEveryMinute() {
        BlockGuardPlugin plugin = start();
        run("join Steve", "place Steve DIAMOND_BLOCK 0 64 0");
        // A new zone lives one day and the hologram shows the time left cut to whole minutes, so a
        // moment after placing it reads 23 h 59 min; the X of 0.5 centres it over block 0.
        assertEquals(List.of("&eЗона игрока &6Steve", "&7Радиус: &f5", "&7Истекает через: &f23 ч 59 мин"),
                DHAPI.getHologram("zone_1").getLines());
        assertEquals(0.5, DHAPI.getHologram("zone_1").getLocation().getX());

        // Extending the stored Zone directly does not touch the hologram; its third line changes
        // only at the next one-minute refresh, to 1 day 23 h 59 min.
        plugin.getZoneStorage().findById(1).orElseThrow().extend(Duration.ofDays(1));
        run("tick 1200");
        assertEquals("&7Истекает через: &f1 дн 23 ч 59 мин", DHAPI.getHologram("zone_1").getLines().get(2));
    }

    @Test
    void noHologramsWhenTurnedOff() {
        startWith("use-holograms", false);
        run("join Steve", "place Steve DIAMOND_BLOCK 0 64 0");

        assertTrue(dataFile(ZONE_FILE).exists());
        // With use-holograms off, the zone is still created and saved, only without its hologram.
        assertNull(DHAPI.getHologram("zone_1"));
    }
}
