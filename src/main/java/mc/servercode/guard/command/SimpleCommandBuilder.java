/*
 * Collects a root command's holder, name, aliases, callbacks and argument builders, and build()
 * turns them into a SimpleCommand that dispatches on the first word. build() calls each argument
 * builder's build() and keys the results by lower-cased name in insertion order. A later argument
 * whose name matches an earlier one, ignoring case, replaces it. The built command reads name,
 * holder, aliases, executor and completer from the builder at call time, while its argument map is
 * fixed at build time. register() wraps it in a Bukkit command whose execute and tabComplete reach
 * execute and complete through onCommand and onTabComplete.
 */
package mc.servercode.guard.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public class SimpleCommandBuilder<S extends CommandSender> implements CommandBuilder<S> {

    private final String holder;
    private final String name;
    private final List<String> aliases = new ArrayList<>();
    private final List<CommandArgumentBuilder<? extends CommandSender>> arguments = new ArrayList<>();
    private BiConsumer<S, String[]> executor = (sender, params) -> { };
    private BiFunction<S, String[], List<String>> tabCompleter = (sender, params) -> Collections.emptyList();

    /**
     * The plugin's name is the holder, the prefix of "holder:name".
     */
    public SimpleCommandBuilder(Plugin plugin, String name) {
        this(plugin, plugin.getName(), name);
    }

    public SimpleCommandBuilder(Plugin plugin, String holder, String name) {
        this.holder = holder;
        this.name = name;
    }

    @Override
    public CommandBuilder<S> registerAliases(String... aliases) {
        // Repeated calls append, so aliases accumulate and duplicates are kept.
        this.aliases.addAll(Arrays.asList(aliases));
        return this;
    }

    @Override
    public CommandBuilder<S> withExecutor(BiConsumer<S, String[]> executor) {
        this.executor = executor;
        return this;
    }

    @Override
    public CommandBuilder<S> withTabCompleter(BiFunction<S, String[], List<String>> tabCompleter) {
        this.tabCompleter = tabCompleter;
        return this;
    }

    @Override
    public CommandBuilder<S> addArgument(CommandArgumentBuilder<? extends CommandSender> argument) {
        arguments.add(argument);
        return this;
    }

    @Override
    public Command<S> build() {
        Map<String, CommandArgument<? extends CommandSender>> built = new LinkedHashMap<>();
        for (CommandArgumentBuilder<? extends CommandSender> argument : arguments) {
            CommandArgument<? extends CommandSender> commandArgument = argument.build();
            built.put(commandArgument.getName().toLowerCase(Locale.ROOT), commandArgument);
        }
        return new SimpleCommand(built);
    }

    private class SimpleCommand implements Command<S> {

        private final Map<String, CommandArgument<? extends CommandSender>> arguments;

        private SimpleCommand(Map<String, CommandArgument<? extends CommandSender>> arguments) {
            this.arguments = arguments;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getCommandHolder() {
            return holder;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void execute(CommandSender sender, String[] params) {
            CommandArgument<? extends CommandSender> argument = findArgument(params);
            if (argument != null) {
                // The matched word is dropped, so for "/zone add Alex" the argument receives
                // ["Alex"]. Matching ignores case, so "ADD" selects the same argument.
                argument.execute(sender, Arrays.copyOfRange(params, 1, params.length));
            } else {
                // With no words or an unknown first word, the root executor gets the whole array.
                // No permission check or wrong-sender catch applies on this path.
                executor.accept((S) sender, params);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public List<String> complete(CommandSender sender, String[] params) {
            // Delegation needs at least two words. While the first word is still being typed
            // (length 1), the root completer answers and can offer argument names. "setrank " with
            // a trailing space gives ["setrank", ""], and the argument gets [""].
            CommandArgument<? extends CommandSender> argument = params.length > 1 ? findArgument(params) : null;
            return argument != null
                    ? argument.complete(sender, Arrays.copyOfRange(params, 1, params.length))
                    : tabCompleter.apply((S) sender, params);
        }

        private CommandArgument<? extends CommandSender> findArgument(String[] params) {
            // An empty array has no first word and falls to the root. The lookup lower-cases with
            // the ROOT locale to match the keys stored in build().
            return params.length > 0 ? arguments.get(params[0].toLowerCase(Locale.ROOT)) : null;
        }

        @Override
        public boolean onCommand(CommandSender sender, org.bukkit.command.Command command, String label, String[] args) {
            execute(sender, args);
            // Returns true after every run; the words after the label go to execute unchanged.
            return true;
        }

        @Override
        public List<String> onTabComplete(CommandSender sender, org.bukkit.command.Command command, String label, String[] args) {
            return complete(sender, args);
        }

        /**
         * Puts the command into the server's command map under its name and aliases, with the
         * holder as fallback prefix.
         */
        @Override
        public void register() {
            // The anonymous command has an empty description and "/" + name as usage. It forwards
            // both entry points to this SimpleCommand, so dispatch is the same whichever label or
            // alias was typed.
            Bukkit.getCommandMap().register(holder, new org.bukkit.command.Command(name, "", "/" + name, aliases) {
                @Override
                public boolean execute(CommandSender sender, String label, String[] args) {
                    return onCommand(sender, this, label, args);
                }

                @Override
                public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
                    return onTabComplete(sender, this, alias, args);
                }
            });
        }
    }
}
