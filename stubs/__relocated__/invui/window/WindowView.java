package __relocated__.invui.window;

import __relocated__.invui.gui.Gui;
import __relocated__.invui.item.Click;
import __relocated__.invui.item.Item;

import java.util.HashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Part of the InvUI stand-in (relocated), with no counterpart there: the window as the viewer's
 * open inventory view, whose slots can be clicked.
 */
public class WindowView implements Window, InventoryView, Inventory {

    private final Player viewer;
    private final String title;
    private final Gui gui;

    private WindowView(Player viewer, String title, Gui gui) {
        this.viewer = viewer;
        this.title = title;
        this.gui = gui;
    }

    /**
     * Runs the click handler of the slot's item, if there is one.
     */
    public void click(int slot, ClickType type) {
        Item item = slot >= 0 && slot < gui.getSize() ? gui.getItem(slot) : null;
        if (item != null) {
            item.handleClick(new Click(viewer, new InventoryClickEvent(this, slot, type)));
        }
    }

    @Override
    public void open() {
        viewer.openInventory(this);
    }

    @Override
    public void close() {
        if (viewer.getOpenInventory() == this) {
            viewer.closeInventory();
        }
    }

    @Override
    public Inventory getTopInventory() {
        // The window is its own top inventory, so reading a slot reads the GUI's item directly; in
        // Bukkit a view and its top inventory are separate objects.
        return this;
    }

    @Override
    public Player getPlayer() {
        return viewer;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getSize() {
        return gui.getSize();
    }

    @Override
    public ItemStack getItem(int index) {
        Item item = gui.getItem(index);
        return item == null ? null : item.getItemStack();
    }

    @Override
    public ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[getSize()];
        for (int i = 0; i < contents.length; i++) {
            contents[i] = getItem(i);
        }
        return contents;
    }

    /**
     * A window's slots are filled by its GUI alone.
     */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        // Bukkit's Inventory.addItem stores what fits and returns the leftovers, but this stub
        // throws for any call.
        throw new UnsupportedOperationException("Items cannot be added to a window");
    }

    static final class SingleBuilder implements Window.Builder.Normal.Single {

        private Player viewer;
        private String title = "";
        private Gui gui;

        @Override
        public Window.Builder.Normal.Single setViewer(Player viewer) {
            this.viewer = viewer;
            return this;
        }

        @Override
        public Window.Builder.Normal.Single setTitle(String title) {
            this.title = title;
            return this;
        }

        @Override
        public Window.Builder.Normal.Single setGui(Gui gui) {
            this.gui = gui;
            return this;
        }

        @Override
        public Window build() {
            return new WindowView(viewer, title, gui);
        }
    }
}
