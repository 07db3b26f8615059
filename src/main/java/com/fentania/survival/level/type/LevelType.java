/*
 * Base for level generators: a subclass builds a TileData grid in generateLevel, and the helpers
 * here edit that grid in place by scattering objects, stamping noise-shaped veins, clearing warp
 * sites, copying sub-grids and lining the edge. Grids are indexed data[y][x], so data.length is
 * the height and data[0].length the width. generateOreVeins reads the width and height fields,
 * which a subclass must set first; the other helpers take sizes from the array.
 */
package com.fentania.survival.level.type;

import com.badlogic.gdx.math.MathUtils;
import com.fentania.survival.item.PlaceType;
import com.fentania.survival.level.tile.Tile;
import com.fentania.survival.level.tile.TileData;
import com.fentania.survival.level.tile.TileObject;
import com.fentania.survival.level.tile.WarpTile;
import com.fentania.survival.level.util.Noise;
import com.fentania.survival.level.util.Pair;

import java.util.Random;

public abstract class LevelType
{

	public static final int HALL_DEPTH = 4;

	public static final int OVERWORLD_TYPE = 0;
	public static final int CAVE_TYPE = 1;
	public static final int HALL_TYPE = 2;
	public static final int BOSS_TYPE = 3;

	protected int width;
	protected int height;

	public abstract Tile[] getSpawnTiles();

	public abstract Tile getBaseTile();

	public abstract int getType();

	public abstract TileData[][] generateLevel(int id, int size, int depth);

	/**
	 * Tries up to 1001 random cells in the middle half of each axis and stops at the first whose
	 * tile is one of getSpawnTiles(). For a width of 33, 33/4 is 8 and nextInt(17) gives x from 8
	 * to 24.
	 */
	public Pair generateSpawn(TileData[][] data) {
		Random random = new Random();

		int rX = data[0].length / 2;
		int rY = data.length / 2;
		boolean found = false;

		Tile[] spawnTiles = getSpawnTiles();

		for(int timeout = 1000; (!found && timeout >= 0); timeout--) {
			rX = data[0].length / 4 + random.nextInt(data[0].length - data[0].length / 4 - data[0].length / 4);
			rY = data.length / 4 + random.nextInt(data.length - data.length / 4 - data.length / 4);

			for(int i = 0; i < spawnTiles.length; i++) {
				if(data[rY][rX].getTile().equals(spawnTiles[i])) {
					found = true;
				}
			}
			// Only reached on the last attempt, so a failed search returns (0, 0) rather than the
			// last sampled cell.
			if(timeout == 0 && !found) {
				rX = 0;
				rY = 0;
			}
		}
		Pair pair = new Pair();
		pair.init(rX, rY);
		return pair;
	}

	/**
	 * Samples random cells, repeats allowed, at most width*height times, until one holds any of
	 * the given tiles; returns (0, 0) if none is hit.
	 */
	public Pair getRandomTile(TileData[][] data, Tile... tiles) {
		Random r = new Random();

		int timeout = data.length * data[0].length;
		boolean found = false;

		Pair pair = new Pair();

		for(int count = 0; !found && count < timeout; count++) {
			int x1 = r.nextInt(data[0].length);
			int y1 = r.nextInt(data.length);

			for(int i = 0; i < tiles.length; i++) {
				if(data[y1][x1].getTile().equals(tiles[i])) {
					pair.init(x1, y1);
					found = true;
				}
			}
		}
		if(!found) {
			pair.init(0, 0);
		}
		return pair;
	}

	/**
	 * Does nothing when (x, y) is off the grid. Otherwise the cell gets the base tile plus the
	 * warp, whose targetType is set to type, and every in-bounds cell of the surrounding 3x3 block
	 * gets the base tile with its object removed.
	 */
	public void addWarpTile(TileData[][] tileData, WarpTile tile, int x, int y, int type) {
		if(x >= 0 && y >= 0 && x < tileData[0].length && y < tileData.length) {
			tile.targetType = type;

			tileData[y][x].setTile(getBaseTile());
			tileData[y][x].setObject(tile);
			if(x - 1 >= 0) {
				tileData[y][x - 1].setObject(null);
				tileData[y][x - 1].setTile(getBaseTile());
				if(y + 1 < tileData.length) {
					tileData[y + 1][x - 1].setObject(null);
					tileData[y + 1][x - 1].setTile(getBaseTile());
				}
			}
			if(y - 1 >= 0) {
				tileData[y - 1][x].setObject(null);
				tileData[y - 1][x].setTile(getBaseTile());
				if(x - 1 >= 0) {
					tileData[y - 1][x - 1].setObject(null);
					tileData[y - 1][x - 1].setTile(getBaseTile());
				}
			}
			if(x + 1 < tileData[0].length) {
				tileData[y][x + 1].setObject(null);
				tileData[y][x + 1].setTile(getBaseTile());
				if(y - 1 >= 0) {
					tileData[y - 1][x + 1].setObject(null);
					tileData[y - 1][x + 1].setTile(getBaseTile());
				}
			}
			if(y + 1 < tileData.length) {
				tileData[y + 1][x].setObject(null);
				tileData[y + 1][x].setTile(getBaseTile());
				if(x + 1 < tileData[0].length) {
					tileData[y + 1][x + 1].setObject(null);
					tileData[y + 1][x + 1].setTile(getBaseTile());
				}
			}
		}
	}

