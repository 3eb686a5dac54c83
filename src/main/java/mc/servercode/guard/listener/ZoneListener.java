/*
 * Guards player zones: placing a registered block type creates a zone, breaking its central block
 * removes it, and building, breaking, interacting, pistons and explosions inside a zone are
 * limited to its owner, its users and admins. Player join, move, teleport, respawn, quit and kick
 * events queue work in a shared pool, which an asynchronous timer empties every tick. That work
 * compares the player's stored current zone with the zone at their location and fires leave and
 * enter events. The leave and enter handlers then message the player. Static lookups reach storage
 * through the single instance set in the constructor, so the constructor must have run before they
 * are called.
 */
package mc.servercode.guard.listener;

import com.google.common.collect.Maps;

import io.github.taltador.durationserializer.DurationFormats;
import io.github.taltador.durationserializer.DurationSerializer;
import io.github.taltador.durationserializer.format.InvalidFormatException;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import mc.servercode.guard.config.LocaleConfig;
import mc.servercode.guard.entity.NamedZone;
import mc.servercode.guard.entity.RegisteredType;
import mc.servercode.guard.entity.Zone;
import mc.servercode.guard.event.ZoneCreateEvent;
import mc.servercode.guard.event.ZoneEnterEvent;
import mc.servercode.guard.event.ZoneEventCause;
import mc.servercode.guard.event.ZoneLeaveEvent;
import mc.servercode.guard.menu.ZoneMainMenu;
import mc.servercode.guard.storage.ZoneStorage;
import mc.servercode.guard.util.HologramManager;
import mc.servercode.guard.util.ListFilterMode;
import mc.servercode.guard.util.Misc;
import mc.servercode.guard.util.ZoneLifetimeManager;
import mc.servercode.guard.util.ZoneManager;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.MemorySection;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

public class ZoneListener implements Listener {

    /**
     * Set by the constructor and read by the static zone lookups, so those lookups need a
     * constructed listener.
     */
    private static ZoneListener instance = null;

    private final Plugin plugin;

    private final LocaleConfig locale;
    private final ZoneStorage zoneStorage;
    private final ZoneManager zoneManager;
    private final HologramManager hologramManager;
    private final ZoneLifetimeManager lifetimeManager;

    /**
     * Built once from the "types" config section, keyed by material; a key that is not a Material
     * name makes Material.valueOf throw and the constructor fail.
     */
    private final Map<Material, RegisteredType> registeredTypes = Maps.newHashMap();
    private final boolean destroyRegionOnExplode;
    private final List<String> worldList;
    private final ListFilterMode worldFilterMode;
    private final Economy economy;
    /**
     * Permission node to zone limit, used when placing a zone to find the largest limit a player
     * holds.
     */
    private final Map<String, Integer> permissions;

    /**
     * Each online player's last confirmed zone; concurrent because the asynchronous drain task
     * writes it while main-thread handlers read it through getCurrentZone.
     */
    private final Map<Player, Zone> playerCurrentZones = Maps.newConcurrentMap();

    /**
     * Queue of pending zone updates, synchronized because event handlers add to it while the
     * asynchronous timer removes from it.
     */
    private final List<Runnable> pool;

