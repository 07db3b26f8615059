/*
 * Holds one 12-by-12 square of the level: a ground tile and an optional object per cell, plus each
 * cell's health, age, connection mask, physics body and the entities standing in it. Most methods
 * take a local flag; when it is false the coordinates are world tile coordinates and the chunk
 * origin (getX() * SIZE, getY() * SIZE) is subtracted first. For example, in chunk (2, 1) world
 * (30, 15) becomes local (6, 3), which is flat index 3 * 12 + 6 = 42. Where a cell has an object,
 * queries and actions go to that object, and to the tile only when the cell is empty. The chunk is
 * pooled: init must run before use, and reset prepares it for reuse.
 */
package com.fentania.survival.level;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.fentania.survival.entity.Creature;
import com.fentania.survival.entity.Entity;
import com.fentania.survival.entity.interact.InteractEvent;
import com.fentania.survival.item.Item;
import com.fentania.survival.item.PlaceType;
import com.fentania.survival.level.tile.Tile;
import com.fentania.survival.level.tile.TileObject;

public class Chunk implements Pool.Poolable {

	public static final int SIZE = 12;

	/**
	 * Flat per-cell arrays are indexed y * SIZE + x; the 2D arrays below are indexed [y][x], so
	 * both layouts are row-major by y.
	 */
	private Tile[] tiles = new Tile[SIZE * SIZE];
	private TileObject[] objects = new TileObject[SIZE * SIZE];
	private int[] tileHealth = new int[SIZE * SIZE];
	private int[] objectHealth = new int[SIZE * SIZE];
	private float[] tileAge = new float[SIZE * SIZE];
	private float[] objectAge = new float[SIZE * SIZE];
	/**
	 * Allocated anew by init, so it is null until the first init call.
	 */
	private Array<Entity>[] entitiesInTiles;

	private Body[][] bodies;

	public Array<Entity> toSpawn = new Array<>();

	private int x, y;
	private Level level;
	/**
	 * Four-bit neighbour masks written by updateConnection and updateSingleConnection: 1 for the y
	 * - 1 neighbour, 2 for x + 1, 4 for y + 1, 8 for x - 1.
	 */
	public int[][] tileConnections;
	public int[][] objectConnections;
	public Layerable[][] layerables;

	public Chunk() {
		tileConnections = new int[SIZE][SIZE];
		objectConnections = new int[SIZE][SIZE];
		layerables = new Layerable[SIZE][SIZE];
		bodies = new Body[SIZE][SIZE];
	}

	/**
	 * Creates one empty entity list per cell and one Layerable per cell. Each Layerable captures
	 * its local cell and reads the chunk position through getX()/getY() when called, so it reports
	 * world coordinates.
	 */
	public void init(int x, int y, Level level) {
		this.x = x;
		this.y = y;
		this.level = level;
		entitiesInTiles = new Array[SIZE * SIZE];
		for (int i = 0; i < entitiesInTiles.length; i++) {
			entitiesInTiles[i] = new Array<>();
		}
		for (int tY = 0; tY < Chunk.SIZE; tY++) {
			for (int tX = 0; tX < Chunk.SIZE; tX++) {
				final int lX = tX;
				final int lY = tY;
				layerables[tY][tX] = new Layerable() {

					@Override
					public float l_getX() {
						// World tile x, e.g. chunk x 2 and local 5 give 29; the setters ignore
						// their argument because the position is fixed by the cell.
						return getX() * Chunk.SIZE + lX;
					}

					@Override
					public void l_setX(float x) {

					}

					@Override
					public float l_getY() {
						return getY() * Chunk.SIZE + lY;
					}

					@Override
					public void l_setY(float y) {

					}

					@Override
					public void layer(Batch batch, Matrix4 projection) {
						// Draws the object stored in this cell at its world position.
						getObject(lX, lY, true)
								.render(batch, (int) l_getX(), (int) l_getY(), lX, lY, Chunk.this.level, Chunk.this);
					}

					@Override
					public float getLayerableY() { // To Sort
						// The 0.25 offset shifts the sort key a quarter tile past the cell's y,
						// changing where it falls among other layerables with nearby y values.
						return l_getY() + 0.25f;
					}

				};
			}
		}
	}

