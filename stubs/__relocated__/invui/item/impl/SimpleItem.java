package __relocated__.invui.item.impl;

import __relocated__.invui.item.Click;
import __relocated__.invui.item.Item;

import java.util.function.Consumer;

import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for InvUI's SimpleItem (relocated): a fixed item with an optional click handler.
 */
public class SimpleItem implements Item {

    private final ItemStack itemStack;
    private final Consumer<Click> clickHandler;

    public SimpleItem(ItemStack itemStack) {
        this(itemStack, null);
    }

    public SimpleItem(ItemStack itemStack, Consumer<Click> clickHandler) {
        this.itemStack = itemStack;
        this.clickHandler = clickHandler;
    }

    @Override
    public ItemStack getItemStack() {
        return itemStack;
    }

    @Override
    public void handleClick(Click click) {
        if (clickHandler != null) {
            clickHandler.accept(click);
        }
    }
}
