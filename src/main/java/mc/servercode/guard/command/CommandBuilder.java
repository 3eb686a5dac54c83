package mc.servercode.guard.command;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

import mc.servercode.guard.util.Builder;

import org.bukkit.command.CommandSender;

/**
 * Builds a root command; its executor and completer get every word after the label unless the
 * first word names one of its arguments.
 */
public interface CommandBuilder<S extends CommandSender> extends Builder<Command<S>> {

    /**
     * Each call adds to the aliases given before.
     */
    CommandBuilder<S> registerAliases(String... aliases);

    CommandBuilder<S> withExecutor(BiConsumer<S, String[]> executor);

    CommandBuilder<S> withTabCompleter(BiFunction<S, String[], List<String>> tabCompleter);

    /**
     * Argument names are matched ignoring case. A later argument with the same name replaces an
     * earlier one.
     */
    CommandBuilder<S> addArgument(CommandArgumentBuilder<? extends CommandSender> argument);
}