    public ZoneListener(Plugin plugin, LocaleConfig locale, ZoneStorage zoneStorage, ZoneManager zoneManager,
                        HologramManager hologramManager, ZoneLifetimeManager lifetimeManager, Economy economy) {
        this.hologramManager = hologramManager;
        this.lifetimeManager = lifetimeManager;
        this.economy = economy;
        instance = this;
        this.pool = Collections.synchronizedList(new ArrayList<>());

        this.plugin = plugin;
        this.locale = locale;
        this.zoneStorage = zoneStorage;
        this.zoneManager = zoneManager;

        ConfigurationSection typesSection = plugin.getConfig().getConfigurationSection("types");
        assert typesSection != null;
        for (String key : typesSection.getKeys(false)) {
            Material material = Material.valueOf(key);
            registeredTypes.put(material, new RegisteredType(material, Objects.requireNonNull(typesSection.getConfigurationSection(key))));
        }

        this.destroyRegionOnExplode = plugin.getConfig().getBoolean("destroy-region-on-explode");
        this.worldList = plugin.getConfig().getStringList("world-list");
        this.worldFilterMode = ListFilterMode.valueOf(plugin.getConfig().getString("world-list-mode"));

        // the config section maps a zone limit (key) to a permission (value); stored as permission -> limit
        MemorySection rawMap = (MemorySection) plugin.getConfig().getConfigurationSection("permissions");
        // Each config value becomes a key, so two limits naming the same permission make toMap
        // throw on the duplicate key, and a non-numeric limit key makes parseInt throw. For
        // example, "3: zones.vip" yields zones.vip -> 3.
        this.permissions = rawMap.getValues(true).entrySet().stream()
                .collect(Collectors.toMap(
                        it -> it.getValue().toString(),
                        it -> Integer.parseInt(it.getKey())
                ));

        // drains queued zone updates every tick
        new BukkitRunnable() {
            @Override
            public void run() {
                // Stops the timer once the plugin is disabled, so no queued work runs against a
                // shut-down plugin.
                if (!plugin.isEnabled()) {
                    cancel();
                    return;
                }

                if (pool.isEmpty()) {
                    return;
                }

                // The pool is copied first so runnables added while this pass runs wait for the
                // next tick instead of disturbing the loop; each one is removed before it runs, so
                // one that throws is neither run again nor in the way of the others.
                List<Runnable> list = new ArrayList<>(pool);
                for (Runnable r : list) {
                    if (r == null) {
                        continue;
                    }

                    try {
                        pool.remove(r);
                        r.run();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }.runTaskTimerAsynchronously(plugin, 1, 1);
    }

    /**
     * Returns the first zone found for the player whose type has this material, or null when
     * either argument is null, the storage lookup throws or returns null, or no zone matches.
     */
    public static Zone hasZoneByMaterial(OfflinePlayer op, Material material) {
        if (op == null || material == null) {
            return null;
        }
        Iterable<Zone> list = null;
        try {
            list = getInstance().getZoneStorage().findByUser(op);
        } catch (Exception e) {
        }
        if (list == null) {
            return null;
        }
        for (Zone z : list) {
            if (z.getType().getMaterial() != material) {
                continue;
            }

            return z;
        }

        return null;
    }

    public static Zone hasZoneByType(OfflinePlayer op, RegisteredType type) {
        if (type == null) {
            return null;
        }
        return hasZoneByMaterial(op, type.getMaterial());
    }

    /**
     * Same lookup as hasZoneByMaterial, but collects every matching zone; each failure case gives
     * an empty set rather than null.
     */
    public static Set<Zone> getZonesByMaterial(OfflinePlayer op, Material material) {
        Set<Zone> set = new HashSet<>();
        if (op == null || material == null) {
            return set;
        }
        Iterable<Zone> list = null;
        try {
            list = getInstance().getZoneStorage().findByUser(op);
        } catch (Exception e) {
        }
        if (list == null) {
            return set;
        }
        for (Zone z : list) {
            if (z.getType().getMaterial() != material) {
                continue;
            }
            set.add(z);
        }
        return set;
    }

    public static Set<Zone> getZonesByType(OfflinePlayer op, RegisteredType type) {
        if (type == null) {
            return new HashSet<>();
        }
        return getZonesByMaterial(op, type.getMaterial());
    }

    /**
     * Reads the map that only the queued update work fills, so right after a move this can still
     * return the zone from before it.
     */
    public Zone getCurrentZone(Player player) {
        return playerCurrentZones.getOrDefault(player, null);
    }

    @EventHandler(priority = EventPriority.MONITOR)
    private void on(PlayerJoinEvent event) {
        update(event.getPlayer(), ZoneEventCause.CONNECTION);
    }

    @EventHandler(priority = EventPriority.MONITOR)
    private void on(PlayerMoveEvent event) {
        update(event.getPlayer(), ZoneEventCause.MOVEMENT);
    }

    @EventHandler(priority = EventPriority.MONITOR)
    private void on(PlayerTeleportEvent event) {
        update(event.getPlayer(), ZoneEventCause.TELEPORT);
    }

    @EventHandler(priority = EventPriority.MONITOR)
    private void on(PlayerRespawnEvent event) {
        update(event.getPlayer(), ZoneEventCause.RESPAWN);
    }

    @EventHandler(priority = EventPriority.MONITOR)
    private void on(PlayerQuitEvent event) {
        update(event.getPlayer(), ZoneEventCause.CONNECTION);
        // Queued after the update added by the line above, and the pool keeps insertion order, so
        // the leave event for the quitting player fires before its current-zone entry is dropped.
        pool.add(() -> playerCurrentZones.remove(event.getPlayer()));
    }

    @EventHandler(priority = EventPriority.MONITOR)
    private void on(PlayerKickEvent event) {
        update(event.getPlayer(), ZoneEventCause.CONNECTION);
    }

    /**
     * Runs at HIGH and is skipped if already cancelled; a right-click on a zone's own central
     * block opens its menu and cancels the click, so the block's normal use never happens.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGH)
    private void onCentralBlockClick(PlayerInteractEvent event) {
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }

        Block clickedBlock = event.getClickedBlock();

        if (clickedBlock == null) {
            return;
        }

        Player player = event.getPlayer();
        Zone zone = zoneStorage.findAt(clickedBlock.getLocation()).orElse(null);

        if (zone == null) {
            return;
        }

        if (!clickedBlock.equals(zone.getCentralBlock())) {
            return;
        }

        event.setCancelled(true);
        new ZoneMainMenu(zone).open(player);
    }

    /**
     * The location is read now, on the event thread, and captured in the runnable, so the check on
     * the next tick uses where the player was when the event fired.
     */
    private void update(Player player, ZoneEventCause cause) {
        Location l = player.getLocation();
        pool.add(() -> {
            Zone oldZone = getCurrentZone(player);
            Zone newZone = zoneStorage.findAt(l).orElse(null);

            // A player outside any zone who stays outside has no event to fire.
            if (oldZone == null && newZone == null)
                return;

            boolean cancelled = false;

            if (oldZone != null) {
                if (oldZone.equals(newZone)) {
                    return;
                }

                ZoneLeaveEvent zoneLeaveEvent = new ZoneLeaveEvent(oldZone, newZone, player, cause);
                plugin.getServer().getPluginManager().callEvent(zoneLeaveEvent);

                // A listener's cancel only counts if the cause allows cancelling, for example a
                // movement cause that is cancellable. When the leave counts as cancelled, the
                // player keeps the old zone and the enter step below is skipped.
                cancelled = zoneLeaveEvent.isCancelled() && zoneLeaveEvent.getCause().isCancellable();

                if (!cancelled) {
                    playerCurrentZones.remove(player);
                }
            }

            if (newZone != null && !cancelled) {
                if (newZone.equals(oldZone)) {
                    return;
                }

                ZoneEnterEvent zoneEnterEvent = new ZoneEnterEvent(newZone, oldZone, player, cause);
                plugin.getServer().getPluginManager().callEvent(zoneEnterEvent);

                cancelled = zoneEnterEvent.isCancelled() && zoneEnterEvent.getCause().isCancellable();

                if (!cancelled) {
                    // Only a successful enter records the new zone, so a cancelled enter leaves
                    // the player with no current zone after leaving the old one.
                    playerCurrentZones.put(player, newZone);
                }
            }
        });
    }

    /**
     * Checks run in a fixed order, and the first failure cancels the placement. First, placing
     * inside a zone needs membership. Then the block must be a registered type (with a matching
     * unique item if the type requires one) in an allowed world. The player must be under their
     * zone limit, the area must be free of intersections, and the per-type limit must be met. Only
     * then is the zone created, stored and announced.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    private void on(BlockPlaceEvent event) throws InvalidFormatException {
        // Beacons skip every check here, including the membership check.
        if (event.getBlock().getType() == Material.BEACON) {
            return;
        }

        Block block = event.getBlock();
        Zone zone = zoneStorage.findAt(block.getLocation()).orElse(null);
        Player player = event.getPlayer();
        if (zone != null) {
            if (!(player.isOp() || player.hasPermission("blockguard.admin"))) {
                // Ops and holders of blockguard.admin pass; everyone else must be a listed user or
                // the owner of the zone they build in.
                if (!Misc.contains(zone.getAllUsersUUIDs(), player.getUniqueId()) &&
                        !zone.getOwnerUUID().equals(player.getUniqueId())) {
                    player.sendMessage(locale.getMessage("not-permitted-user")
                            .replace("%owner%", zone.getOwnerName()));
                    event.setCancelled(true);
                    return;
                }
            }
        }

        // Ordinary blocks stop here once membership passed, so only registered types go on to
        // create a zone.
        if (!registeredTypes.containsKey(block.getType())) {
            return;
        }

        RegisteredType type = registeredTypes.get(block.getType());

        if (type.isUnique()) {
            if (!type.isUniqueSimilar(event.getItemInHand())) {
                return;
            }
        }

        if (!worldFilterMode.filter(worldList, block.getWorld().getName())) {
            event.setCancelled(true);
            player.sendMessage(locale.getMessage("disabled-world"));
            return;
        }

        // Counts only zones this player owns; zones where they are just a user do not use up their
        // limit.
        int zones = 0;
        for (Zone userZone : zoneStorage.findByUser(player)) {
            if (!userZone.getOwnerUUID().equals(player.getUniqueId())) continue;

            zones++;
        }
        // Takes the highest limit among the permissions the player holds, or 1 if they hold none.
        // For example, a player with permissions mapped to 3 and 5 gets 5, and with owned zones at
        // 5 the next placement is refused unless they are an op or admin.
        int max = permissions.entrySet().stream()
                .filter(it -> player.hasPermission(it.getKey()))
                .max(Map.Entry.comparingByValue())
                .map(Map.Entry::getValue)
                .orElse(1);
        
        if (zones >= max && (!(player.isOp() || player.hasPermission("blockguard.admin")))) {
            event.setCancelled(true);
            player.sendMessage(locale.getMessage("zone-limit"));
            return;
        }

        if (zoneManager.hasIntersections(block, type.getLength())) {
            event.setCancelled(true);
            event.getPlayer().sendMessage(locale.getMessage("intersection"));
            return;
        }

        if (!type.isSatisfiedByMaxRegions(event.getPlayer())) {
            event.setCancelled(true);
            event.getPlayer().sendMessage(locale.getMessage("zone-type-limit"));
            return;
        }

        Zone rawZone = zoneManager.create(block);
        rawZone.setOwner(player);
        rawZone.setLength(type.getLength(player));
        // Lifetime comes first from the type's own zone-lifetime, then from the top-level
        // zone-lifetime, then from a fixed default string. A string the serializer cannot parse
        // throws InvalidFormatException out of this handler, before anything is registered or
        // saved.
        String lifetimeStr = plugin.getConfig().getString("types." + block.getType().name() + ".zone-lifetime", plugin.getConfig().getString("zone-lifetime", "1 дн"));
        Duration lifetime = DurationSerializer.deserialize(lifetimeStr, DurationFormats.allBundled());
        lifetimeManager.registerZone(rawZone, lifetime);
        hologramManager.registerZone(rawZone);
        // The hologram is registered and shown before the zone is saved, and the create event
        // fires last, so its listeners see a stored zone.
        NamedZone namedZone = new NamedZone(rawZone, hologramManager);
        namedZone.showHologram();
        zoneStorage.save(namedZone);
        player.sendMessage(locale.getMessage("zone-registered"));
        Bukkit.getPluginManager().callEvent(new ZoneCreateEvent(namedZone, player));
    }

    /**
     * Breaking inside a zone needs admin rights or a listed user entry. Breaking the central block
     * of a registered type removes the zone, but only for its owner, an admin, or a creative-mode
     * player holding the creative-delete permission.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    private void on(BlockBreakEvent event) {
        if (event.getBlock().getType() == Material.BEACON) {
            return;
        }

        Block block = event.getBlock();
        Zone zone = zoneStorage.findAt(block.getLocation()).orElse(null);
        Player player = event.getPlayer();
        if (zone == null) return;
        if (!(player.isOp() || player.hasPermission("blockguard.admin"))) {
            if (!Misc.contains(zone.getAllUsersUUIDs(), player.getUniqueId())) {
                player.sendMessage(locale.getMessage("not-permitted-user")
                        .replace("%owner%", zone.getOwnerName()));
                event.setCancelled(true);
                return;
            }
        }

        // Compares locations rather than blocks, so the central block matches by position alone.
        boolean isCentralBlock = zone.getCentralBlock().getLocation().equals(block.getLocation());
        RegisteredType registeredType = registeredTypes.get(block.getType());
        if (isCentralBlock && registeredType != null) {
            if (!(player.isOp() || player.hasPermission("blockguard.admin"))) {
                if (!(player.getGameMode() == GameMode.CREATIVE && player.hasPermission("saturnxguard.creativedelete"))) {
                    if (!zone.getOwnerUUID().equals(player.getUniqueId())) {
                        player.sendMessage(locale.getMessage("not-permitted-user")
                                .replace("%owner%", zone.getOwnerName()));

                        event.setCancelled(true);
                        return;
                    }
                }
            }

            // The zone is removed from storage, the lifetime manager and the hologram manager; the
            // block break itself still proceeds.
            zoneStorage.deleteByBlock(block);
            lifetimeManager.unregisterZone(zone);
            if (hologramManager != null) {
                hologramManager.deleteHologram(zone);
            }

            player.sendMessage(locale.getMessage("zone-removed"));
            // For unique types the normal drops and experience are replaced by one item built by
            // the type, so the player gets the zone item back.
            if (registeredType.isUnique()) {
                event.setDropItems(false);
                event.setExpToDrop(0);
                block.getWorld().dropItem(block.getLocation(), registeredType.createItem());
            }
        }
    }

    /**
     * Cancels the whole push if any block the piston would move belongs to a zone, so zone blocks
     * cannot be shifted out of place.
     */
    @EventHandler
    public void on(BlockPistonExtendEvent event) {
        for (Block block : event.getBlocks()) {
            if (zoneStorage.findByBlock(block).isEmpty()) {
                continue;
            }

            event.setCancelled(true);
            return;
        }
    }

    @EventHandler
    public void on(BlockPistonRetractEvent event) {
        for (Block block : event.getBlocks()) {
            if (zoneStorage.findByBlock(block).isEmpty()) {
                continue;
            }

            event.setCancelled(true);
            return;
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    private void onEntityExplode(EntityExplodeEvent event) {
        onExplode(event.blockList());
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    private void on(BlockExplodeEvent event) {
        onExplode(event.blockList());
    }

    /**
     * Edits the caller's list in place, and iterates over a copy so removing blocks does not break
     * the loop. Zone blocks are taken out of the list and so survive. The exception is a zone's
     * central block when destroy-region-on-explode is set: it stays in the list to be destroyed,
     * and that zone is deleted afterwards.
     */
    private void onExplode(List<Block> list) {
        Zone destroy = null;
        for (Block block : new ArrayList<>(list)) {
            Zone zone = zoneStorage.findByBlock(block).orElse(null);

            if (zone == null) {
                continue;
            }

            if (destroyRegionOnExplode && Misc.isSameBlocks(zone.getCentralBlock(), block)) {
                destroy = zone;
                // Only the last central block seen is kept, so one zone is deleted per explosion.
                continue;
            }

            list.remove(block);
        }

        if (destroy != null) {
            zoneStorage.deleteById(destroy.getId());
            lifetimeManager.unregisterZone(destroy);
            if (hologramManager != null) {
                hologramManager.deleteHologram(destroy);
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void on(EntityChangeBlockEvent event) {
        // Reuses the explosion filter on a one-block list: if the filter removed the block, it is
        // a protected zone block and the change is cancelled. A central block under
        // destroy-region-on-explode stays in the list, so its zone is deleted and the change goes
        // ahead.
        List<Block> explode = new ArrayList<>(Collections.singletonList(event.getBlock()));
        onExplode(explode);
        if (explode.isEmpty()) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    private void on(PlayerInteractEvent event) {
        // Only main-hand interactions are checked, so each click is judged once and off-hand
        // events pass untouched.
        if (event.getHand() != EquipmentSlot.HAND) {
            return;
        }

        if (event.getClickedBlock() == null) {
            return;
        }

        Block block = event.getClickedBlock();
        Optional<Zone> zoneOptional = zoneStorage.findAt(block.getLocation());
        if (zoneOptional.isEmpty()) {
            return;
        }

        Zone zone = zoneOptional.get();
        Player player = event.getPlayer();
        if (!(player.isOp() || player.hasPermission("blockguard.admin"))) {
            if (!Misc.contains(zone.getAllUsersUUIDs(), player.getUniqueId()) &&
                    !zone.getOwnerUUID().equals(player.getUniqueId())) {

                // Right-clicks by non-members are sorted case by case. Chests are blocked from
                // opening. Ageable blocks cancel the whole click silently. Buckets cancel but
                // still reach the denial below. Spawn eggs on anything but a spawner, end crystals
                // on obsidian or bedrock, and bone meal return early and are allowed.
                if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
                    if (block.getType().name().contains("CHEST")) {
                        event.setUseInteractedBlock(Event.Result.DENY);
                    }
                    if (block.getBlockData() instanceof Ageable) {
                        event.setCancelled(true);
                        return;
                    }
                    if (event.getItem() != null) {
                        if (event.getItem().getType().name().contains("BUCKET")) {
                            event.setCancelled(true);
                        }

                        if (event.getItem().getType().name().contains("SPAWN_EGG")) {

                            if (block.getType() != Material.SPAWNER) {
                                return;
                            }
                        }

                        if (event.getItem().getType() == Material.END_CRYSTAL) {
                            if (event.getClickedBlock().getType() == Material.OBSIDIAN || event.getClickedBlock().getType() == Material.BEDROCK) {
                                return;
                            }
                        }

                        if (event.getItem().getType() == Material.BONE_MEAL) {
                            return;
                        }
                    }
                }
                // Every other click by a non-member, including left-clicks, is denied use of the
                // block, and the player is told who owns the zone.
                event.setUseInteractedBlock(Event.Result.DENY);

                event.getPlayer().sendMessage(locale.getMessage("not-permitted-user")
                        .replace("%owner%", zone.getOwnerName()));
            }
        }
    }

    @EventHandler
    private void on(ZoneLeaveEvent event) {
        // No message is sent when moving between two zones with the same owner; an owner without a
        // name is shown as "???".
        if (!event.getZone().ownSameAs(event.getNewZone())) {
            String owner = event.getZone().getOwnerName();
            if (owner == null) {
                owner = "???";
            }

            event.getPlayer().sendMessage(locale.getMessage("zone-leave").replace("%owner%", owner));
        }
    }

    @EventHandler
    private void on(ZoneEnterEvent event) {
        // Same rule as the leave message, but compared against the zone the player came from.
        if (!event.getZone().ownSameAs(event.getFromZone())) {
            String owner = event.getZone().getOwnerName();
            if (owner == null) {
                owner = "???";
            }

            event.getPlayer().sendMessage(locale.getMessage("zone-enter").replace("%owner%", owner));
        }
    }

    public Plugin getPlugin() {
        return plugin;
    }

    public LocaleConfig getLocale() {
        return locale;
    }

    public ZoneStorage getZoneStorage() {
        return zoneStorage;
    }

    public ZoneManager getZoneManager() {
        return zoneManager;
    }

    public HologramManager getHologramManager() {
        return hologramManager;
    }

    public ZoneLifetimeManager getLifetimeManager() {
        return lifetimeManager;
    }

    /**
     * Returns the live map, so changes made through it affect which blocks create zones in later
     * placements.
     */
    public Map<Material, RegisteredType> getRegisteredTypes() {
        return registeredTypes;
    }

    public boolean isDestroyRegionOnExplode() {
        return destroyRegionOnExplode;
    }

    public List<String> getWorldList() {
        return worldList;
    }

    public ListFilterMode getWorldFilterMode() {
        return worldFilterMode;
    }

    public Economy getEconomy() {
        return economy;
    }

    public Map<String, Integer> getPermissions() {
        return permissions;
    }

    /**
     * Live concurrent map shared with the drain task; entries written here can be overwritten by
     * the next queued update.
     */
    public Map<Player, Zone> getPlayerCurrentZones() {
        return playerCurrentZones;
    }

    /**
     * Runnables added here run on the asynchronous timer's next pass, off the main thread, and are
     * removed as they run.
     */
    public List<Runnable> getPool() {
        return pool;
    }

    public static ZoneListener getInstance() {
        return instance;
    }
}
