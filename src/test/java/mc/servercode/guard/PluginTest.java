package mc.servercode.guard;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import stub.server.Console;
import stub.server.StubPlayer;
import stub.server.StubServer;

/**
 * Starts the stand-in server on a temporary folder with the plugin enabled, as the console does,
 * and acts through console lines.
 */
public abstract class PluginTest {

    @TempDir
    protected Path folder;
    /**
     * The output is shared across restarts; each start clears it.
     */
    protected final ByteArrayOutputStream output = new ByteArrayOutputStream();
    protected StubServer server;
    protected Console console;

    protected BlockGuardPlugin start(boolean vault, boolean luckPerms) {
        // The output holds only what the server printed from this start on.
        output.reset();
        server = new StubServer(folder.toFile(), new PrintStream(output, true, StandardCharsets.UTF_8));
        console = new Console(server);
        return (BlockGuardPlugin) server.start(vault, luckPerms);
    }

    protected BlockGuardPlugin start() {
        // The default is Vault present and LuckPerms absent.
        return start(true, false);
    }

    @AfterEach
    void stopServer() {
        // The server is null when a test never started it.
        if (server != null) {
            server.stop();
        }
    }

    protected void run(String... lines) {
        for (String line : lines) {
            console.execute(line);
        }
    }

    /**
     * Runs the line and tells whether the event that it fired ended cancelled.
     */
    protected boolean cancelled(String line) {
        // The output is cleared so that an earlier line's "cancelled: true" cannot count.
        output.reset();
        run(line);
        return output().contains("cancelled: true");
    }

    /**
     * Starts, stops, changes one key of config.yml and starts again.
     */
    protected BlockGuardPlugin startWith(String path, Object value) {
        // The first start writes the default config.yml so it can be loaded and changed. The stop
        // comes before the edit so that the next start reads the new value.
        start();
        server.stop();
        configure(path, value);
        return start();
    }

    protected String output() {
        return output.toString(StandardCharsets.UTF_8);
    }

    protected StubPlayer player(String name) {
        return (StubPlayer) server.getPlayerExact(name);
    }

    protected String uuid(String name) {
        return player(name).getUniqueId().toString();
    }

    /**
     * The messages the player got, cleared for the next check.
     */
    protected List<String> messages(String name) {
        // The messages are copied before the player's list is cleared.
        List<String> messages = List.copyOf(player(name).getMessages());
        player(name).getMessages().clear();
        return messages;
    }

    protected File dataFile(String name) {
        return folder.resolve("plugins/BlockGuard/" + name).toFile();
    }

    protected YamlConfiguration yaml(String name) {
        return YamlConfiguration.loadConfiguration(dataFile(name));
    }

    /**
     * Changes a key of config.yml before the plugin starts.
     */
    protected void configure(String path, Object value) {
        YamlConfiguration config = yaml("config.yml");
        config.set(path, value);
        try {
            config.save(dataFile("config.yml"));
        } catch (java.io.IOException e) {
            // The checked exception is wrapped so tests need not declare it.
            throw new IllegalStateException(e);
        }
    }
}
