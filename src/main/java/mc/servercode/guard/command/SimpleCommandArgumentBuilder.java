/*
 * Collects an argument's name, parent, permission, messages and callbacks in mutable fields, and
 * build() returns a leaf CommandArgument as an inner object. The built argument reads the
 * builder's fields at each call and does not copy them, so setter calls made after build() change
 * every argument built earlier from this builder. execute checks the permission first and then
 * hands the sender to the executor. complete skips the permission check entirely. Setters return
 * this so calls can chain.
 */
package mc.servercode.guard.command;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

import org.bukkit.command.CommandSender;

public class SimpleCommandArgumentBuilder<S extends CommandSender> implements CommandArgumentBuilder<S> {

    private final String name;
    private final CommandElement<S> parent;
    private String wrongSenderMessage;
    /**
     * A null permission means execute makes no permission check at all.
     */
    private String permission;
    private String permissionMessage;
    /**
     * The default executor does nothing and the default completer offers no words, so an argument
     * built without them stays silent instead of failing.
     */
    private BiConsumer<S, String[]> executor = (sender, params) -> { };
    private BiFunction<S, String[], List<String>> tabCompleter = (sender, params) -> Collections.emptyList();

    public SimpleCommandArgumentBuilder(String name, CommandElement<S> parent) {
        this.name = name;
        this.parent = parent;
    }

    @Override
    public CommandArgumentBuilder<S> setWrongSenderMessage(String message) {
        this.wrongSenderMessage = message;
        return this;
    }

    @Override
    public CommandArgumentBuilder<S> withPermission(String permission, String message) {
        this.permission = permission;
        this.permissionMessage = message;
        return this;
    }

    @Override
    public CommandArgumentBuilder<S> withExecutor(BiConsumer<S, String[]> executor) {
        this.executor = executor;
        return this;
    }

    @Override
    public CommandArgumentBuilder<S> withTabCompleter(BiFunction<S, String[], List<String>> tabCompleter) {
        this.tabCompleter = tabCompleter;
        return this;
    }

    @Override
    public CommandArgument<S> build() {
        return new SimpleCommandArgument();
    }

    private class SimpleCommandArgument implements CommandArgument<S> {

        @Override
        public String getName() {
            return name;
        }

        @Override
        public CommandElement<S> getParent() {
            return parent;
        }

        @Override
        public Collection<CommandArgument<? extends CommandSender>> getChilds() {
            // Arguments built here have no children of their own.
            return Collections.emptyList();
        }

        /**
         * The sender type is only known to the executor's compiled cast, so a sender of another
         * type shows up as a ClassCastException from that cast.
         */
        @Override
        @SuppressWarnings("unchecked")
        public void execute(CommandSender sender, String[] params) {
            // Permission comes before the sender-type check, so a sender failing both gets only
            // the permission message.
            if (permission != null && !sender.hasPermission(permission)) {
                sender.sendMessage(permissionMessage);
                return;
            }
            try {
                executor.accept((S) sender, params);
            } catch (ClassCastException e) {
                sender.sendMessage(wrongSenderMessage);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public List<String> complete(CommandSender sender, String[] params) {
            try {
                // A completer run for a sender of the wrong type yields no suggestions instead of
                // an exception.
                return tabCompleter.apply((S) sender, params);
            } catch (ClassCastException e) {
                return Collections.emptyList();
            }
        }
    }
}
