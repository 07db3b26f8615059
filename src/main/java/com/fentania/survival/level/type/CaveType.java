/*
 * Builds a cave level from noise terrain, then scatters ore veins by depth and gems in the deepest
 * caves. Walled chest rooms and down-warps are added in equal numbers, about one of each per
 * thousand tiles. The map is closed with a boundary before it is returned.
 */
package com.fentania.survival.level.type;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.fentania.survival.item.Item;
import com.fentania.survival.item.Loot;
import com.fentania.survival.item.PlaceType;
import com.fentania.survival.level.Chunk;
import com.fentania.survival.level.tile.Tile;
import com.fentania.survival.level.tile.TileData;
import com.fentania.survival.level.tile.TileObject;
import com.fentania.survival.level.tile.WarpTile;
import com.fentania.survival.level.tile.object.ChestObject;
import com.fentania.survival.level.util.Noise;
import com.fentania.survival.level.util.Pair;

import java.util.Random;

public class CaveType extends LevelType {

	@Override
	public TileData[][] generateLevel(int id, int size, int depth) {
		// The side is size cubed before Chunk.chunkalize adjusts it, so size 4 gives 64.
		int width = (int) Math.pow(size, 3.0D);
		int height = (int) Math.pow(size, 3.0D);
		width = Chunk.chunkalize(width);
		height = Chunk.chunkalize(height);
		this.width = width;
		this.height = height;
		
		Noise noise = new Noise(width, height);
		double[][] data = noise.generateCaveTerrain();
		
		TileData[][] tileData = new TileData[noise.getHeight()][noise.getWidth()];
		for(int y = 0; y < tileData.length; y++) {
			for(int x = 0; x < tileData[0].length; x++) {
				tileData[y][x] = new TileData();
				// A noise value of 0 becomes dirt, and any other value becomes stone.
				if(data[y][x] == 0) {
					tileData[y][x].setTile(Tile.dirtTile);
				}else {
					tileData[y][x].setTile(Tile.stoneTile);
				}
			}
		}

		// Depths 1 and 2 get copper and iron, and depth 3 adds rarer gold at 0.01. Any other depth
		// gets gold at 0.025 plus gems on dirt. MathUtils.random(5,5) always returns 5.
		if(depth == 1 || depth == 2) {
			generateOreVeins(tileData, Tile.stoneCopperTile, Tile.stoneTile, PlaceType.Tile, 0.025f, 0.8f, MathUtils.random(5,5));
			generateOreVeins(tileData, Tile.stoneIronTile, Tile.stoneTile, PlaceType.Tile, 0.025f, 0.8f, MathUtils.random(5,5));
		}else if(depth == 3) {
			generateOreVeins(tileData, Tile.stoneCopperTile, Tile.stoneTile, PlaceType.Tile, 0.025f, 0.8f, MathUtils.random(5,5));
			generateOreVeins(tileData, Tile.stoneIronTile, Tile.stoneTile, PlaceType.Tile, 0.025f, 0.8f, MathUtils.random(5,5));
			generateOreVeins(tileData, Tile.stoneGoldTile, Tile.stoneTile, PlaceType.Tile, 0.01f, 0.8f, MathUtils.random(5,5));
		}else {
			generateOreVeins(tileData, Tile.stoneCopperTile, Tile.stoneTile, PlaceType.Tile, 0.025f, 0.8f, MathUtils.random(5,5));
			generateOreVeins(tileData, Tile.stoneIronTile, Tile.stoneTile, PlaceType.Tile, 0.025f, 0.8f, MathUtils.random(5,5));
			generateOreVeins(tileData, Tile.stoneGoldTile, Tile.stoneTile, PlaceType.Tile, 0.025f, 0.8f, MathUtils.random(5,5));
			randomDistribution(tileData, (TileObject) Tile.gemTile, 0.09f, 1, 1, false, Tile.dirtTile);
		}
		
		Random random = new Random();
		// The count is rounded up, so a 64 by 64 map with 4096 tiles gives ceil(4.096) = 5.
		int freq = (int) Math.ceil(width*height*0.001f);
		for(int i = 0; i < freq; i++) {
			// Chest rooms may land anywhere, not only on dirt.
			addChestArea(tileData, MathUtils.random(width-1), MathUtils.random(height-1));
		}
		
		for(int i = 0; i < freq; i++) {
			Pair pair = getRandomTile(tileData, Tile.dirtTile);
			// Equal odds of a rope or a ladder down; from HALL_DEPTH on, the warps lead to a hall
			// instead of a deeper cave.
			int mode = random.nextInt(2) > 0 ? WarpTile.ROPE_DOWN : WarpTile.LADDER_DOWN;
			int targetType = depth >= HALL_DEPTH ? HALL_TYPE : CAVE_TYPE;
			addWarpTile(tileData, new WarpTile(Tile.warpTile.getId(), id, pair.x, pair.y, mode, depth), pair.x, pair.y, targetType);
		}

		generateBoundary(tileData);
		return tileData;
	}
	
	/**
	 * Builds a 5 by 5 stone-floor room with walls along the first and last rows and at both ends
	 * of rows 1 and 3, so row 2 stays open at both sides. A chest of chestLoot_0 loot goes in the
	 * centre, and combine merges the room into data at cX, cY.
	 */
	public void addChestArea(TileData[][] data, int cX, int cY) {
		TileData[][] area = new TileData[5][5];
		for(int y = 0; y < area.length; y++) {
			for(int x = 0; x < area[0].length; x++) {
				area[y][x] = new TileData();
				area[y][x].setTile(Tile.stoneFloorTile);
			}
		}
		
		for(int x = 0; x < area.length; x++) {
			area[0][x].setObject((TileObject) Tile.stoneWallTile);
			area[area.length-1][x].setObject((TileObject) Tile.stoneWallTile);
		}
		area[1][0].setObject((TileObject) Tile.stoneWallTile);
		area[1][area[0].length-1].setObject((TileObject) Tile.stoneWallTile);
		area[area.length-2][0].setObject((TileObject) Tile.stoneWallTile);
		area[area.length-2][area.length-1].setObject((TileObject) Tile.stoneWallTile);

		Array<Item> items = Loot.getInstance().chestLoot_0.getRandomLootTable();
		// An empty string splits into a single empty entry, which createInstance skips, so the
		// chest starts empty.
		ChestObject chest = (ChestObject) Tile.woodenChestTile.createInstance("");
		for(Item item : items) {
			chest.getInventory().addItem(item);
		}
		area[2][2].setObject(chest);
		combine(data, area, cX, cY);
	}

	@Override
	public Tile[] getSpawnTiles() {
		return new Tile[] {Tile.dirtTile};
	}
	
	@Override
	public int getType() {
		return LevelType.CAVE_TYPE;
	}
	
	@Override
	public Tile getBaseTile() {
		return Tile.dirtTile;
	}

}
