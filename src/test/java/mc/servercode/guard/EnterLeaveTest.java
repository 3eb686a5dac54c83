/*
 * Checks zone enter and leave handling through the same harness. Entering and leaving send notices
 * and update the listener's current zone. Moving between two zones of one owner stays silent while
 * the current zone follows the player. Joining inside a zone counts as entering, and a cancelled
 * ZoneEnterEvent blocks entry on movement but not on join.
 */
package mc.servercode.guard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import mc.servercode.guard.event.ZoneEnterEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

class EnterLeaveTest extends PluginTest {

    @Test
    void movingInAndOutSendsEnterAndLeave() {
        start();
        run("join Steve", "join Alex", "move Steve 500 64 500", "place Steve DIAMOND_BLOCK 100 64 100", "move Alex 102 64 100", "tick 1");
        assertEquals(List.of("Вы вошли в зону игрока Steve"), messages("Alex"));

        messages("Steve");
        run("cmd Steve zone add Alex");
        assertEquals(List.of("Игрок Alex добавлен в зону"), messages("Steve"));

        run("move Alex 200 64 200", "tick 1");
        // Alex's inbox still holds the add notice, so it comes before the leave notice.
        assertEquals(List.of("Игрок Steve добавил вас в зону игрока Steve", "Вы покинули зону игрока Steve"), messages("Alex"));
        assertNull(plugin().getZoneListener().getCurrentZone(player("Alex")));
    }

    @Test
    void walkingBetweenZonesOfOneOwnerIsQuiet() {
        start();
        run("join Steve", "op Steve", "place Steve DIAMOND_BLOCK 100 64 100", "place Steve DIAMOND_BLOCK 112 64 100",
                "join Alex", "move Alex 104 64 100", "tick 1", "move Alex 108 64 100", "tick 1");

        // At x 108 Alex counts as being in the zone centred at 112, yet no second enter notice is
        // sent because both zones belong to Steve.
        assertEquals(List.of("Вы вошли в зону игрока Steve"), messages("Alex"));
        assertEquals(112, plugin().getZoneListener().getCurrentZone(player("Alex")).getCentralBlock().getX());
    }

    @Test
    void joiningInsideAZoneCountsAsEntering() {
        start();
        run("join Steve", "place Steve DIAMOND_BLOCK 0 64 0", "tick 1");
        messages("Steve");
        run("join Alex", "tick 1");

        assertEquals(List.of("Вы вошли в зону игрока Steve"), messages("Alex"));
    }

    @Test
    void anotherPluginsCancelKeepsThePlayerOutOnlyForMovement() {
        BlockGuardPlugin plugin = start();
        // A LOWEST-priority listener cancels every ZoneEnterEvent and runs before listeners of
        // higher priority.
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler(priority = EventPriority.LOWEST)
            void on(ZoneEnterEvent event) {
                event.setCancelled(true);
            }
        }, plugin);
        run("join Steve", "move Steve 500 64 500", "place Steve DIAMOND_BLOCK 100 64 100", "join Alex", "move Alex 101 64 100", "tick 1");
        assertNull(plugin.getZoneListener().getCurrentZone(player("Alex")));

        // The rejoin sets a current zone even though every enter event is cancelled.
        run("quit Alex", "join Alex", "tick 1");
        assertNotNull(plugin.getZoneListener().getCurrentZone(player("Alex")));
    }

    private BlockGuardPlugin plugin() {
        return (BlockGuardPlugin) server.getPlugin();
    }
}