	/**
	 * Runs the basic init first, then copies the [y][x] grids into the flat arrays without calling
	 * any placement hooks.
	 */
	public void init(int x, int y, Tile[][] tiles, TileObject[][] objects, Level level) {
		init(x, y, level);
		for (int tY = 0; tY < Chunk.SIZE; tY++) {
			for (int tX = 0; tX < Chunk.SIZE; tX++) {
				this.tiles[tY * Chunk.SIZE + tX] = tiles[tY][tX];
				this.objects[tY * Chunk.SIZE + tX] = objects[tY][tX];
			}
		}
	}

	/**
	 * tileAge grows every tick for every cell, while objectAge only grows for objects whose
	 * shouldTick is true. The tile is used without a null check, so each cell must hold a tile
	 * before ticking.
	 */
	public void tick(Level level, float delta) {
		for (int y = 0; y < SIZE; y++) {
			for (int x = 0; x < SIZE; x++) {
				tileAge[y * SIZE + x] += delta;
				Tile tile = tiles[y * SIZE + x];
				TileObject object = objects[y * SIZE + x];
				if (tile.shouldTick()) {
					tile.tick(this, this.x * SIZE + x, this.y * SIZE + y, x, y, level);
				}
				if (object != null) {
					if (object.shouldTick()) {
						objectAge[y * SIZE + x] += delta;
						object.tick(this, this.x * SIZE + x, this.y * SIZE + y, x, y, level);
					}
				}
			}
		}
	}

	/**
	 * Recomputes only the border ring, visiting corner cells twice, so the masks along chunk edges
	 * can pick up neighbouring chunks.
	 */
	public void updateEdges(Level level) {
		for (int i = 0; i < SIZE; i++) {
			updateConnection(level, i, 0);
			updateConnection(level, i, SIZE - 1);
			updateConnection(level, 0, i);
			updateConnection(level, SIZE - 1, i);
		}
	}

	public void updateConnections(Level level) {
		for (int y = 0; y < SIZE; y++) {
			for (int x = 0; x < SIZE; x++) {
				updateConnection(level, x, y);
			}
		}
	}

	/**
	 * Recomputes the mask of one cell; with local false the world coordinates are first shifted
	 * into this chunk.
	 */
	public void updateConnections(Level level, int x, int y, boolean local) {
		if (!local) {
			x -= getX() * SIZE;
			y -= getY() * SIZE;
		}
		updateConnection(level, x, y);

	}

	/**
	 * Out-of-range local coordinates are wrapped into the neighbour found from the world
	 * coordinates. For example, x = -1 becomes (11) % 12 = 11 and x = 12 becomes 24 % 12 = 0. If
	 * that chunk is not loaded, the result is null.
	 */
	private Tile getTile(Level level, int x, int y, int wX, int wY) {
		Tile tile;
		if (x < 0 || x >= SIZE || y < 0 || y >= SIZE) {
			Chunk chunk = level.getChunkFromTile(wX, wY);
			// wrap the local coordinates into the neighbouring chunk
			tile = chunk != null
					? chunk.getTile((x + SIZE) % SIZE, (y + SIZE) % SIZE, true)
					: null;
		} else {
			tile = getTile(x, y, true);
		}
		return tile;
	}

	public TileObject getObject(Level level, int x, int y, int wX, int wY) {
		TileObject object;
		if (x < 0 || x >= SIZE || y < 0 || y >= SIZE) {
			Chunk chunk = level.getChunkFromTile(wX, wY);
			// wrap the local coordinates into the neighbouring chunk
			object = chunk != null
					? chunk.getObject((x + SIZE) % SIZE, (y + SIZE) % SIZE, true)
					: null;
		} else {
			object = getObject(x, y, true);
		}
		return object;
	}

