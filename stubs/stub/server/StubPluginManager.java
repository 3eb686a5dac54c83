/*
 * Registering the listeners of a disabled plugin is accepted here, where Bukkit throws
 * IllegalPluginAccessException.
 */
package stub.server;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Part of the Paper server stand-in: the plugins, and the @EventHandler methods of their
 * listeners, private ones too. A handler gets the events of exactly its parameter's class.
 */
public class StubPluginManager implements PluginManager {

    private record Handler(Plugin plugin, Listener listener, Method method, EventHandler annotation) {
    }

    private final StubServer server;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    public StubPluginManager(StubServer server) {
        this.server = server;
    }

    void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    List<Plugin> getPlugins() {
        return new ArrayList<>(plugins.values());
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public boolean isPluginEnabled(String name) {
        Plugin plugin = plugins.get(name);
        return plugin != null && plugin.isEnabled();
    }

    /**
     * Also drops the plugin's handlers and cancels its tasks.
     */
    @Override
    public void disablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            ((JavaPlugin) plugin).setEnabled(false);
            server.print("[" + plugin.getName() + "] disabled");
        }
        // The plugin's services stay registered and no PluginDisableEvent is fired, unlike Bukkit,
        // whose disablePlugin does both.
        handlers.removeIf(it -> it.plugin == plugin);
        server.getScheduler().cancelTasks(plugin);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Class<?> type = listener.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                EventHandler annotation = method.getAnnotation(EventHandler.class);
                if (annotation != null && method.getParameterCount() == 1) {
                    method.setAccessible(true);
                    handlers.add(new Handler(plugin, listener, method, annotation));
                }
            }
        }
    }

    public boolean isRegistered(Listener listener) {
        return handlers.stream().anyMatch(it -> it.listener == listener);
    }

    /**
     * Handlers run from LOWEST to MONITOR; those with ignoreCancelled skip a cancelled event.
     */
    @Override
    public void callEvent(Event event) {
        List<Handler> matching = handlers.stream()
                .filter(it -> it.method.getParameterTypes()[0] == event.getClass())
                .sorted(Comparator.comparing(it -> it.annotation.priority()))
                .toList();
        for (Handler handler : matching) {
            if (handler.annotation.ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) {
                continue;
            }
            try {
                handler.method.invoke(handler.listener, event);
            } catch (InvocationTargetException e) {
                // Bukkit logs the full stack trace through the server logger; here only one line
                // with the cause is printed.
                server.print("Could not pass event " + event.getEventName() + " to " + handler.plugin.getName() + ": " + e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
