package mc.servercode.guard.command;

import java.util.List;

import org.bukkit.command.CommandSender;

/**
 * A node of a command tree: the root command or one of its arguments.
 */
public interface CommandElement<S extends CommandSender> {

    /**
     * The word that selects this element. For arguments it is matched ignoring case.
     */
    String getName();

    /**
     * Runs this element with the words that follow its name.
     */
    void execute(CommandSender sender, String[] params);

    /**
     * Completions for the words that follow its name.
     */
    List<String> complete(CommandSender sender, String[] params);
}
