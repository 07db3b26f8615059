/*
 * Generates the overworld: a square fractal-noise island is clamped to [0, 1] and banded into
 * water, sand, grass and stone, then objects are scattered on grass and sand, hedge veins are
 * stamped on grass, and three downward warps to caves are placed. Each side is 2^size+1 cells, so
 * size 7 gives 129.
 */
package com.fentania.survival.level.type;

import com.fentania.survival.item.PlaceType;
import com.fentania.survival.level.tile.Tile;
import com.fentania.survival.level.tile.TileData;
import com.fentania.survival.level.tile.TileObject;
import com.fentania.survival.level.tile.WarpTile;
import com.fentania.survival.level.util.Noise;
import com.fentania.survival.level.util.Pair;

import java.util.Random;

public class OverWorldType extends LevelType
{

	public static final double WATER_RES = 0.3d;
	public static final double SAND_RES = 0.475d;
	public static final double GRASS_RES = 0.7d;
	public static final double STONE_RES = 0.999d;

	/**
	 * Passed unchanged to the Noise constructor with the map size.
	 */
	private int octaves = 6;
	private double hMod = 0.77d;
	private double dMod = 1.786d;

	@Override
	public TileData[][] generateLevel(int id, int size, int depth) {
		this.width = (int)Math.pow(2, size) + 1;
		this.height = (int)Math.pow(2, size) + 1;

		Noise noise = new Noise(this.width, this.height, this.octaves, this.hMod, this.dMod);
		double[][] data = noise.generateFractalIsland();

		TileData[][] tileData = new TileData[noise.getWidth()][noise.getHeight()];

		for(int y = 0; y < tileData.length; y++) {
			for(int x = 0; x < tileData[0].length; x++) {
				tileData[y][x] = new TileData();
				// Clamping keeps every value within the bands below.
				if(data[y][x] < 0.0d) {
					data[y][x] = 0.0d;
				} else {
					if(data[y][x] > 1.0d) {
						data[y][x] = 1.0d;
					}
				}
				// Bands by upper bound: 0.5 is above 0.475 and at most 0.7, so it becomes grass;
				// only values above 0.999 fall through to grass again.
				if(data[y][x] <= WATER_RES) {
					tileData[y][x].setTile(Tile.waterTile);
				} else {
					if(data[y][x] <= SAND_RES) {
						tileData[y][x].setTile(Tile.sandTile);
					} else {
						if(data[y][x] <= GRASS_RES) {
							tileData[y][x].setTile(Tile.grassTile);
						} else {
							if(data[y][x] <= STONE_RES) {
								tileData[y][x].setTile(Tile.stoneTile);
							} else {
								tileData[y][x].setTile(Tile.grassTile);
							}
						}
					}
				}
			}
		}

		// Trees come first in wide clusters of size 12; every later call passes overwrite as
		// false, so it skips cells that already hold an object.
		randomDistribution(tileData, (TileObject)Tile.treeTile, 0.05f, 50, 12, true, Tile.grassTile);
		randomDistribution(tileData, Tile.woodLogTile, 0.35f, 25, 1, false, Tile.grassTile);
		randomDistribution(tileData, Tile.flowerTile, 0.1f, 25, 1, false, Tile.grassTile);
		randomDistribution(tileData, Tile.longGrassTile, 0.1f, 25, 6, false, Tile.grassTile);
		randomDistribution(tileData, Tile.boneTile, 0.05f, 25, 1, false, Tile.sandTile);
		randomDistribution(tileData, Tile.boulderGreyTile, 0.1f, 25, 1, false, Tile.sandTile, Tile.grassTile);
		randomDistribution(tileData, Tile.boulderBrownTile, 0.1f, 25, 1, false, Tile.sandTile, Tile.grassTile);
		randomDistribution(tileData, Tile.bushBerry0Tile, 0.1f, 25, 1, false, Tile.grassTile);
		randomDistribution(tileData, Tile.bushTile, 0.1f, 25, 1, false, Tile.grassTile);
		// Hedges go in as objects, so addOreVein casts hedgeTile to TileObject; veins start only
		// on grass, with 0.6 as the noise cut-off.
		generateOreVeins(tileData, Tile.hedgeTile, Tile.grassTile, PlaceType.Object, 0.02f, 0.6f, 5);

		Random random = new Random();

		// Warps are placed last, because addWarpTile clears the 3x3 area around each one.
		for(int i = 0; i < 3; i++) {
			// Falls back to (0, 0) if no grass or stone cell is hit; the warp records this level's
			// id, its own position and depth.
			Pair pair = getRandomTile(tileData, Tile.grassTile, Tile.stoneTile);
			// nextInt(2) returns 0 or 1, giving rope and ladder even odds.
			int warpType = random.nextInt(2) > 0 ? WarpTile.ROPE_DOWN : WarpTile.LADDER_DOWN;
			addWarpTile(tileData, new WarpTile(Tile.warpTile.getId(), id, pair.x, pair.y, warpType, depth), pair.x, pair.y, LevelType.CAVE_TYPE);
		}

		return tileData;
	}

	@Override
	public Tile[] getSpawnTiles() {
		return new Tile[] {
			Tile.sandTile, Tile.grassTile
		};
	}

	@Override
	public Tile getBaseTile() {
		return Tile.grassTile;
	}

	@Override
	public int getType() {
		return LevelType.OVERWORLD_TYPE;
	}

}