	/**
	 * Works from world coordinates and can read across chunk borders through the Level-aware
	 * getters. It only writes a mask when the centre cell has a tile. The bit values match
	 * updateConnection, so a tile joined to its y - 1 and x - 1 neighbours stores 1 + 8 = 9.
	 */
	public void updateSingleConnection(Level level, int wX, int wY) {
		int tNum = 0, oNum = 0;
		int x = wX - getX() * SIZE;
		int y = wY - getY() * SIZE;
		if (getTile(x, y, true) != null) {
			if (getTile(x, y, true) != null) {
				if (getTile(x, y, true).connectsTo(getTile(level, x, y - 1, wX, wY - 1))) {
					tNum++;
				}
			}
			if (getObject(level, x, y - 1, wX, wY - 1) != null) {
				if (getObject(level, x, y - 1, wX, wY - 1).connectsTo(getObject(x, y, true))) {
					oNum++;
				}
			}
			if (getTile(level, x + 1, y, wX + 1, wY) != null) {
				if (getTile(level, x + 1, y, wX + 1, wY).connectsTo(getTile(x, y, true))) {
					tNum += 2;
				}
			}
			if (getObject(level, x + 1, y, wX + 1, wY) != null) {
				if (getObject(level, x + 1, y, wX + 1, wY).connectsTo(getObject(x, y, true))) {
					oNum += 2;
				}
			}
			if (getTile(level, x, y + 1, wX, wY + 1) != null) {
				if (getTile(level, x, y + 1, wX, wY + 1).connectsTo(getTile(x, y, true))) {
					tNum += 4;
				}
			}
			if (getObject(level, x, y + 1, wX, wY + 1) != null) {
				if (getObject(level, x, y + 1, wX, wY + 1).connectsTo(getObject(x, y, true))) {
					oNum += 4;
				}
			}
			if (getTile(level, x - 1, y, wX - 1, wY) != null) {
				if (getTile(level, x - 1, y, wX - 1, wY).connectsTo(getTile(x, y, true))) {
					tNum += 8;
				}
			}
			if (getObject(level, x - 1, y, wX - 1, wY) != null) {
				if (getObject(level, x - 1, y, wX - 1, wY).connectsTo(getObject(x, y, true))) {
					oNum += 8;
				}
			}
			tileConnections[y][x] = tNum;
			objectConnections[y][x] = oNum;
		}
	}

