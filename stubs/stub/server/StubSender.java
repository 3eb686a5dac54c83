package stub.server;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.command.CommandSender;

/**
 * Part of the Paper server stand-in: what players and the console share. Messages are kept and
 * printed as plain text with the receiver's name.
 */
public abstract class StubSender implements CommandSender {

    protected final StubServer server;
    private final String name;
    private final List<String> messages = new ArrayList<>();

    protected StubSender(StubServer server, String name) {
        this.server = server;
        this.name = name;
    }

    /**
     * Legacy colour codes removed.
     */
    static String plain(String text) {
        return text.replaceAll("§.", "");
    }

    static String plain(Component component) {
        return plain(PlainTextComponentSerializer.plainText().serialize(component));
    }

    @Override
    public void sendMessage(String message) {
        // Kept and printed without colour codes; Paper passes them on to the client.
        messages.add(plain(message));
        server.print("[" + name + "] " + plain(message));
    }

    @Override
    public void sendMessage(String... messages) {
        for (String message : messages) {
            sendMessage(message);
        }
    }

    @Override
    public void sendMessage(Component message) {
        sendMessage(plain(message));
    }

    /**
     * Every message the sender got, as plain text.
     */
    public List<String> getMessages() {
        return messages;
    }

    @Override
    public String getName() {
        return name;
    }
}
