/*
 * Static factories that start builders for commands and their arguments, typed by the sender class
 * given.
 */
package mc.servercode.guard.command;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public final class Commands {

    public static <T extends CommandSender> CommandBuilder<T> newCommandBuilder(Class<T> senderTypeClass, Plugin plugin, String name) {
        return new SimpleCommandBuilder<>(plugin, name);
    }


    /**
     * The holder variant passes a command holder name to the builder besides the command name.
     */
    public static <T extends CommandSender> CommandBuilder<T> newCommandBuilder(Class<T> senderTypeClass, Plugin plugin, String holder, String name) {
        return new SimpleCommandBuilder<>(plugin, holder, name);
    }

    public static <T extends CommandSender> CommandArgumentBuilder<T> newArgumentBuilder(Class<T> senderTypeClass, String name) {
        // New arguments start with a null parent.
        return new SimpleCommandArgumentBuilder<>(name, null);
    }

    private Commands() {
        // Throwing here stops instances even through reflection.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
