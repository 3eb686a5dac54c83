/*
 * Rewrites legacy '§' codes into MiniMessage tags one character at a time and then lets
 * MiniMessage parse the result. sendMessage runs that conversion and sends the resulting Component
 * to the player.
 */
package mc.servercode.guard.util.adventure;

import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.entity.Player;

/**
 * MiniMessage texts for menus and messages. Legacy '§' codes in a text are turned into the
 * matching MiniMessage tags first, so config and locale texts may mix both.
 */
public final class AdventureUtil {

    /**
     * Keys are lower-case only; parseMiniMessage lower-cases the code character before lookup, so
     * "§C" also maps to red.
     */
    private static final Map<Character, String> LEGACY_TAGS = Map.ofEntries(
            Map.entry('0', "black"), Map.entry('1', "dark_blue"), Map.entry('2', "dark_green"),
            Map.entry('3', "dark_aqua"), Map.entry('4', "dark_red"), Map.entry('5', "dark_purple"),
            Map.entry('6', "gold"), Map.entry('7', "gray"), Map.entry('8', "dark_gray"),
            Map.entry('9', "blue"), Map.entry('a', "green"), Map.entry('b', "aqua"),
            Map.entry('c', "red"), Map.entry('d', "light_purple"), Map.entry('e', "yellow"),
            Map.entry('f', "white"), Map.entry('k', "obfuscated"), Map.entry('l', "bold"),
            Map.entry('m', "strikethrough"), Map.entry('n', "underlined"), Map.entry('o', "italic"),
            Map.entry('r', "reset")
    );

    public static Component parseMiniMessage(String text) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A '§' as the last character, or followed by a character with no entry, yields no tag
            // and is copied literally.
            String tag = c == '§' && i + 1 < text.length()
                    ? LEGACY_TAGS.get(Character.toLowerCase(text.charAt(i + 1)))
                    : null;
            if (tag != null) {
                result.append('<').append(tag).append('>');
                // Skips the code character so it is not copied after the tag; "§aHi" becomes
                // "<green>Hi", with the tag left unclosed.
                i++;
            } else {
                result.append(c);
            }
        }
        return MiniMessage.miniMessage().deserialize(result.toString());
    }

    public static void sendMessage(Player player, String text) {
        player.sendMessage(parseMiniMessage(text));
    }

    private AdventureUtil() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
