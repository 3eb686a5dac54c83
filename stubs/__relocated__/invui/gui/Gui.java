package __relocated__.invui.gui;

import __relocated__.invui.item.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for InvUI's Gui (relocated): rows of 9 slots laid out by a structure, where each
 * character names an ingredient.
 */
public interface Gui {

    int getSize();

    /**
     * The item of a slot, or null when the slot is empty.
     */
    Item getItem(int slot);

    static Builder.Normal normal() {
        return new NormalBuilder();
    }

    interface Builder<G extends Gui, S extends Builder<G, S>> {

        /**
         * Spaces in the rows are left out.
         */
        S setStructure(String... structureData);

        S addIngredient(char key, Item item);

        G build();

        interface Normal extends Builder<Gui, Normal> {
        }
    }

    final class NormalBuilder implements Builder.Normal {

        private final List<Character> structure = new ArrayList<>();
        private final Map<Character, Item> ingredients = new HashMap<>();

        @Override
        public Builder.Normal setStructure(String... structureData) {
            structure.clear();
            for (String row : structureData) {
                row.replace(" ", "").chars().forEach(c -> structure.add((char) c));
            }
            return this;
        }

        @Override
        public Builder.Normal addIngredient(char key, Item item) {
            ingredients.put(key, item);
            return this;
        }

        @Override
        public Gui build() {
            List<Item> items = structure.stream().map(ingredients::get).toList();
            return new Gui() {
                @Override
                public int getSize() {
                    return items.size();
                }

                @Override
                public Item getItem(int slot) {
                    return items.get(slot);
                }
            };
        }
    }
}
