package org.bukkit.command;

import java.util.List;

/**
 * Stand-in for the Paper (Bukkit) API.
 */
public interface TabCompleter {

    List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args);
}
