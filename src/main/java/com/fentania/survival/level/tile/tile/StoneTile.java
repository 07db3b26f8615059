/*
 * Stone built on the ore tile type, differing only in taking the stone loot table from the Loot
 * instance and in createInstance returning the shared stoneTile field.
 */
package com.fentania.survival.level.tile.tile;

import com.fentania.survival.item.Loot;
import com.fentania.survival.item.LootTable;
import com.fentania.survival.level.tile.Tile;

public class StoneTile extends OreTile {

    public StoneTile(int id) {
        super(id);
    }

    @Override
    public LootTable getLootTable() {
        return Loot.getInstance().stoneTable;
    }

    @Override
    public Tile createInstance(String args) {
        return Tile.stoneTile;
    }
}
