/*
 * Creates a DecentHolograms hologram above each registered zone's central block. Its lines come
 * from the "hologram.lines" config template with <player>, <radius> and <expire> substituted. A
 * repeating async task started in the constructor regenerates the lines of every existing hologram
 * whose zone is still tracked. registerZone and restoreHolograms both go through
 * createOrUpdateHologram, which does nothing while "use-holograms" is false. deleteHologram drops
 * both map entries and removes the hologram.
 */
package mc.servercode.guard.util;

import eu.decentsoftware.holograms.api.DHAPI;
import eu.decentsoftware.holograms.api.holograms.Hologram;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mc.servercode.guard.entity.Zone;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Keeps one hologram per zone id and refreshes their lines every minute. Both maps are concurrent,
 * as the timer reads them from an async thread.
 */
public class HologramManager {

    private final Plugin plugin;
    /**
     * Holograms created so far, keyed by zone id. The timer iterates only these, so zones
     * registered while holograms are off are never refreshed.
     */
    private final Map<Long, Hologram> holograms = new ConcurrentHashMap<>();
    /**
     * Latest zone instance for each id; the timer reads its owner, length and expiry.
     */
    private final Map<Long, Zone> zones = new ConcurrentHashMap<>();

    public HologramManager(Plugin plugin) {
        this.plugin = plugin;

        // Запускаем таймер обновления голограмм каждую минуту (20 тиков * 60)
        new BukkitRunnable() {
            @Override
            public void run() {
                // The first run comes 20 ticks (one second) after construction.
                updateAllHolograms();
            }
        }.runTaskTimerAsynchronously(plugin, 20L, 20L * 60L);
    }

    /** Регистрирует зону для обновления */
    public void registerZone(Zone zone) {
        // The zone is tracked even when holograms are disabled, but no hologram is made for it.
        zones.put(zone.getId(), zone);
        createOrUpdateHologram(zone); // создаём сразу
    }

    /** Создание или обновление голограммы */
    public void createOrUpdateHologram(Zone zone) {
        // Проверка конфига — включены ли голограммы
        if (!plugin.getConfig().getBoolean("use-holograms"))
            return;

        String hologramName = "zone_" + zone.getId();
        Hologram hologram = holograms.get(zone.getId());

        // Шаблон строк берётся из конфига
        List<String> rawLines = plugin.getConfig().getStringList("hologram.lines");
        List<String> lines = new ArrayList<>();

        for (String line : rawLines) {
            line = line.replace("<player>", zone.getOwner() != null ? zone.getOwner().getName() : "§cUnknown");
            line = line.replace("<radius>", String.valueOf(zone.getLength()));
            // A zone without an expiry shows "∞". Otherwise DurationUtil shows whole minutes left:
            // 30 seconds left shows one minute, and a past instant shows its expired text.
            line = line.replace("<expire>", zone.getExpireAt() != null ?
                    DurationUtil.formatDurationUntil(zone.getExpireAt()) : "∞");
            lines.add(line);
        }

        if (hologram == null) {
            // Offset to the centre of the block's top face, for example block (10, 64, -5) gives
            // (10.5, 65.0, -4.5).
            Location holoLoc = zone.getCentralBlock().getLocation().clone().add(0.5, 1.0, 0.5);
            hologram = DHAPI.createHologram(hologramName, holoLoc, lines);
            hologram.setDownOrigin(true);
            holograms.put(zone.getId(), hologram);
        } else {
            DHAPI.setHologramLines(hologram, lines);
        }

        // Keeps the newest instance, so later timer runs use the values passed in here.
        zones.put(zone.getId(), zone);
    }

    /** Удаление голограммы */
    public void deleteHologram(Zone zone) {
        // Both map entries are removed before the hologram is deleted, so later timer runs no
        // longer find it.
        Hologram hologram = holograms.remove(zone.getId());
        zones.remove(zone.getId());
        if (hologram != null) hologram.delete();
    }

    /** Получить голограмму */
    public Hologram getHologram(long zoneId) {
        return holograms.get(zoneId);
    }

    /** Восстановление голограмм после перезагрузки сервера */
    public void restoreHolograms(Collection<Zone> allZones) {
        for (Zone zone : allZones) {
            // Every zone is registered, expired or not, and each one reads the config once.
            registerZone(zone);
        }
    }

    /** Асинхронное обновление всех голограмм */
    private void updateAllHolograms() {
        // Iterates a live view of a concurrent map, so holograms added or removed during a run may
        // or may not be seen.
        for (Map.Entry<Long, Hologram> entry : holograms.entrySet()) {
            Zone zone = zones.get(entry.getKey());
            // A hologram with no tracked zone keeps its old lines.
            if (zone == null) continue; // Проверяем, что зона есть

            List<String> lines = generateLines(zone);

            // Обновляем строки на голограмме
            DHAPI.setHologramLines(entry.getValue(), lines);
        }
    }

    /** Генерация строк для голограммы на основе конфига */
    private List<String> generateLines(Zone zone) {
        // The template is read from the plugin config on every call, so the lines follow the
        // config currently held in memory.
        List<String> rawLines = plugin.getConfig().getStringList("hologram.lines");
        List<String> lines = new ArrayList<>();

        for (String line : rawLines) {
            line = line.replace("<player>", zone.getOwner() != null ? zone.getOwner().getName() : "§cUnknown");
            line = line.replace("<radius>", String.valueOf(zone.getLength()));
            line = line.replace("<expire>", zone.getExpireAt() != null
                    ? DurationUtil.formatDurationUntil(zone.getExpireAt())
                    : "∞");
            lines.add(line);
        }

        return lines;
    }
}
