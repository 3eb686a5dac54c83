/*
 * Plugins here get init and setEnabled but never onLoad, which a Paper server calls before
 * enabling them.
 */
package stub.server;

import eu.decentsoftware.holograms.api.holograms.Hologram;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.luckperms.api.LuckPerms;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for a Paper server: one single-threaded process with the worlds "world" and
 * "world_nether", the players that joined, the plugins, services, scheduler and commands. It loads
 * the plugin named by plugin.yml on the classpath into &lt;directory&gt;/plugins/&lt;name&gt;/.
 */
public class StubServer implements Server {

    private final File directory;
    private final PrintStream out;
    private final Map<String, StubWorld> worlds = new LinkedHashMap<>();
    private final Map<String, StubPlayer> players = new LinkedHashMap<>();
    private final StubPluginManager pluginManager = new StubPluginManager(this);
    private final StubScheduler scheduler = new StubScheduler(this);
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<>();
    private final StubConsoleSender console = new StubConsoleSender(this);
    private final StubEconomy economy = new StubEconomy();
    private final File userCache;
    private JavaPlugin plugin;

    /**
     * The worlds' blocks and the players who joined before are read from the directory.
     */
    public StubServer(File directory, PrintStream out) {
        this.directory = directory;
        this.out = out;
        this.userCache = new File(directory, "usercache.txt");
        worlds.put("world", new StubWorld("world", this));
        worlds.put("world_nether", new StubWorld("world_nether", this));
        Bukkit.setServer(this);
        try {
            for (StubWorld world : worlds.values()) {
                world.load(directory);
            }
            if (userCache.exists()) {
                Files.readAllLines(userCache.toPath()).forEach(name -> players.put(name.toLowerCase(Locale.ROOT),
                        new StubPlayer(this, name, StubPlayer.offlineUuid(name), true)));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Starts the stand-ins of Vault (with the bank as its Economy) and LuckPerms when asked, then
     * the plugin of plugin.yml.
     */
    public JavaPlugin start(boolean vault, boolean luckPerms) {
        if (vault) {
            getServicesManager().register(Economy.class, economy, startStandIn("Vault"), ServicePriority.Normal);
        }
        if (luckPerms) {
            getServicesManager().register(LuckPerms.class, StubLuckPerms.create(this), startStandIn("LuckPerms"), ServicePriority.Normal);
        }
        YamlConfiguration description = new YamlConfiguration();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description.loadFromString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load plugin.yml", e);
        }
        enable(plugin, description.getString("name"));
        return plugin;
    }

    private JavaPlugin startStandIn(String name) {
        JavaPlugin standIn = new JavaPlugin() { };
        enable(standIn, name);
        return standIn;
    }

    private void enable(JavaPlugin target, String name) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + name + "] " + record.getLevel() + ": " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        File dataFolder = new File(directory, "plugins" + File.separator + name);
        dataFolder.mkdirs();
        target.init(this, name, dataFolder, logger);
        pluginManager.addPlugin(target);
        try {
            target.setEnabled(true);
            print("[" + name + "] " + (target.isEnabled() ? "enabled" : "not enabled"));
        } catch (RuntimeException e) {
            print("Error occurred while enabling " + name + ": " + e);
            pluginManager.disablePlugin(target);
        }
    }

    /**
     * Disables the plugins, last started first, and saves the worlds; holograms do not outlive
     * the server.
     */
    public void stop() {
        List<Plugin> plugins = pluginManager.getPlugins();
        Collections.reverse(plugins);
        plugins.forEach(pluginManager::disablePlugin);
        Hologram.getCachedHolograms().forEach(Hologram::delete);
        try {
            directory.mkdirs();
            for (StubWorld world : worlds.values()) {
                world.save(directory);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        print("Server stopped");
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public void print(String line) {
        out.println(line);
    }

    public StubConsoleSender getConsole() {
        return console;
    }

    public StubEconomy getEconomy() {
        return economy;
    }

    /**
     * The player of that name, joining the server at the spawn, 0 64 0 in "world"; a player who
     * joined before comes back where they left, and is remembered in usercache.txt.
     */
    StubPlayer join(String name) {
        StubPlayer player = players.get(name.toLowerCase(Locale.ROOT));
        if (player == null) {
            // A first-time player is created as known, so hasPlayedBefore is true even on the
            // first join, where Paper gives false; no login or join event is fired either.
            player = new StubPlayer(this, name, StubPlayer.offlineUuid(name), true);
            players.put(name.toLowerCase(Locale.ROOT), player);
            try {
                directory.mkdirs();
                Files.writeString(userCache.toPath(), name + System.lineSeparator(), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        player.setOnline(true);
        return player;
    }

    @Override
    public StubPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public StubScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public ServicesManager getServicesManager() {
        return new ServicesManager() {
            @Override
            public <T> void register(Class<T> service, T provider, Plugin owner, ServicePriority priority) {
                // A second provider for the same service replaces the first whatever its priority,
                // while Bukkit keeps every provider and getRegistration returns the one with the
                // highest priority.
                services.put(service, new RegisteredServiceProvider<>(service, provider, priority, owner));
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
                return (RegisteredServiceProvider<T>) services.get(service);
            }
        };
    }

    /**
     * A command answers to its name, its aliases and "prefix:name"; a name taken first stays.
     */
    @Override
    public CommandMap getCommandMap() {
        return new CommandMap() {
            @Override
            public boolean register(String fallbackPrefix, Command command) {
                List<String> labels = new ArrayList<>(command.getAliases());
                labels.add(0, command.getName());
                labels.forEach(label -> commands.putIfAbsent(label.toLowerCase(Locale.ROOT), command));
                // Only the name gets a prefixed label, and true is returned even when a label was
                // taken, whereas Bukkit also registers prefixed aliases and returns false when the
                // name itself was taken.
                commands.put((fallbackPrefix + ":" + command.getName()).toLowerCase(Locale.ROOT), command);
                return true;
            }

            @Override
            public Command getCommand(String name) {
                return commands.get(name.toLowerCase(Locale.ROOT));
            }
        };
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        return players.values().stream().filter(it -> it.getUniqueId().equals(id)).findFirst()
                .orElseGet(() -> new StubPlayer(this, null, id, false));
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        StubPlayer player = players.get(name.toLowerCase(Locale.ROOT));
        return player != null ? player : new StubPlayer(this, name, StubPlayer.offlineUuid(name), false);
    }

    /**
     * The online player of that name, else the online player whose name starts with it most
     * closely.
     */
    @Override
    public Player getPlayer(String name) {
        Player exact = getPlayerExact(name);
        String prefix = name.toLowerCase(Locale.ROOT);
        return exact != null ? exact : players.values().stream()
                .filter(it -> it.isOnline() && it.getName().toLowerCase(Locale.ROOT).startsWith(prefix))
                .min(Comparator.comparingInt(it -> it.getName().length()))
                .orElse(null);
    }

    @Override
    public Player getPlayerExact(String name) {
        StubPlayer player = players.get(name.toLowerCase(Locale.ROOT));
        return player != null && player.isOnline() ? player : null;
    }

    @Override
    public StubWorld getWorld(String name) {
        return worlds.get(name);
    }

    @Override
    public int getMaxPlayers() {
        // Fixed at 20 here, where Paper reads max-players from server.properties.
        return 20;
    }
}
