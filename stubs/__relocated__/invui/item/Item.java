package __relocated__.invui.item;

import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for InvUI's Item (relocated): what a slot of a GUI shows and does when clicked.
 */
public interface Item {

    ItemStack getItemStack();

    void handleClick(Click click);
}
