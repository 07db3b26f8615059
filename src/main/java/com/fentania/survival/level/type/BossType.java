/*
 * Generates a fixed 24 by 24 boss level of solid stone around a walled room with a stone floor,
 * green torches and a stairs-up exit. Room offsets come from sideWidth, which Java computes with
 * roomWidth from the inherited width when the object is built.
 */
package com.fentania.survival.level.type;

import com.fentania.survival.level.tile.Tile;
import com.fentania.survival.level.tile.TileData;
import com.fentania.survival.level.tile.TileObject;
import com.fentania.survival.level.tile.WarpTile;
import com.fentania.survival.level.util.Pair;

public class BossType extends LevelType {

	int roomWidth = (width) - (8);
	int sideWidth = ((width) - roomWidth) / 2;

	@Override
	public TileData[][] generateLevel(int id, int size, int depth) {
		width = 24;
		height = 24;
		TileData[][] data = new TileData[height][width];

		for(int y = 0; y < data.length; y++) {
			for(int x = 0; x < data[0].length; x++) {
				data[y][x] = new TileData();
				data[y][x].setTile(Tile.stoneTile);

				// Both bounds are inclusive, so the room runs from sideWidth to width-sideWidth in
				// x and from sideWidth*2 to height-sideWidth*2 in y. Tiles on those edges get a
				// wall object over the floor.
				if(x >= sideWidth && x <= width-sideWidth && y >= sideWidth*2 && y <= height-sideWidth*2) {
					data[y][x].setTile(Tile.stoneFloorTile);
					if(x == sideWidth || x == width-sideWidth || y == sideWidth*2 || y == height-sideWidth*2) data[y][x].setObject((TileObject) Tile.stoneWallTile);
				}
			}
		}

		int wX = width/2;
		int wY = (height)-(sideWidth*2);
		WarpTile exit = new WarpTile(Tile.warpTile.getId(), id, wX, wY, WarpTile.STAIRS_UP, depth);
		// The exit points at level id 0 and is set to respawn. -1 stands where the down-warps pass
		// a target level type.
		exit.targetId = 0;
		exit.respawn = true;
		addWarpTile(data, exit, wX, wY, -1);

		randomDistribution(data, (TileObject) Tile.greenTorchTile, 1f, 25, 1, false, Tile.stoneFloorTile);

		generateBoundary(data);
		return data;
	}

	@Override
	public Pair generateSpawn(TileData[][] data) {
		// The spawn is centred on the room edge opposite the exit.
		return new Pair().init(width / 2, sideWidth * 2);
	}

	@Override
	public Tile[] getSpawnTiles() {
		return new Tile[] {Tile.stoneFloorTile};
	}
	
	@Override
	public Tile getBaseTile() {
		return Tile.stoneFloorTile;
	}
	
	@Override
	public int getType() {
		return LevelType.BOSS_TYPE;
	}

}
