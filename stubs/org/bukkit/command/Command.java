/*
 * Ignores description and usage; tabComplete returns an empty list, where Bukkit suggests online
 * player names.
 */
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Paper (Bukkit) API: a command known to the command map.
 */
public abstract class Command {

    private final String name;
    private final List<String> aliases;

    protected Command(String name, String description, String usageMessage, List<String> aliases) {
        this.name = name;
        this.aliases = new ArrayList<>(aliases);
    }

    public String getName() {
        return name;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return new ArrayList<>();
    }
}
