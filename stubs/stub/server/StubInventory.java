package stub.server;

import java.util.HashMap;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Part of the Paper server stand-in: a player's 36 slots; added items join similar stacks of up to
 * 64 first.
 */
public class StubInventory implements PlayerInventory {

    private final ItemStack[] slots = new ItemStack[36];

    @Override
    public int getSize() {
        return slots.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return slots[index];
    }

    void setItem(int index, ItemStack item) {
        slots[index] = item;
    }

    @Override
    public ItemStack[] getContents() {
        return slots.clone();
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int left = items[i].getAmount();
            for (int slot = 0; slot < slots.length && left > 0; slot++) {
                // Slots fill in order, empty ones too; Paper tops up similar stacks first.
                if (slots[slot] == null) {
                    slots[slot] = new ItemStack(items[i].getType(), 0);
                    slots[slot].setItemMeta(items[i].getItemMeta());
                } else if (!slots[slot].isSimilar(items[i])) {
                    continue;
                }
                // Caps every stack at 64; Paper uses each item's own limit.
                int moved = Math.min(left, 64 - slots[slot].getAmount());
                slots[slot].setAmount(slots[slot].getAmount() + moved);
                left -= moved;
            }
            if (left > 0) {
                ItemStack rest = new ItemStack(items[i].getType(), left);
                rest.setItemMeta(items[i].getItemMeta());
                leftover.put(i, rest);
            }
        }
        return leftover;
    }
}
