package org.bukkit.plugin;

/**
 * Stand-in for the Paper (Bukkit) API: services that plugins provide to each other, such as an economy.
 */
public interface ServicesManager {

    <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority);

    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
