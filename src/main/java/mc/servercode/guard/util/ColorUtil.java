package mc.servercode.guard.util;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Turns '&' colour and format codes, such as "&c" or "&l", into the '§' codes the client reads.
 */
public final class ColorUtil {

    public static String colorize(String text) {
        // Only valid code characters are replaced: "&cHi & bye" becomes "§cHi & bye", and "&z"
        // stays as it is.
        return text == null ? null : text.replaceAll("&([0-9a-fk-orA-FK-OR])", "§$1");
    }

    /**
     * Returns a new list; the given one is left unchanged.
     */
    public static List<String> colorize(List<String> lines) {
        // Null lines stay null.
        return lines.stream().map(ColorUtil::colorize).collect(Collectors.toList());
    }

    private ColorUtil() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
