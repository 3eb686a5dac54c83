/*
 * Tests LuckPermsExtension.getInt, which reads the largest number after a prefix among a player's
 * permissions. Letter case is ignored, and non-numeric or other-prefixed entries are skipped. It
 * returns null for a player without a match, an unknown player, or when LuckPerms is off.
 */
package mc.servercode.guard.extensions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import mc.servercode.guard.PluginTest;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LuckPermsExtensionTest extends PluginTest {

    /**
     * A server process starts with the plugin's statics unset.
     */
    @BeforeEach
    void freshStatics() {
        // These statics outlive a server stop and would carry one test's LuckPerms into the next.
        LuckPermsExtension.enabled = false;
        LuckPermsExtension.luckPerms = null;
    }

    @Test
    void givesTheLargestNumberWithThePrefix() {
        start(true, true);
        run("join Steve", "perm Steve blockguard.size.10", "perm Steve BlockGuard.Size.25", "perm Steve blockguard.size.big",
                "perm Steve blockguard.other.99", "join Alex", "perm Alex blockguard.other.3");

        assertEquals(25, LuckPermsExtension.getInt("Steve", "blockguard.size."));
        assertNull(LuckPermsExtension.getInt("Alex", "blockguard.size."));
        assertNull(LuckPermsExtension.getInt("Nobody", "blockguard.size."));
    }

    @Test
    void givesNothingWithoutLuckPerms() {
        start();
        run("join Steve", "perm Steve blockguard.size.10");

        assertNull(LuckPermsExtension.getInt("Steve", "blockguard.size."));
    }
}
