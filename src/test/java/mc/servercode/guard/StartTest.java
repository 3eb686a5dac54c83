/*
 * Checks startup: with Vault present the plugin enables, writes config.yml and locale.yml,
 * registers its zone listener and answers zone help, and without Vault it logs that Vault is
 * missing and disables itself.
 */
package mc.servercode.guard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartTest extends PluginTest {

    @Test
    void enablesWithVault() {
        BlockGuardPlugin plugin = start();

        assertTrue(plugin.isEnabled());
        assertTrue(dataFile("config.yml").isFile());
        assertTrue(dataFile("locale.yml").isFile());
        assertTrue(server.getPluginManager().isRegistered(plugin.getZoneListener()));
        run("join Steve", "cmd Steve zone help");
        assertEquals("BlockGuard — защита зон", messages("Steve").get(0));
    }

    @Test
    void disablesItselfWithoutVault() {
        BlockGuardPlugin plugin = start(false, false);

        assertTrue(output().contains("Vault not found! Disabling plugin."));
        assertFalse(plugin.isEnabled());
    }
}