	/**
	 * Coordinates one step outside the chunk are forwarded to the neighbouring chunk, translated
	 * into its local space, and this chunk's masks are left untouched.
	 */
	private void updateConnection(Level level, int x, int y) {
		Chunk chunk;
		int tNum = 0, oNum = 0;
		if (x < 0) {
			chunk = level.getChunk(this.x - 1, this.y);
			if (chunk != null) {
				// x = -1 becomes SIZE - 1 = 11 in the chunk to the left.
				chunk.updateConnection(level, SIZE - (x * -1), y);
			}

			return;
		}
		if (y < 0) {
			chunk = level.getChunk(this.x, this.y - 1);
			if (chunk != null) {
				chunk.updateConnection(level, x, SIZE - (y * -1));
			}

			return;
		}
		if (x >= SIZE) {
			chunk = level.getChunk(this.x + 1, this.y);
			if (chunk != null) {
				chunk.updateConnection(level, x - SIZE, y);
			}

			return;
		}
		if (y >= SIZE) {
			chunk = level.getChunk(this.x, this.y + 1);
			if (chunk != null) {
				chunk.updateConnection(level, x, y - SIZE);
			}

			return;
		}
		// Cells without a tile keep their previous masks. An unloaded neighbour chunk simply
		// leaves its bit unset.
		if (getTile(x, y, true) != null) {
			if (y - 1 >= 0) {
				if (getTile(x, y, true) != null) {
					if (getTile(x, y, true).connectsTo(getTile(x, y - 1, true))) {
						tNum++;
					}
				}
				if (getObject(x, y - 1, true) != null) {
					if (getObject(x, y - 1, true).connectsTo(getObject(x, y, true))) {
						oNum++;
					}
				}
			} else {
				// At the top row the y - 1 neighbour is the bottom row (SIZE - 1) of the chunk
				// above.
				chunk = level.getChunk(this.x, this.y - 1);
				if (chunk != null) {
					if (chunk.getTile(x, SIZE - 1, true) != null) {
						if (chunk.getTile(x, SIZE - 1, true).connectsTo(getTile(x, y, true))) {
							tNum++;
						}
					}
					if (chunk.getObject(x, SIZE - 1, true) != null) {
						if (chunk.getObject(x, SIZE - 1, true).connectsTo(getObject(x, y, true))) {
							oNum++;
						}
					}
				}
			}
			if (x + 1 < SIZE) {
				if (getTile(x + 1, y, true) != null) {
					if (getTile(x + 1, y, true).connectsTo(getTile(x, y, true))) {
						tNum += 2;
					}
				}
				if (getObject(x + 1, y, true) != null) {
					if (getObject(x + 1, y, true).connectsTo(getObject(x, y, true))) {
						oNum += 2;
					}
				}
			} else {
				chunk = level.getChunk(this.x + 1, this.y);
				if (chunk != null) {
					if (chunk.getTile(0, y, true) != null) {
						if (chunk.getTile(0, y, true).connectsTo(getTile(x, y, true))) {
							tNum += 2;
						}
					}
					if (chunk.getObject(0, y, true) != null) {
						if (chunk.getObject(0, y, true).connectsTo(getObject(x, y, true))) {
							oNum += 2;
						}
					}
				}
			}
			if (y + 1 < SIZE) {
				if (getTile(x, y + 1, true) != null) {
					if (getTile(x, y + 1, true).connectsTo(getTile(x, y, true))) {
						tNum += 4;
					}
				}
				if (getObject(x, y + 1, true) != null) {
					if (getObject(x, y + 1, true).connectsTo(getObject(x, y, true))) {
						oNum += 4;
					}
				}
			} else {
				chunk = level.getChunk(this.x, this.y + 1);
				if (chunk != null) {
					if (chunk.getTile(x, 0, true) != null) {
						if (chunk.getTile(x, 0, true).connectsTo(getTile(x, y, true))) {
							tNum += 4;
						}
					}
					if (chunk.getObject(x, 0, true) != null) {
						if (chunk.getObject(x, 0, true).connectsTo(getObject(x, y, true))) {
							oNum += 4;
						}
					}
				}
			}
			if (x - 1 >= 0) {
				if (getTile(x - 1, y, true) != null) {
					if (getTile(x - 1, y, true).connectsTo(getTile(x, y, true))) {
						tNum += 8;
					}
				}
				if (getObject(x - 1, y, true) != null) {
					if (getObject(x - 1, y, true).connectsTo(getObject(x, y, true))) {
						oNum += 8;
					}
				}
			} else {
				chunk = level.getChunk(this.x - 1, this.y);
				if (chunk != null) {
					if (chunk.getTile(SIZE - 1, y, true) != null) {
						if (chunk.getTile(SIZE - 1, y, true).connectsTo(getTile(x, y, true))) {
							tNum += 8;
						}
					}
					if (chunk.getObject(SIZE - 1, y, true) != null) {
						if (chunk.getObject(SIZE - 1, y, true).connectsTo(getObject(x, y, true))) {
							oNum += 8;
						}
					}
				}
			}
			tileConnections[y][x] = tNum;
			objectConnections[y][x] = oNum;
		}
	}

	/**
	 * Cells on the chunk border return true without looking into neighbouring chunks.
	 */
	public boolean hasNonSolidAdjacentTile(int x, int y) {
		// The short-circuit order matters: each bounds test comes before the getTile call it
		// guards, so no index outside 0..SIZE-1 is read.
		if (x + 1 >= SIZE || !getTile(x + 1, y, true).isSolid() || x - 1 < 0 || !getTile(x - 1, y, true).isSolid()
				|| y + 1 >= SIZE || !getTile(x, y + 1, true).isSolid() || y - 1 < 0
				|| !getTile(x, y - 1, true).isSolid()) {
			return true;
		}
		return false;
	}

