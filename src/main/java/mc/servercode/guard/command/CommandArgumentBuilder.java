package mc.servercode.guard.command;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

import mc.servercode.guard.util.Builder;

import org.bukkit.command.CommandSender;

/**
 * Builds a named argument of a command, such as "info" in "/zone info".
 */
public interface CommandArgumentBuilder<S extends CommandSender> extends Builder<CommandArgument<S>> {

    /**
     * Sent instead of running the executor when the sender is not of the argument's sender type.
     */
    CommandArgumentBuilder<S> setWrongSenderMessage(String message);

    /**
     * Only senders holding the permission run the executor; the others get the message.
     */
    CommandArgumentBuilder<S> withPermission(String permission, String message);

    /**
     * The executor gets only the words after the argument's name.
     */
    CommandArgumentBuilder<S> withExecutor(BiConsumer<S, String[]> executor);

    /**
     * The completer also gets only the words after the argument's name.
     */
    CommandArgumentBuilder<S> withTabCompleter(BiFunction<S, String[], List<String>> tabCompleter);
}
