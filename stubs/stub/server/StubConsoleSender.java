package stub.server;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.command.CommandSender;

/**
 * Part of the Paper server stand-in: the console, which holds every permission.
 */
public class StubConsoleSender implements CommandSender {

    private final StubServer server;
    private final List<String> messages = new ArrayList<>();

    public StubConsoleSender(StubServer server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(StubPlayer.plain(message));
        server.print("[CONSOLE] " + StubPlayer.plain(message));
    }

    @Override
    public void sendMessage(String... messages) {
        for (String message : messages) {
            sendMessage(message);
        }
    }

    @Override
    public void sendMessage(Component message) {
        sendMessage(StubPlayer.plain(message));
    }

    public List<String> getMessages() {
        return messages;
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean isOp() {
        return true;
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }
}