	/**
	 * Makes width*height*occurence attempts, truncated, each starting a vein only where the random
	 * cell's tile equals base; a 129x129 grid at 0.02 gives 332 attempts.
	 */
	public void generateOreVeins(TileData[][] data, Tile tile, Tile base, PlaceType type, float occurence, float h,
			int size) {
		int dim = this.width * this.height;
		int freq = (int)(dim * occurence);

		for(int i = 0; i < freq; i++) {
			int x = MathUtils.random(this.width - 1);
			int y = MathUtils.random(this.height - 1);
			if(data[y][x].getTile().equals(base)) {
				addOreVein(data, tile, type, size, h, x, y);
			}
		}
	}

	/**
	 * Makes width*height*occurence*0.08 cluster centres, 66 for 129x129 at 0.05, each with density
	 * tries offset by nextInt(size) minus nextInt(size), from -(size-1) to size-1, so size must be
	 * at least 1. A cell takes the object only if its tile matches one of base and it holds no
	 * object, unless overwrite is true.
	 */
	public static void randomDistribution(TileData[][] data, TileObject object, float occurence, int density, int size,
			boolean overwrite, Tile... base) {
		Random random = new Random();
		int width = data[0].length;
		int height = data.length;
		int dim = width * height;
		int freq = (int)(dim * occurence * 0.08f);

		for(int i = 0; i < freq; i++) {
			int centerX = random.nextInt(width);
			int centerY = random.nextInt(height);
			for(int j = 0; j < density; j++) {
				int x = (random.nextInt(size) + centerX) - random.nextInt(size);
				int y = (random.nextInt(size) + centerY) - random.nextInt(size);
				if(x >= 0 && x < width && y >= 0 && y < height) {
					for(int t = 0; t < base.length; t++) {
						if(data[y][x].getTile().equals(base[t])) {
							if(data[y][x].getObject() == null || overwrite) {
								data[y][x].setObject(object);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Stamps the trimmed mask with its top-left at (iX, iY), dropping cells past the right or
	 * bottom edge. With PlaceType.Object the tile is cast to TileObject, so it must be one; an
	 * empty mask places nothing.
	 */
	public void addOreVein(TileData[][] data, Tile tile, PlaceType type, int size, float h, int iX, int iY) {
		Noise oreGen = new Noise(size, size, 2, 0.5d, 2d);
		double[][] ore = oreGen.generateFractalTerrain();
		Tile[][] mask = generateVeinMask(ore, h, tile);

		for(int y = 0; y < mask.length; y++) {
			for(int x = 0; x < mask[0].length; x++) {
				if(mask[y][x] != null) {
					if((iY + y) < data.length && (iX + x) < data[0].length) {
						switch(type) {
							case Tile: data[iY + y][iX + x].setTile(tile); break;
							case Object: data[iY + y][iX + x].setObject((TileObject) tile); break;
						}
					}
				}
			}
		}
	}

	// Marks noise values at or above h with the tile, then trims the mask to the marked area
	private Tile[][] generateVeinMask(double[][] ore, double h, Tile tile) {
		Tile[][] mask = new Tile[ore.length][ore[0].length];

		for(int y = 0; y < ore.length; y++) {
			for(int x = 0; x < ore[y].length; x++) {
				if(ore[y][x] >= h) {
					mask[y][x] = tile;
				} else {
					mask[y][x] = null;
				}
			}
		}

		// Bounding box of the marked cells; -1 means none seen yet.
		int startX = -1;
		int endX = -1;
		int startY = -1;
		int endY = -1;
		for(int y = 0; y < mask.length; y++) {
			for(int x = 0; x < mask[y].length; x++) {
				if(mask[y][x] != null) {
					if(startX < 0 || x < startX) {
						startX = x;
					}
					if(x > endX) {
						endX = x;
					}
					if(startY < 0) {
						startY = y;
					} else if(y > endY) {
						endY = y;
					}
				}
			}
		}

		Tile[][] resMask;
		if(startX >= 0 && startY >= 0) {
			if(endX < 0) {
				endX = startX;
			}
			if(endY < 0) {
				endY = startY;
			}
			resMask = new Tile[(endY - startY) + 1][(endX - startX) + 1];

			for(int y = 0; y < resMask.length; y++) {
				for(int x = 0; x < resMask[0].length; x++) {
					resMask[y][x] = mask[y + startY][x + startX];
				}
			}
		} else {
			resMask = new Tile[0][0];
		}

		return resMask;
	}

	/**
	 * Copies tile and object references from add into source at offset (cX, cY), skipping cells
	 * past source's right or bottom edge.
	 */
	public void combine(TileData[][] source, TileData[][] add, int cX, int cY) {
		for(int y = 0; y < add.length; y++) {
			for(int x = 0; x < add[0].length; x++) {
				if(((cX + x) < source[0].length) && ((cY + y) < source.length)) {
					source[cY + y][cX + x].setTile(add[y][x].getTile());
					source[cY + y][cX + x].setObject(add[y][x].getObject());
				}
			}
		}
	}

	/**
	 * Every cell of the outermost rows and columns becomes a spike tile with no object.
	 */
	public void generateBoundary(TileData[][] data) {
		for(int y = 0; y < data.length; y++) {
			for(int x = 0; x < data[y].length; x++){
				if(x == 0 || y == 0 || x == data[y].length - 1 || y == data.length - 1) {
					data[y][x].setObject(null);
					data[y][x].setTile(Tile.spikeTile);
				}
			}
		}
	}

	/**
	 * Any id other than the four type constants yields null.
	 */
	public static LevelType getType(int id) {
		LevelType type = null;
		switch (id) {
			case OVERWORLD_TYPE: type = new OverWorldType();
				break;
			case CAVE_TYPE: type = new CaveType();
			break;
			case HALL_TYPE: type = new HallType();
				break;
			case BOSS_TYPE: type = new BossType();
			break;
		}
		return type;
	}

}
