/*
 * Command element that reports the parent element it hangs under.
 */
package mc.servercode.guard.command;

import org.bukkit.command.CommandSender;

public interface ArgumentInfo<S extends CommandSender> extends CommandElement<S> {
    CommandElement<S> getParent();
}