	/**
	 * Resets the cell's health to the tile's full health and its age to zero; tile must not be
	 * null because getHealth is called on it.
	 */
	public void setTile(int x, int y, boolean local, Tile tile) {
		if (!local) {
			x -= getX() * SIZE;
			y -= getY() * SIZE;
		}
		tileHealth[y * SIZE + x] = tile.getHealth();
		tileAge[y * SIZE + x] = 0;
		tiles[y * SIZE + x] = tile;
	}

	public Tile getOnTop(int x, int y, boolean local) {
		if (!local) {
			x -= getX() * SIZE;
			y -= getY() * SIZE;
		}
		// The object, when present, hides the tile beneath it.
		return getObject(x, y, true) != null ? getObject(x, y, true) : getTile(x, y, true);
	}

	/**
	 * Stores the tile first, so the placement hook and the check below see the new ground. An
	 * object whose canBePlacedOn list lacks the new tile is then destroyed with drops enabled. An
	 * object whose list is null is always kept.
	 */
	public void setTile(int x, int y, boolean local, Tile tile, Level level, int wX, int wY) {
		if (!local) {
			x -= getX() * SIZE;
			y -= getY() * SIZE;
		}
		setTile(x, y, true, tile);
		if (tile != null) {
			// onPlace receives the local coordinates here.
			tile.onPlace(x, y, level);
		}
		if (getObject(x, y, true) != null && getObject(x, y, true).canBePlacedOn() != null) {
			Tile[] place = getObject(x, y, true).canBePlacedOn();
			for (int i = 0; i < place.length; i++) {
				if (place[i].equals(tile)) {
					return;
				}
			}
			getObject(x, y, true).destroy(level, wX, wY, PlaceType.Object, true);
		}
	}

	public Tile getTile(int x, int y, boolean local) {
		if (!local) {
			x -= getX() * SIZE;
			y -= getY() * SIZE;
		}
		return tiles[y * SIZE + x];
	}

	public void setObject(int x, int y, boolean local, TileObject object) {
		if (!local) {
			x -= getX() * SIZE;
			y -= getY() * SIZE;
		}
		// Clearing a cell with null leaves its old health and age values in place.
		if (object != null) {
			objectHealth[y * SIZE + x] = object.getHealth();
			objectAge[y * SIZE + x] = 0;
		}
		objects[y * SIZE + x] = object;
	}

	/**
	 * Placement is refused silently unless the tile supports the object. Passing null always
	 * clears the cell.
	 */
	public void setObject(int x, int y, boolean local, TileObject object, Level level, int wX, int wY) {
		if (!local) {
			x -= getX() * SIZE;
			y -= getY() * SIZE;
		}
		if (supportsObject(x, y, true, object) || object == null) {
			setObject(x, y, true, object);
			objectAge[y * SIZE + x] = 0;
			if (object != null) {
				objectHealth[y * SIZE + x] = object.getHealth();
				object.onPlace(wX, wY, level);
			}
		}
	}

	public TileObject getObject(int x, int y, boolean local) {
		if (!local) {
			x -= getX() * SIZE;
			y -= getY() * SIZE;
		}
		return objects[y * SIZE + x];
	}

	/**
	 * Only Tile and Object are valid; any other type trips the assertion when assertions are
	 * enabled and otherwise returns 0.
	 */
	public int getHealth(int x, int y, boolean local, PlaceType type) {
		if (!local) {
			x -= getX() * SIZE;
			y -= getY() * SIZE;
		}
		int i;
		switch (type) {
			case Tile:
				i = tileHealth[y * SIZE + x];
				break;
			case Object:
				i = objectHealth[y * SIZE + x];
				break;
			default:
				assert false;
				i = 0;
				break;
		}
		return i;
	}

