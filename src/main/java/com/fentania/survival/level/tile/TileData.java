/*
 * Holds the state of one map cell: a ground tile, an optional object on top of it, the entities
 * standing on the cell, and separate age and health counters for tile and object. Most gameplay
 * calls (hit, destroy, interaction, touch, shape, solidity) go to the object when there is one and
 * otherwise to the tile, while enter, exit, stepOn and tick reach both, object first. Instances
 * are pooled: reset empties the cell, and setTile or setObject fill it again.
 */
package com.fentania.survival.level.tile;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.fentania.survival.entity.Creature;
import com.fentania.survival.entity.Entity;
import com.fentania.survival.entity.interact.InteractEvent;
import com.fentania.survival.item.Item;
import com.fentania.survival.item.PlaceType;
import com.fentania.survival.level.Chunk;
import com.fentania.survival.level.Layerable;
import com.fentania.survival.level.Level;
import com.fentania.survival.level.util.Interactable;
import com.fentania.survival.level.util.Saveable;
import com.fentania.survival.level.util.Touchable;
import com.fentania.survival.level.util.Walkable;

public class TileData implements Pool.Poolable, Layerable, Interactable, Saveable, Touchable, Walkable {
	
	public static final int TILE = 0;
	public static final int OBJECT = 1;
	
	private Tile tile;
	private TileObject object;
	private Level level;
	
	private float tileAge;
	private float objectAge;
	
	private float x;
	private float y;
	
	private float lY;
	
	private int tileHealth;
	private int objectHealth;
	
	private Chunk chunk;
	private int iX;
	private int iY;
	
	/**
	 * Created once in the constructor and reused across pool cycles; reset clears it rather than
	 * replacing it.
	 */
	private Array<Entity> entities;
	
	public TileData() {
		this.entities = new Array<Entity>();
	}
	
	/**
	 * Each age grows by delta per call and restarts at zero whenever setTile or setObject replaces
	 * that piece; the object, if any, is ticked before the tile.
	 */
	public void tick(float delta, int x, int y, int iX, int iY, Level level) {
		if (this.object != null) {
			objectAge += delta;
			this.object.tick(null, x, y, iX, iY, level);
		}
		
		tileAge += delta;
		this.tile.tick(null, x, y, iX, iY, level);
	}
	
	public Tile getTile() {
		return this.tile;
	}
	
	public TileObject getObject() {
		return this.object;
	}
	
	/**
	 * Only the tile and its health change; the current object is not checked against the new tile,
	 * which is what the four-argument overload adds.
	 */
	public void setTile(Tile tile) {
		this.tileHealth = tile.health;
		this.tile = tile;
		this.tileAge = 0f;
	}
	
	/**
	 * An object the current tile rejects is silently ignored, and the object is cleared only if
	 * the tile's supportsObject accepts null; onPlace is not called here.
	 */
	public void setObject(TileObject object) {
		if (supportsObject(object)) {
			this.object = object;
			this.objectAge = 0f;
			if (object != null) {
				this.objectHealth = object.health;
			}
		}
	}
	
	public void setTile(Tile tile, Level level, int x, int y) {
		setTile(tile);
		if (tile != null) {
			tile.onPlace(x, y, level);
		}
		// An object with a list of allowed tiles is destroyed, with drops, when the new tile is
		// not in that list; a null list skips the check, so any tile is kept.
		if (this.object != null && this.object.canBePlacedOn() != null) {
			Tile[] place = this.object.canBePlacedOn();
			boolean match = false;
			for (int i = 0; i < place.length; i++) {
				if (place[i].equals(tile)) {
					match = true;
					break;
				}
			}
			if (!match) {
				this.object.destroy(level, x, y, PlaceType.Object, true);
			}
		}
	}
	
	/**
	 * Unlike the two-argument form, null is always accepted here, so this removes an object
	 * whatever the tile; a newly placed object also gets its onPlace callback.
	 */
	public void setObject(TileObject object, Level level, int x, int y) {
		if (supportsObject(object) || object == null) {
			this.object = object;
			this.objectAge = 0f;
			if (object != null) {
				this.objectHealth = object.health;
				object.onPlace(x, y, level);
			}
		}
	}
	
	public float getTileAge() {
		return this.tileAge;
	}
	
	public float getObjectAge() {
		return this.objectAge;
	}
	
	public boolean isSolid() {
		// The object's flag wins whenever an object exists, so a non-solid object on a solid tile
		// makes the cell report not solid.
		return this.object != null ? this.object.solid : this.tile.solid;
	}
	
	public boolean supportsObject(TileObject object) {
		return this.tile.supportsObject(object);
	}
	
	@Override
	public String toString() {
		return tile.id + "," + (object != null ? object.id : "null");
	}
	
