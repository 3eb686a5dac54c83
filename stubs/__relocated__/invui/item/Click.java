package __relocated__.invui.item;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Stand-in for InvUI's Click (relocated): who clicked an item, and the inventory event.
 */
public class Click {

    private final Player player;
    private final InventoryClickEvent event;

    public Click(Player player, InventoryClickEvent event) {
        this.player = player;
        this.event = event;
    }

    public Player getPlayer() {
        return player;
    }

    public InventoryClickEvent getEvent() {
        return event;
    }

    public ClickType getClickType() {
        return event.getClick();
    }
}
