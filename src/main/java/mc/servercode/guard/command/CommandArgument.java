/*
 * Argument element with nested child arguments, forming a tree below its parent.
 */
package mc.servercode.guard.command;

import java.util.Collection;

import org.bukkit.command.CommandSender;

public interface CommandArgument<S extends CommandSender> extends ArgumentInfo<S> {
    Collection<CommandArgument<? extends CommandSender>> getChilds();
}
