/*
 * Generates a fixed 24 by 12 hall level: a walled corridor through stone with pillars down its
 * middle row, an iron chest of loot, torches and stairs down to a boss level. The player spawns at
 * the end opposite the stairs.
 */
package com.fentania.survival.level.type;

import com.badlogic.gdx.utils.Array;
import com.fentania.survival.item.Item;
import com.fentania.survival.item.Loot;
import com.fentania.survival.level.tile.Tile;
import com.fentania.survival.level.tile.TileData;
import com.fentania.survival.level.tile.TileObject;
import com.fentania.survival.level.tile.WarpTile;
import com.fentania.survival.level.tile.object.ChestObject;
import com.fentania.survival.level.util.Pair;

public class HallType extends LevelType {
	private final int hallHeight;

	public HallType() {
		hallHeight = 5;
	}

	@Override
	public TileData[][] generateLevel(int id, int size, int depth) {
		width = 24;
		height = 12;
		TileData[][] data = new TileData[height][width];
		for(int y = 0; y < data.length; y++) {
			for(int x = 0; x < data[0].length; x++) {
				data[y][x] = new TileData();
				data[y][x].setTile(Tile.stoneTile);
			}
		}
		// With height 12 and hallHeight 5, base is 6 - 2 = 4, so the corridor covers rows 4 to 8
		// and columns 1 to 22.
		int base = (height/2)-(hallHeight/2);
		for(int y = base; y < base + hallHeight; y++) {
			for(int x = 1; x < width-1; x++) {
				data[y][x].setTile(Tile.stoneFloorTile);

				if(y == base || y == base+hallHeight-1) data[y][x].setObject((TileObject) Tile.stoneWallTile);
				// The middle row is (4+4+5)/2 = 6, and walls at columns 1, 5, 9, 13, 17 and 21
				// form the pillars.
				if(y == (base+base+hallHeight)/2 && x % 4 == 1) {
					data[y][x].setObject((TileObject) Tile.stoneWallTile);
				}
				if(x == 1 || x == width-2) data[y][x].setObject((TileObject) Tile.stoneWallTile);
			}
		}

		Array<Item> items = Loot.getInstance().chestLoot_0.getRandomLootTable();
		ChestObject chest = (ChestObject) Tile.ironChestTile.createInstance("");
		for(Item item : items) {
			chest.getInventory().addItem(item);
		}
		// The chest sits in row 7, just inside the bottom wall, at column 12.
		data[base+hallHeight-2][width/2].setObject(chest);

		randomDistribution(data, (TileObject) Tile.torchTile, 0.1f, 1, 1, false, Tile.stoneFloorTile);
		// The stairs go at column 21, row 6, near the end wall at column 22.
		int wX = width-3;
		int wY = (height)/2;
		addWarpTile(data, new WarpTile(Tile.warpTile.getId(), id, wX, wY, WarpTile.STAIRS_DOWN, depth), wX, wY, LevelType.BOSS_TYPE);
		return data;
	}

	@Override
	public Pair generateSpawn(TileData[][] data) {
		// Column 2, row 6 lies just inside the wall at column 1.
		return new Pair().init(2, height/2);
	}

	@Override
	public Tile[] getSpawnTiles() {
		return new Tile[] {Tile.stoneFloorTile};
	}
	
	@Override
	public Tile getBaseTile() {
		return Tile.dirtTile;
	}
	
	@Override
	public int getType() {
		return LevelType.HALL_TYPE;
	}

}
