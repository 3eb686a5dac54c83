package stub.server;

/**
 * Part of the Paper server stand-in: the console, which holds every permission.
 */
public class StubConsoleSender extends StubSender {

    public StubConsoleSender(StubServer server) {
        super(server, "CONSOLE");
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