	public void setHealth(int x, int y, int health, boolean local, PlaceType type) {
		if (!local) {
			x -= getX() * SIZE;
			y -= getY() * SIZE;
		}
		switch (type) {
			case Tile:
				tileHealth[y * SIZE + x] = health;
				break;
			case Object:
				objectHealth[y * SIZE + x] = health;
				break;
			default:
				assert false;
				break;
		}
	}

	public boolean isInteractable(int x, int y, boolean local) {
		return (getObject(x, y, false) != null) ? getObject(x, y, false).isInteractable()
				: getTile(x, y, false).isInteractable();
	}

	public float getTileAge(int x, int y, boolean local) {
		if (!local) {
			x -= getX() * SIZE;
			y -= getY() * SIZE;
		}
		return tileAge[y * SIZE + x];
	}

	public float getObjectAge(int x, int y, boolean local) {
		if (!local) {
			x -= getX() * SIZE;
			y -= getY() * SIZE;
		}
		return objectAge[y * SIZE + x];
	}

	public boolean supportsObject(int x, int y, boolean local, TileObject object) {
		if (!local) {
			x -= getX() * SIZE;
			y -= getY() * SIZE;
		}
		return getTile(x, y, true).supportsObject(object);
	}

	/**
	 * Health may go below zero; this method does not act on it.
	 */
	public void subtractHealth(int x, int y, boolean local, PlaceType type, int health) {
		if (!local) {
			x -= getX() * SIZE;
			y -= getY() * SIZE;
		}
		switch (type) {
			case Tile:
				tileHealth[y * SIZE + x] -= health;
				break;
			case Object:
				objectHealth[y * SIZE + x] -= health;
				break;
			default:
				assert false;
				break;
		}
	}

	public Array<Entity> getEntitiesInTile(int x, int y, boolean local) {
		if (!local) {
			x -= getX() * SIZE;
			y -= getY() * SIZE;
		}
		return entitiesInTiles[y * SIZE + x];
	}

	/**
	 * Bodies are only stored here; creating and destroying them in the physics world is left to
	 * the caller.
	 */
	public Body getBody(int x, int y, boolean local) {
		if (!local) {
			x -= getX() * SIZE;
			y -= getY() * SIZE;
		}
		return bodies[y][x];
	}