	@Override
	public String save() {
		// Tile data and object data are joined by a dot, with a colon written in place of the
		// object part when the cell has none.
		return tile.save() + "." + (object != null ? object.save() : ":");
	}
	
	public Array<Entity> getEntities() {
		return this.entities;
	}
	
	@Override
	public void enter(Entity e, Level level, int x, int y) {
		this.entities.add(e);
		
		if (this.object != null) {
			this.object.enter(e, level, x, y);
		}
		this.tile.enter(e, level, x, y);
	}

	@Override
	public void exit(Entity e, Level level, int x, int y) {
		// Removal compares by reference, not equals; an entity that never entered is simply not
		// found.
		this.entities.removeValue(e, true);
		
		if (this.object != null) {
			this.object.exit(e, level, x, y);
		}
		if (this.tile != null) {
			this.tile.exit(e, level, x, y);
		}
	}

	@Override
	public void stepOn(Entity e, Level level, int x, int y) {
		if (this.object != null) {
			this.object.stepOn(e, level, x, y);
		}
		this.tile.stepOn(e, level, x, y);
	}
	
	@Override
	public void hit(Level level, Item item, int x, int y, PlaceType type) {
		if (this.object != null) {
			this.object.hit(level, item, x, y, PlaceType.Object);
		}
		else {
			this.tile.hit(level, item, x, y, PlaceType.Tile);
		}
	}
	
	@Override
	public boolean destroy(Level level, int x, int y, PlaceType type, boolean drops) {
		// the PlaceType param is not used
		return this.object != null ? this.object.destroy(level, x, y, PlaceType.Object, drops) : this.tile.destroy(level, x, y, PlaceType.Tile, drops);
	}

	@Override
	public void onInteractStart(int x) {
		if (this.object != null) {
			this.object.onInteractStart(x);
		}
		else {
			this.tile.onInteractStart(x);
		}
	}

	@Override
	public void onInteractFinish(int x) {
		if (this.object != null) {
			this.object.onInteractFinish(x);
		}
		else {
			this.tile.onInteractFinish(x);
		}
	}

	@Override
	public void onInteractCancel(int x) {
		if (this.object != null) {
			this.object.onInteractCancel(x);
		}
		else {
			this.tile.onInteractCancel(x);
		}
	}

	

	@Override
	public float getInteractSpeed() {
		return this.object != null ? this.object.getInteractSpeed() : this.tile.getInteractSpeed();
	}

	@Override
	public boolean isInteractable() {
		return this.object != null ? this.object.isInteractable() : this.tile.isInteractable();
	}

	@Override
	public InteractEvent createInteractEvent(Creature e, Level level, int x, int y) {
		return this.object != null ? this.object.createInteractEvent(e, level, x, y) : this.tile.createInteractEvent(e, level, x, y);
	}
	
	public PlaceType getPlaceType() {
		return this.object != null ? PlaceType.Object : PlaceType.Tile;
	}
	
	/**
	 * Tile and object damage use separate counters, each set from the piece's health when it is
	 * placed; the default branch fails only when assertions are enabled.
	 */
	public void subtractHealth(PlaceType type, int health) {
		switch (type) {
		case Tile:
			this.tileHealth -= health;
			break;
		case Object:
			this.objectHealth -= health;
			break;
		default:
			assert false;
			break;
		}
	}
	
	public Shape getShape(int x, int y) {
		return this.object != null ? this.object.getShape(x, y) : this.tile.getShape(x, y);
	}
	
	public int getHealth(PlaceType type) {
		switch (type) {
		case Tile:
			return this.tileHealth;
		case Object:
			return this.objectHealth;
		default:
			assert false;
			return 0;
		}
	}
	
	@Override
	public void touchedBy(Entity e) {
		if (this.object != null) {
			this.object.touchedBy(e);
		}
		else {
			this.tile.touchedBy(e);
		}
	}
	
	@Override
	public void onContact(Touchable touchable) {
	}
	
	@Override
	public float l_getX() {
		return this.x;
	}
	
	@Override
	public void l_setX(float x) {
		this.x = x;
	}
	
	@Override
	public float l_getY() {
		return this.y;
	}
	
	@Override
	public void l_setY(float y) {
		this.y = y;
	}
	
	@Override
	public float getLayerableY() {
		// Reports a position a quarter unit above the stored y, e.g. y = 3 gives 3.25.
		return l_getY() + 0.25f;
	}
	
	@Override
	public void layer(Batch batch, Matrix4 matrix) {
		getObject();
	}
	
	@Override
	public void reset() {
		// Position, ages, level and chunk are not cleared here; the ages are zeroed by the next
		// setTile or setObject.
		this.entities.clear();
		this.tile = null;
		this.object = null;
		this.tileHealth = 0;
		this.objectHealth = 0;
	}}
