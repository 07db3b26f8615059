/*
 * Checks item rules against the loaded game. Every static Item comes back from save and load with
 * its id. Inventory stacks, spills into free slots, refuses an add that does not fit whole, and
 * removes across stacks and from single slots. Armour pieces have positive armour, a recipe checks
 * and consumes its costs, and loot drops are rolled each on its own.
 */
package com.fentania.survival.item;

import com.badlogic.gdx.utils.Array;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import static com.fentania.survival.GameTestSupport.game;
import static org.junit.Assert.*;

public class ItemRulesTest {

    @Before
    public void start() throws Exception {
        // Items read their art from the loaded resources.
        game();
    }

    @Test
    public void everyItemComesBackFromItsSave() throws Exception {
        for (Field field : Item.class.getFields()) {
            // Picks the public static Item-typed fields that are set; the field name labels any
            // failure.
            if (Modifier.isStatic(field.getModifiers()) && Item.class.isAssignableFrom(field.getType()) && field.get(null) != null) {
                Item item = (Item) field.get(null);
                // save output fed straight to load must rebuild an item with the same id.
                Item loaded = Item.load(item.save());
                assertNotNull(field.getName(), loaded);
                assertEquals(field.getName(), item.id, loaded.id);
            }
        }
    }

    @Test
    public void inventoryStacksSpillsOverAndRemovesAcrossStacks() {
        // Three slots; here logs stack to 8 and coal to at least 16.
        Inventory inventory = new Inventory(3, 1);
        assertTrue(inventory.addItem(Item.r_woodLog.createInstance(5)));
        assertTrue(inventory.addItem(Item.r_woodLog.createInstance(5)));
        // Logs stack to 8: the first stack fills and the rest opens the next slot.
        assertEquals(8, inventory.getItem(0).count);
        assertEquals(2, inventory.getItem(1).count);
        // The 16 coal take the third slot as a single stack.
        assertTrue(inventory.addItem(Item.ore_coal.createInstance(16)));
        // No room is left for more coal, and a failed add changes nothing.
        assertFalse(inventory.addItem(Item.ore_coal.createInstance(1)));
        // Slot 1 holds 2 of 8 logs, so there is room for only 6 more; adding 7 fails and nothing
        // moves.
        assertFalse(inventory.addItem(Item.r_woodLog.createInstance(7)));
        assertEquals(8, inventory.getItem(0).count);

        // Removing 9 logs empties slot 0 (8) and takes the last 1 from slot 1, leaving 1.
        assertTrue(inventory.removeItem(Item.r_woodLog.createInstance(9)));
        assertNull(inventory.getItem(0));
        assertEquals(1, inventory.getItem(1).count);
        // Only 1 log is left, so asking for 2 fails and that log stays.
        assertFalse(inventory.removeItem(Item.r_woodLog.createInstance(2)));
        assertEquals(1, inventory.getItem(1).count);

        // swap moves whole stacks between the two slots.
        inventory.swap(1, 2);
        assertEquals(Item.ore_coal, inventory.getItem(1));
        assertEquals(Item.r_woodLog, inventory.getItem(2));

        // Taking from one slot: part of a stack, then a whole one.
        assertTrue(inventory.removeItem(1, 4));
        assertEquals(12, inventory.getItem(1).count);
        // removeItem(slot) clears the slot whatever its count.
        assertTrue(inventory.removeItem(2));
        assertNull(inventory.getItem(2));
    }

    @Test
    public void everyArmourPieceProtects() throws Exception {
        for (Field field : Item.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.get(null) instanceof ArmorItem) {
                // Every static ArmorItem must have armorValue above zero.
                assertTrue(field.getName(), ((ArmorItem) field.get(null)).armorValue > 0);
            }
        }
    }

    @Test
    public void recipeNeedsEveryCostAndTakesThem() {
        Recipe bench = Crafting.getInstance().tile_workBench;
        Inventory inventory = new Inventory(3, 1);
        inventory.addItem(Item.r_woodLog.createInstance(3));
        // 3 logs are not enough for the workbench, and the failed craft leaves all 3.
        assertFalse(bench.craft(inventory));
        assertEquals(3, inventory.getItem(0).count);

        inventory.addItem(Item.r_woodLog.createInstance(2));
        // With 5 logs the craft takes 4, leaving 1, and puts a workbench in the inventory.
        assertTrue(bench.craft(inventory));
        assertEquals(1, inventory.getItem(0).count);
        assertTrue(inventory.hasItem(Item.tile_workBench));
    }

    @Test
    public void lootRollsEachDropOnItsOwn() {
        // Chance 1f with a count range of 2 to 2 always yields 2 feathers, and chance 0f never
        // yields a bone, so all 20 rolls match.
        LootTable table = new LootTable()
                .addDrop(Item.r_feather, 1f, 2, 2)
                .addDrop(Item.r_bone, 0f, 1, 1);
        for (int i = 0; i < 20; i++) {
            Array<Item> loot = table.getRandomLootTable();
            assertEquals(1, loot.size);
            assertEquals(Item.r_feather, loot.get(0));
            assertEquals(2, loot.get(0).count);
        }
    }
}