	public void setBody(Body body, int x, int y, boolean local) {
		if (!local) {
			x -= getX() * SIZE;
			y -= getY() * SIZE;
		}
		bodies[y][x] = body;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public boolean isSolid(int x, int y, boolean local) {
		if (!local) {
			x -= getX() * SIZE;
			y -= getY() * SIZE;
		}
		return (getObject(x, y, true) != null) ? getObject(x, y, true).isSolid() : getTile(x, y, true).isSolid();
	}

	public Shape getShape(int x, int y, boolean local) {
		if (!local) {
			x -= getX() * SIZE;
			y -= getY() * SIZE;
		}
		// The shape is built from local coordinates, not world ones.
		return (getObject(x, y, true) != null) ? getObject(x, y, true).getShape(x, y) : getTile(x, y, true).getShape(x, y);
	}

	/**
	 * Rounds down to a multiple of SIZE, e.g. 30 - (30 % 12) = 24.
	 */
	public static int chunkalize(int num) {
		return num - (num % SIZE);
	}

	/**
	 * Takes world coordinates. Registers the entity in the cell's list, then notifies the object,
	 * if any, before the tile.
	 */
	public void enter(Entity e, Level level, int x, int y) {
		getEntitiesInTile(x, y, false).add(e);
		if (getObject(x, y, false) != null) {
			getObject(x, y, false).enter(e, level, x, y);
		}
		getTile(x, y, false).enter(e, level, x, y);
	}

	public void exit(Entity e, Level level, int x, int y) {
		// The true flag compares by identity, so only this exact entity instance is removed.
		getEntitiesInTile(x, y, false).removeValue(e, true);
		if (getObject(x, y, false) != null) {
			getObject(x, y, false).exit(e, level, x, y);
		}
		if (getTile(x, y, false) != null) {
			getTile(x, y, false).exit(e, level, x, y);
		}
	}

	public void stepOn(Entity e, Level level, int x, int y) {
		if (getObject(x, y, false) != null) {
			getObject(x, y, false).stepOn(e, level, x, y);
		}
		getTile(x, y, false).stepOn(e, level, x, y);
	}

	/**
	 * The object takes the hit if present, otherwise the tile, each given its own PlaceType.
	 */
	public void hit(Level level, Item item, int x, int y, PlaceType type) {
		if (getObject(x, y, false) != null) {
			getObject(x, y, false).hit(level, item, x, y, PlaceType.Object);
		} else {
			getTile(x, y, false).hit(level, item, x, y, PlaceType.Tile);
		}
	}

	/**
	 * Returns the result of the object's or tile's destroy, with the same object-first order as
	 * hit.
	 */
	public boolean destroy(Level level, int x, int y, PlaceType type, boolean drops) {
		return getObject(x, y, false) != null ? getObject(x, y, false).destroy(level, x, y, PlaceType.Object, drops)
				: getTile(x, y, false).destroy(level, x, y, PlaceType.Tile, drops);
	}

	public float getInteractSpeed(int x, int y, boolean local) {
		return ((getObject(x, y, false) != null) ? getObject(x, y, false).getInteractSpeed()
				: getTile(x, y, false).getInteractSpeed());
	}

	public boolean isInteractable(int x, int y) {
		return (getObject(x, y, false) != null) ? getObject(x, y, false).isInteractable() : getTile(x, y, false).isInteractable();
	}

	public InteractEvent createInteractEvent(Creature creature, Level level, int x, int y) {
		return (getObject(x, y, false) != null) ? getObject(x, y, false).createInteractEvent(creature, level, x, y)
				: getTile(x, y, false).createInteractEvent(creature, level, x, y);
	}

	public PlaceType getPlaceType(int x, int y, boolean local) {
		if (!local) {
			x -= getX() * SIZE;
			y -= getY() * SIZE;
		}
		return (getObject(x, y, true) != null) ? PlaceType.Object : PlaceType.Tile;
	}

	/**
	 * Takes local coordinates and joins the tile's text and the object's text with "."; ":" stands
	 * for no object.
	 */
	public String save(int x, int y) {
		return getTile(x, y, true).save() + "." + ((getObject(x, y, true) != null) ? getObject(x, y, true).save() : ":");
	}

	public void clearEntities() {
		for (int tY = 0; tY < SIZE; tY++) {
			for (int tX = 0; tX < SIZE; tX++) {
				entitiesInTiles[tY * SIZE + tX].clear();
			}
		}
	}

	/**
	 * Replays placement for every stored cell. This fires onPlace hooks and removes objects whose
	 * tile no longer accepts them, and tiles are done before objects in each cell.
	 */
	public void reValidate(Level level) {
		for (int tY = 0; tY < Chunk.SIZE; tY++) {
			for (int tX = 0; tX < Chunk.SIZE; tX++) {
				if (tiles[tY * Chunk.SIZE + tX] != null) {
					setTile(tX, tY, true, tiles[tY * Chunk.SIZE + tX], level, getX() * Chunk.SIZE + tX,
							getY() * Chunk.SIZE + tY);
				}
				if (objects[tY * Chunk.SIZE + tX] != null) {
					setObject(tX, tY, true, objects[tY * Chunk.SIZE + tX], level, getX() * Chunk.SIZE + tX,
							getY() * Chunk.SIZE + tY);
				}
			}
		}
	}

	@Override
	public void reset() {
		for (int y = 0; y < SIZE; y++) {
			for (int x = 0; x < SIZE; x++) {
				bodies[y][x] = null;
				objectConnections[y][x] = 0;
				tileConnections[y][x] = 0;
				tiles[y * SIZE + x] = null;
			}
		}
		toSpawn.clear();
	}

}
