/*
 * A solid object linking a source level and position to a target one, where finishing an
 * interaction with it hands this warp to the game world's transitionLevel. Its type picks the
 * sprite among stairs, rope and ladder, up or down, and save and createInstance carry its fields
 * as ten values separated by question marks.
 */
package com.fentania.survival.level.tile;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.fentania.survival.entity.Creature;
import com.fentania.survival.entity.interact.InteractEvent;
import com.fentania.survival.entity.interact.TileInteract;
import com.fentania.survival.item.Item;
import com.fentania.survival.level.Chunk;
import com.fentania.survival.level.Level;
import com.fentania.survival.util.Resources;

public class WarpTile extends TileObject {
	
	public static final int STAIRS_DOWN = 1;
	public static final int STAIRS_UP = 2;
	public static final int ROPE_DOWN = 3;
	public static final int ROPE_UP = 4;
	public static final int LADDER_DOWN = 5;
	public static final int LADDER_UP = 6;
	
	public int sourceId;
	public int sX;
	public int sY;
	/**
	 * Target fields start at -1 until assigned, for example by createInstance.
	 */
	public int targetId = -1;
	public int tX = -1;
	public int tY = -1;
	public int type;
	public int targetType = -1;
	public int depth;
	public boolean respawn;

	public WarpTile(int id, int sourceId, int sX, int sY, int type, int depth) {
		super(id, new int[] {0, 11}, true, false);
		this.sourceId = sourceId;
		this.sX = sX;
		this.sY = sY;
		this.type = type;
		this.depth = depth;
	}
	
	@Override
	public void render(Batch batch, int x, int y, int iX, int iY, Level level, Chunk chunk) {
		// The two up variants draw one unit wide and two tall, reaching above the cell; an unknown
		// type draws nothing.
		switch (type) {
		case STAIRS_DOWN:
			batch.draw(Resources.getInstance().terrainMap.getRegions()[24][0], x, y, 1f, 1f);
			break;
		case STAIRS_UP:
			batch.draw(Resources.getInstance().terrainMap.getRegions()[24][1], x, y, 1f, 1f);
			break;
		case ROPE_DOWN:
			batch.draw(Resources.getInstance().terrainMap.getRegions()[24][5], x, y, 1f, 1f);
			break;
		case ROPE_UP:
			batch.draw(Resources.getInstance().ropeUpTex, x, y, 1f, 2f);
			break;
		case LADDER_DOWN:
			batch.draw(Resources.getInstance().terrainMap.getRegions()[24][4], x, y, 1f, 1f);
			break;
		case LADDER_UP:
			batch.draw(Resources.getInstance().ladderUpTex, x, y, 1f, 2f);
			break;
		default:
			break;
		}
	}
	
	@Override
	public Item.ToolType[] getPreferredTools() {
		return new Item.ToolType[0];
	}

	@Override
	public boolean isInteractable() {
		return true;
	}

	@Override
	public InteractEvent createInteractEvent(Creature e, Level level, int x, int y) {
		// The anonymous event captures level and this warp, so the transition gets the exact
		// instance the creature interacted with.
		return new TileInteract(TILE_INTERACT, e, level, this, x, y, this.getInteractSpeed()) {
			@Override
			public void onFinish(int x, int y) {
				level.getGameWorld().transitionLevel(WarpTile.this);
			}
		};
	}
	
	@Override
	public Tile createInstance(String s) {
		// The question mark is escaped because split takes a regex. Fields are read in the order
		// save writes them, e.g. 1?4?5?2?7?8?1?1?false?2 gives source level 1 at (4,5), target 2
		// at (7,8), type STAIRS_DOWN, depth 1, no respawn, target type 2. Fewer than ten fields,
		// or a non-number in a numeric field, throws.
		String[] data = s.split("\\?");
		int sourceId = Integer.parseInt(data[0]);
		int sX = Integer.parseInt(data[1]);
		int sY = Integer.parseInt(data[2]);
		int targetId = Integer.parseInt(data[3]);
		int tX = Integer.parseInt(data[4]);
		int tY = Integer.parseInt(data[5]);
		int type = Integer.parseInt(data[6]);
		int depth = Integer.parseInt(data[7]);
		boolean respawn = Boolean.parseBoolean(data[8]);
		int targetType = Integer.parseInt(data[9]);
		WarpTile tile = new WarpTile(warpTile.id, sourceId, sX, sY, type, depth);
		tile.targetId = targetId;
		tile.tX = tX;
		tile.tY = tY;
		tile.depth = depth;
		tile.respawn = respawn;
		tile.targetType = targetType;
		return tile;
	}
	
	@Override
	public String save() {
		String save = super.save();
		// The ten fields follow the base data directly, with no separator before sourceId.
		return save + sourceId + "?" + sX + "?" + sY + "?" + targetId + "?" + tX + "?" + tY + "?" + type + "?" + depth + "?" + respawn + "?" + targetType;
	}

}
