/*
 * Top-level command element that executes and tab-completes Bukkit commands, has a holder and
 * registers itself.
 */
package mc.servercode.guard.command;

import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public interface Command<S extends CommandSender> extends CommandElement<S>, CommandExecutor, TabCompleter {
    String getCommandHolder();

    void register();
}
