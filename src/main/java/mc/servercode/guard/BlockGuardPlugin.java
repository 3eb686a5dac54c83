/*
 * Bukkit plugin that protects zones and lets players manage who belongs to them. onEnable wires
 * everything in a fixed order: static instance, optional LuckPerms hook, a required Vault economy,
 * default config and locale.yml, a cached YAML zone storage, then managers that restore holograms
 * and lifetimes from every stored zone, and finally the event listener and the command tree. The
 * subcommand executors read zones through the storage and the listener, check the sender's role,
 * change the zone and save it back through the same storage. Getters and the static instance let
 * other classes reach these shared components after enabling.
 */
package mc.servercode.guard;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import mc.servercode.guard.command.Command;
import mc.servercode.guard.command.Commands;
import mc.servercode.guard.config.LocaleConfig;
import mc.servercode.guard.entity.RegisteredType;
import mc.servercode.guard.entity.Zone;
import mc.servercode.guard.extensions.LuckPermsExtension;
import mc.servercode.guard.listener.ZoneListener;
import mc.servercode.guard.storage.ZoneStorage;
import mc.servercode.guard.storage.cache.ZoneCacheStorage;
import mc.servercode.guard.storage.yaml.YamlZoneStorage;
import mc.servercode.guard.util.ColorUtil;
import mc.servercode.guard.util.HologramManager;
import mc.servercode.guard.util.Misc;
import mc.servercode.guard.util.ZoneLifetimeManager;
import mc.servercode.guard.util.ZoneManager;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class BlockGuardPlugin extends JavaPlugin {

    /**
     * Set at the very start of onEnable, so it stays null until the server enables the plugin.
     */
    private static BlockGuardPlugin instance = null;
    private HologramManager hologramManager;
    private ZoneLifetimeManager lifetimeManager;
    /**
     * Static and filled only by setupEconomy; it stays null when Vault or an economy provider is
     * missing, in which case the plugin disables itself.
     */
    private static Economy economy;
    private LocaleConfig locale;
    private ZoneStorage zoneStorage;
    /**
     * Built and registered in registerCommands, the last step of a successful onEnable.
     */
    private Command<CommandSender> command;
    private ZoneManager zoneManager;
    private ZoneListener zoneListener;

    @Override
    public void onEnable() {
        // Assigned before every other step, so getInstance returns this plugin even when enabling
        // stops at the Vault check below.
        instance = this;
        // LuckPerms is optional: its extension is initialized only when that plugin is already
        // enabled, and nothing else here depends on it.
        if (Bukkit.getPluginManager().isPluginEnabled("LuckPerms")) {
            LuckPermsExtension.initialize();
        }
        // Without an economy the plugin disables itself and returns, so no storage, manager,
        // listener or command is created and their getters return null.
        if (!setupEconomy()) {
            getLogger().severe("Vault not found! Disabling plugin.");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        // Both calls write their files only when absent; the false flag keeps an existing
        // locale.yml from being overwritten.
        saveDefaultConfig();
        saveResource("locale.yml", false);

        // Built only after locale.yml has been written to the data folder it is given.
        this.locale = new LocaleConfig(getDataFolder());
        // Storage must exist before the ZoneManager, which receives it on the next line.
        loadStorages();
        zoneManager = new ZoneManager(this, zoneStorage);

        hologramManager = new HologramManager(this);
        // All zones are read once into a list and shared by both restore calls below.
        List<Zone> allZones = Lists.newArrayList(zoneStorage.findAll());
        hologramManager.restoreHolograms(allZones);
        // Created after the hologram manager because it takes it as a dependency, then restores
        // lifetimes from the same zone list.
        lifetimeManager = new ZoneLifetimeManager(zoneStorage, hologramManager, this);
        lifetimeManager.restoreZones(allZones);
        // The listener is built last because it takes every component above, including the static
        // economy.
        zoneListener = new ZoneListener(this, locale, zoneStorage, zoneManager, hologramManager, lifetimeManager, BlockGuardPlugin.economy);
        getServer().getPluginManager().registerEvents(zoneListener, this);
        // Commands come after the listener because the give, add, remove and setrank executors
        // call zoneListener.
        registerCommands();
    }

    /**
     * Returns false either when Vault is not loaded or when no economy provider is registered with
     * the services manager; only on success is the static economy set.
     */
    private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer()
                .getServicesManager()
                .getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        economy = rsp.getProvider();
        return true;
    }

    private void loadStorages() {
        // Wraps the YAML storage in a cache layer; the rest of the plugin reaches zones only
        // through this ZoneStorage field.
        this.zoneStorage = new ZoneCacheStorage(new YamlZoneStorage(this));
    }

    private void registerCommands() {
        // Root command with five aliases; each addArgument below adds a subcommand, and the root
        // tab completer offers the same seven names whatever has been typed so far.
        this.command = Commands.newCommandBuilder(CommandSender.class, this, "saturnregions")
                .registerAliases("zone", "zones", "saturnrg", "srg", "ps")
                .withTabCompleter((sender, params) -> Arrays.asList("help", "info", "give", "add", "remove", "setrank", "list"))
                .withExecutor((sender, params) -> {
                    // Case-insensitive "help" sends every line of the help message list at once;
                    // no arguments or any other first argument gets wrong-cmd.
                    if (params.length > 0 && params[0].equalsIgnoreCase("help")) {
                        List<String> messages = locale.getMessages("help");
                        sender.sendMessage(messages.toArray(new String[0]));
                    } else {
                        sender.sendMessage(locale.getMessage("wrong-cmd"));
                    }
                })
                .addArgument(Commands.newArgumentBuilder(Player.class, "info")
                        .setWrongSenderMessage(locale.getMessage("player-only"))
                        .withPermission("blockguard.info", locale.getMessage("no-perms"))
                        .withExecutor((player, params) -> {
                            // findAt returns an Optional; an empty result becomes null and gives
                            // the empty-area message.
                            Zone blockZone = zoneStorage.findAt(player.getLocation()).orElse(null);
                            if (blockZone == null) {
                                player.sendMessage(locale.getMessage("empty-area"));
                            } else {
                                player.sendMessage(locale.getMessage("zone-info").replace("%owner%", blockZone.getOwnerName()));
                                // The central block's location is printed as whole block
                                // coordinates through formatLocation.
                                player.sendMessage(locale.getMessage("zone-info-location").replace("%location%", formatLocation(blockZone.getCentralBlock().getLocation())));
                                player.sendMessage(locale.getMessage("zone-info-members"));
                                // Each user of the zone is listed with a coloured online or
                                // offline marker, read from its OfflinePlayer state at the moment
                                // of the command.
                                for (OfflinePlayer member : blockZone.getAllUsers()) {
                                    player.sendMessage("§8 - §e" + member.getName() + " §f(" + (member.isOnline() ? "§aОнлайн" : "§cОффлайн") + ")");
                                }
                            }
                        })
                )
                .addArgument(Commands.newArgumentBuilder(CommandSender.class, "give")
                        .setWrongSenderMessage(locale.getMessage("player-only"))
                        .withPermission("blockguard.gi", locale.getMessage("no-perms"))
                        .withExecutor((sender, params) -> {
                            // Needs exactly a player name and a material name; one or three
                            // arguments both get the usage message.
                            if (params.length != 2) {
                                sender.sendMessage(locale.getMessage("wrong-usage").replace("%usage%", "/zone give {ник} {тип}"));
                                return;
                            }
                            // Exact, case-insensitive name lookup that only finds online players.
                            Player target = Bukkit.getPlayerExact(params[0]);
                            if (target == null) {
                                sender.sendMessage(locale.getMessage("player-not-found"));
                                return;
                            }
                            Material material;
                            // Material.valueOf throws for any name that is not a constant, which
                            // is caught and reported as material-not-found.
                            try {
                                material = Material.valueOf(params[1].toUpperCase(Locale.ROOT));
                            } catch (Exception e) {
                                sender.sendMessage(locale.getMessage("material-not-found"));
                                return;
                            }
                            // Only materials the listener has registered as zone types can be
                            // given; any other valid material gives registered-type-not-found.
                            RegisteredType registeredType = zoneListener.getRegisteredTypes().get(material);
                            if (registeredType == null) {
                                sender.sendMessage(locale.getMessage("registered-type-not-found"));
                                return;
                            }
                            // The item comes from the registered type, so its properties match
                            // what the listener recognizes for that material.
                            target.getInventory().addItem(registeredType.createItem());
                            sender.sendMessage(locale.getMessage("registered-type-added"));
                        })
                )
                .addArgument(Commands.newArgumentBuilder(Player.class, "add")
                        .setWrongSenderMessage(locale.getMessage("player-only"))
                        .withExecutor((senderPlayer, params) -> {
                            // Only the first argument is used; any extra arguments are ignored.
                            if (params.length < 1) {
                                senderPlayer.sendMessage(locale.getMessage("wrong-usage").replace("%usage%", "/zone add {игрок}"));
                                return;
                            }
                            // Only an online player can be added, unlike remove, which also
                            // accepts offline players.
                            Player player = Bukkit.getPlayer(params[0]);
                            if (player == null) {
                                senderPlayer.sendMessage(locale.getMessage("player-not-found"));
                                return;
                            }
                            // The zone is the one the target player currently stands in, as
                            // tracked by the listener, not the zone around the sender.
                            Zone zone = zoneListener.getCurrentZone(player);
                            if (zone == null) {
                                senderPlayer.sendMessage(locale.getMessage("not-in-zone"));
                                return;
                            }
                            // Both the owner and managers may add; anyone else gets the
                            // remove-cancelled message.
                            if (!zone.getOwnerUUID().equals(senderPlayer.getUniqueId()) && zone.getManagersUUIDs().stream().noneMatch(it -> it.equals(senderPlayer.getUniqueId()))) {
                                senderPlayer.sendMessage(locale.getMessage("remove-cancelled"));
                                return;
                            }
                            // Adding oneself is rejected before the membership check.
                            if (senderPlayer.getUniqueId().equals(player.getUniqueId())) {
                                senderPlayer.sendMessage(locale.getMessage("already-owner"));
                                return;
                            }
                            // Checks every role at once, so an existing member or manager cannot
                            // be added twice.
                            if (Misc.contains(zone.getAllUsersUUIDs(), player.getUniqueId())) {
                                senderPlayer.sendMessage(locale.getMessage("already-added"));
                                return;
                            }
                            // Type limits apply only to zones that have a type: the region limit
                            // is checked for the player being added, and the member limit for the
                            // sender against this zone.
                            if (zone.getType() != null && !zone.getType().isSatisfiedByMaxRegions(player)) {
                                senderPlayer.sendMessage(locale.getMessage("zone-type-limit-add"));
                                return;
                            }
                            if (zone.getType() != null && !zone.getType().isSatisfiedByMaxMembers(senderPlayer, zone)) {
                                senderPlayer.sendMessage(locale.getMessage("zone-type-maxmembers-add"));
                                return;
                            }
                            // The change is written back through the cached storage immediately.
                            zone.addMember(player);
                            zoneStorage.save(zone);
                            senderPlayer.sendMessage(locale.getMessage("player-added").replace("%user%", player.getName()));
                            // The target is known to be online because getPlayer found them, so
                            // the notice reaches them now.
                            player.sendMessage(locale.getMessage("you-added").replace("%user%", senderPlayer.getName()).replace("%owner%", zone.getOwnerName()));
                        })
                )
                .addArgument(Commands.newArgumentBuilder(Player.class, "remove")
                        .setWrongSenderMessage(locale.getMessage("player-only"))
                        .withExecutor((senderPlayer, params) -> {
                            if (params.length < 1) {
                                senderPlayer.sendMessage(locale.getMessage("wrong-usage").replace("%usage%", "/zone remove {игрок}"));
                                return;
                            }
                            // getOfflinePlayer returns an object for any name, so the
                            // played-before and online checks are what reject unknown names.
                            OfflinePlayer player = Bukkit.getOfflinePlayer(params[0]);
                            if (!player.hasPlayedBefore() && !player.isOnline()) {
                                senderPlayer.sendMessage(locale.getMessage("player-not-found"));
                                return;
                            }
                            // Unlike add, the zone is the one the sender is standing in.
                            Zone zone = zoneListener.getCurrentZone(senderPlayer);
                            if (zone == null) {
                                senderPlayer.sendMessage(locale.getMessage("empty-area"));
                                return;
                            }
                            // Same owner-or-manager rule as add.
                            if (!zone.getOwnerUUID().equals(senderPlayer.getUniqueId()) && zone.getManagersUUIDs().stream().noneMatch(it -> it.equals(senderPlayer.getUniqueId()))) {
                                senderPlayer.sendMessage(locale.getMessage("remove-cancelled"));
                                return;
                            }
                            // The target must already hold some role in this zone.
                            if (!Misc.contains(zone.getAllUsersUUIDs(), player.getUniqueId())) {
                                senderPlayer.sendMessage(locale.getMessage("zone-user-not-found"));
                                return;
                            }
                            // Checked after membership, so removing oneself only reaches this
                            // message when the sender is a user of the zone.
                            if (player.getUniqueId().equals(senderPlayer.getUniqueId())) {
                                senderPlayer.sendMessage(locale.getMessage("unable-to-remove-yourself"));
                                return;
                            }
                            // The owner may strip any role, so both the member and manager removal
                            // run.
                            if (zone.getOwnerUUID().equals(senderPlayer.getUniqueId())) {
                                zone.removeMember(player);
                                zone.removeManager(player);
                            } else {
                                // managers may only remove plain members
                                if (Misc.contains(zone.getMembersUUIDs(), player.getUniqueId())) {
                                    zone.removeMember(player);
                                } else {
                                    // Reached when a manager targets another manager or the owner;
                                    // nothing is changed or saved.
                                    senderPlayer.sendMessage(locale.getMessage("lower-user-priority-remove"));
                                    return;
                                }
                            }
                            // Saved only after a role was actually removed, since every rejection
                            // above returns first.
                            zoneStorage.save(zone);
                            senderPlayer.sendMessage(locale.getMessage("player-removed").replace("%user%", player.getName()));
                        })
                )
                .addArgument(Commands.newArgumentBuilder(Player.class, "setrank")
                        .setWrongSenderMessage(locale.getMessage("player-only"))
                        .withTabCompleter((commandSender, strings) -> Arrays.asList("member", "manager", "owner"))
                        .withExecutor((senderPlayer, params) -> {
                            // Expects the rank first and the player name second, for example
                            // "/zone setrank manager Alex".
                            if (params.length < 2) {
                                senderPlayer.sendMessage(locale.getMessage("wrong-usage").replace("%usage%", "/zone setrank {member|manager|owner} {игрок}"));
                                return;
                            }
                            // The rank is validated only at the end, after all player and
                            // permission checks, so an unknown rank still needs a valid target.
                            String rank = params[0];
                            Player player = Bukkit.getPlayer(params[1]);
                            if (player == null) {
                                senderPlayer.sendMessage(locale.getMessage("player-not-found"));
                                return;
                            }
                            // As with add, the zone is the one the target player stands in.
                            Zone zone = zoneListener.getCurrentZone(player);
                            if (zone == null) {
                                senderPlayer.sendMessage(locale.getMessage("zone-not-found"));
                                return;
                            }
                            // Stricter than add and remove: only the owner may change ranks,
                            // managers cannot.
                            if (!zone.getOwnerUUID().equals(senderPlayer.getUniqueId())) {
                                senderPlayer.sendMessage(locale.getMessage("remove-cancelled"));
                                return;
                            }
                            // The target must already belong to the zone, so setrank never brings
                            // in a new user.
                            if (!Misc.contains(zone.getAllUsersUUIDs(), player.getUniqueId())) {
                                senderPlayer.sendMessage(locale.getMessage("zone-user-not-found"));
                                return;
                            }
                            // Together with the owner check this means the target is always a
                            // member or a manager from here on.
                            if (senderPlayer.equals(player)) {
                                senderPlayer.sendMessage(locale.getMessage("unable-to-set-yourself-rank"));
                                return;
                            }
                            if (rank.equalsIgnoreCase("owner")) {
                                // ownership moves to the target, the previous owner stays as a manager
                                if (Misc.contains(zone.getMembersUUIDs(), player.getUniqueId())) zone.removeMember(player);
                                if (Misc.contains(zone.getManagersUUIDs(), player.getUniqueId())) zone.removeManager(player);
                                zone.setOwner(player);
                                zone.setOwnerName(player.getName());
                                // The sender, no longer owner, is kept as a manager, then the
                                // whole change is saved at once.
                                zone.addManager(senderPlayer);
                                zoneStorage.save(zone);
                                senderPlayer.sendMessage(locale.getMessage("owner-changed").replace("%user%", player.getName()));
                            } else if (rank.equalsIgnoreCase("manager")) {
                                // A manager is already at this rank; nothing is saved.
                                if (Misc.contains(zone.getManagersUUIDs(), player.getUniqueId())) {
                                    senderPlayer.sendMessage(locale.getMessage("rank-already-set").replace("%user%", player.getName()));
                                    return;
                                }
                                // By this point the target is a member, since owner and manager
                                // cases are already excluded, so the member role is dropped before
                                // promotion.
                                zone.removeMember(player);
                                zone.addManager(player);
                                zoneStorage.save(zone);
                                senderPlayer.sendMessage(locale.getMessage("rank-set").replace("%user%", player.getName()));
                            } else if (rank.equalsIgnoreCase("member")) {
                                // A member is already at this rank; nothing is saved.
                                if (Misc.contains(zone.getMembersUUIDs(), player.getUniqueId())) {
                                    senderPlayer.sendMessage(locale.getMessage("rank-already-set").replace("%user%", player.getName()));
                                    return;
                                }
                                // Demotes a manager before adding the member role, so the target
                                // ends with exactly one role.
                                if (Misc.contains(zone.getManagersUUIDs(), player.getUniqueId())) zone.removeManager(player);
                                zone.addMember(player);
                                zoneStorage.save(zone);
                            } else {
                                // Any other rank word leaves the zone untouched and shows the
                                // usage.
                                senderPlayer.sendMessage(locale.getMessage("wrong-usage").replace("%usage%", "/zone setrank {member|manager|owner} {игрок}"));
                            }
                        })
                )
                .addArgument(Commands.newArgumentBuilder(Player.class, "list")
                        .setWrongSenderMessage(locale.getMessage("player-only"))
                        .withExecutor((player, params) -> {
                            // Template lines from locale "list": a line with any coordinate
                            // placeholder becomes the zone block, every other line is colorized
                            // and copied once; a template with two placeholder lines would print
                            // the whole block twice.
                            List<String> rawList = locale.getMessages("list");
                            List<String> result = Lists.newArrayList();
                            for (String line : rawList) {
                                if (isDynamicLine(line)) {
                                    // Collects zones where the player holds a role but is not the
                                    // owner, so they can be listed after the owned ones.
                                    List<Zone> notSelf = new ArrayList<>();
                                    // The headers and empty notices join the assembled list, each
                                    // before its zones.
                                    result.add(locale.getMessage("your-zones"));
                                    boolean hasOwnZones = false;
                                    // A single pass over all stored zones emits owned zones
                                    // straight under the your-zones header and defers the rest.
                                    for (Zone zone : zoneStorage.findAll()) {
                                        if (zone.getOwnerUUID().equals(player.getUniqueId())) {
                                            hasOwnZones = true;
                                            // Each placeholder is replaced by the central block
                                            // coordinate; for a block at 10, 64, -5 the line "%x%
                                            // %y% %z%" becomes "10 64 -5".
                                            String fixedString = line.replace("%x%", zone.getCentralBlock().getX() + "")
                                                    .replace("%y%", zone.getCentralBlock().getY() + "")
                                                    .replace("%z%", zone.getCentralBlock().getZ() + "");
                                            result.add(fixedString);
                                        } else {
                                            // Linear search through the zone's users; the break
                                            // ensures a zone is added to notSelf at most once.
                                            for (UUID member : zone.getAllUsersUUIDs()) {
                                                if (player.getUniqueId().equals(member)) {
                                                    notSelf.add(zone);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    // With no owned zone, the no-zones notice sits directly under
                                    // the your-zones header.
                                    if (!hasOwnZones) {
                                        result.add(locale.getMessage("no-zones"));
                                    }
                                    // The second header always follows, even when both sections
                                    // end up empty.
                                    result.add(locale.getMessage("not-your-zones"));
                                    if (notSelf.isEmpty()) {
                                        result.add(locale.getMessage("no-zones"));
                                    }
                                    for (Zone zone : notSelf) {
                                        String fixedString = line.replace("%x%", zone.getCentralBlock().getX() + "")
                                                .replace("%y%", zone.getCentralBlock().getY() + "")
                                                .replace("%z%", zone.getCentralBlock().getZ() + "");
                                        result.add(fixedString);
                                    }
                                } else {
                                    result.add(ColorUtil.colorize(line));
                                }
                            }
                            // All assembled lines are sent together in template order.
                            player.sendMessage(result.toArray(new String[0]));
                        })
                )
                .build();
        command.register();
    }

    /**
     * Uses floored block coordinates separated by spaces; for example 10.7, 64.0, -5.2 becomes "10
     * 64 -6".
     */
    private String formatLocation(Location location) {
        return location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ();
    }

    /**
     * One placeholder is enough for a line to be treated as a per-zone line.
     */
    private boolean isDynamicLine(String line) {
        return line.contains("%x%") || line.contains("%y%") || line.contains("%z%");
    }

    /**
     * Null until onEnable has passed the Vault check; the same holds for the component getters
     * below.
     */
    public LocaleConfig getLocale() {
        return locale;
    }

    public ZoneStorage getZoneStorage() {
        return zoneStorage;
    }

    public Command<CommandSender> getCommand() {
        return command;
    }

    public ZoneManager getZoneManager() {
        return zoneManager;
    }

    public ZoneListener getZoneListener() {
        return zoneListener;
    }

    /**
     * Null before the server enables the plugin; set even when enabling later stops at the Vault
     * check.
     */
    public static BlockGuardPlugin getInstance() {
        return instance;
    }

    public HologramManager getHologramManager() {
        return hologramManager;
    }

    public ZoneLifetimeManager getLifetimeManager() {
        return lifetimeManager;
    }

    /**
     * Static, so it is reachable without the instance, but null when setupEconomy failed.
     */
    public static Economy getEconomy() {
        return economy;
    }

}
