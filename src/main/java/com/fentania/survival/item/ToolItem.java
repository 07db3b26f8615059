/*
 * Defines a tool item whose tool type decides both its use animation and what happens when a use
 * finishes. The constructor maps spear to a thrust and every other type to a swing.
 * createInteractEvent then builds an anonymous ItemInteract for each type: hoe tills ground, bow
 * spends an arrow and fires, gun fires a laser, rod runs a fishing bite timer, and any other type
 * falls back to the base item event. doCost is static so the bow event can check ammunition
 * against the creature's inventory before it spawns anything.
 */
package com.fentania.survival.item;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.fentania.survival.GdxGame;
import com.fentania.survival.entity.Arrow;
import com.fentania.survival.entity.Creature;
import com.fentania.survival.entity.Humanoid;
import com.fentania.survival.entity.ItemEntity;
import com.fentania.survival.entity.Laser;
import com.fentania.survival.entity.interact.InteractEvent;
import com.fentania.survival.entity.interact.ItemInteract;
import com.fentania.survival.level.Chunk;
import com.fentania.survival.level.tile.Tile;
import com.fentania.survival.util.Resources;

public class ToolItem extends Item {

	protected ToolType type;

	protected int physicalDamage;
	protected int toolDamage;

	/**
	 * Runs the nine-argument setup, then overwrites its default speed of 0.2; createInstance uses
	 * this form so that copies keep the source item's speed.
	 */
	public ToolItem(int id, String name, Quality quality, String description, ItemType[] types, int[] cd, ToolType type, int physicalDamage, int toolDamage, float interactSpeed) {
		this(id, name, quality, description, types, cd, type, physicalDamage, toolDamage);
		this.interactSpeed = interactSpeed;
	}

	public ToolItem(int id, String name, Quality quality, String description, ItemType[] types, int[] cd, ToolType type, int physicalDamage, int toolDamage) {
		super(id, name, quality, description, types, cd, 1);
		this.type = type;
		this.physicalDamage = physicalDamage;
		this.toolDamage = toolDamage;
		this.interactSpeed = 0.2f;
		// Only spear thrusts; every other type swings and sets origin {3, 4} for that swing, while
		// spear leaves origin unchanged here.
		switch (type) {
		case spear:
			interactType = Humanoid.InteractType.thrust;
			break;
		default:
			interactType = Humanoid.InteractType.swing;
			origin = new int[] {3, 4};
			break;
		}
	}

	public ToolType getType() {
		return type;
	}

	@Override
	public InteractEvent createInteractEvent(final Creature creature) {
		InteractEvent ie;
		switch (type) {
		case hoe:
			ie = new ItemInteract(creature, createInstance(1)) {

				@Override
				public void onFinish(int xt, int yt) {
					// Only grass or dirt can be tilled: any object on the tile is destroyed first,
					// then the tile becomes fertile dirt, and other tiles are left alone.
					if (chunk.getTile(xt, yt, false).equals(Tile.grassTile) || chunk.getTile(xt, yt, false).equals(Tile.dirtTile)) {
						if (chunk.getObject(xt, yt, false) != null) {
							chunk.getObject(xt, yt, false).destroy(creature.getLevel(), xt, yt, PlaceType.Object, true);
						}
						creature.getLevel().setTile(PlaceType.Tile, Tile.fertileDirtTile, xt, yt, true);
					}
				}
			};
			break;
		case bow:
			ie = new ItemInteract(creature, this) {

				@Override
				public void onStart(int xt, int yt) {
					super.onStart(xt, yt);
				}

				@Override
				public void onFinish(int xt, int yt) {
					// For the bow ids one arrow is removed at release, not when the draw starts;
					// with no arrow in the inventory the interaction is cancelled and nothing
					// spawns.
					if (!ToolItem.doCost(ToolItem.this, creature)) {
						onCancel(xt, yt);
						return;
					}
					Vector2 dir = creature.directionToVector();
					// Spawns 0.75 units ahead along the facing vector, in front of the body
					// centre; for example, a body at (10, 5) facing (1, 0) gives (10.75, 5).
					creature.getLevel().spawn(new Arrow(dir), creature.getBody().getPosition().x + 0.75f * dir.x, creature.getBody().getPosition().y + 0.75f * dir.y);
				}

				@Override
				public boolean drawCastBar() {
					return true;
				}
			};
			break;
		case gun:
			ie = new ItemInteract(creature, this) {

				@Override
				public float getSpeed() {
					return super.getSpeed();
				}

				@Override
				public void onFinish(int xt, int yt) {
					// Fires with no ammunition check, unlike the bow, and requests a hit sound on
					// every shot.
					Vector2 dir = creature.directionToVector();
					creature.getLevel().spawn(new Laser(dir), creature.getBody().getPosition().x + 0.75f * dir.x, creature.getBody().getPosition().y + 0.75f * dir.y);
					GdxGame.requestSoundPlay(Resources.getInstance().s_hit1);
				}
			};
			break;
		case rod:
			ie = new ItemInteract(creature, this) {
				private Sprite sprite;
				// cancelling marks an open bite window that lasts cancelDuration seconds, and
				// cancelTime counts time inside that window.
				private float cancelTime = 0, cancelDuration = 0.4f;
				private boolean cancelling = false;

				@Override
				public void init() {
					sprite = new Sprite(Resources.getInstance().assetMap.getRegions()[7][8]);
					sprite.setSize(1f, 1f);
					sprite.setOrigin(sprite.getWidth() / 4f, sprite.getHeight() / 4f);
				}

				@Override
				public void onStart(int xt, int yt) {
					super.onStart(xt, yt);
					boolean valid = false;
					if (creature.getLevel() != null) {
						Chunk chunk = creature.getLevel().getChunkFromTile(xt, yt);
						// A cast only counts on a water tile in a loaded chunk; a null level or
						// chunk also cancels at once, and because no bite window is open yet, no
						// loot is given.
						if (chunk != null && chunk.getTile(xt, yt, false).equals(Tile.waterTile)) {
							valid = true;
						}
					}
					sprite.setPosition(xt + 0.25f, yt + 0.25f);
					if (!valid) {
						onCancel(xt, yt);
					}
				}

				@Override
				public void onCancel(int xt, int yt) {
					super.onCancel(xt, yt);
					// Cancelling while a bite window is open lands a catch; cancelling outside the
					// window just ends the cast.
					if (cancelling && cancelTime < cancelDuration) {
						success(xt, yt);
					}
				}

				@Override
				public void tick(float delta) {
					super.tick(delta);
					// Sways the float sideways on every tick and bobs it faster vertically during
					// a bite.
					sprite.setX(sprite.getX() + (MathUtils.sin(interactTime * 4f) / 128f));
					if (cancelling) {
						sprite.setY(sprite.getY() + (MathUtils.sin(interactTime * 20f) / 32f));
					}
					// random(250) returns 0 to 250 inclusive, so each tick with no open window has
					// a 1 in 251 chance of starting a bite.
					if (MathUtils.random(250) == 0 && !cancelling) {
						cancelling = true;
					}
					if (cancelling) {
						cancelTime += delta;
						// Once the window passes 0.4 seconds it closes and resets, so a later roll
						// can open another one.
						if (cancelTime > cancelDuration) {
							cancelling = false;
							cancelTime = 0;
						}
					}
				}

				@Override
				public void render(Batch batch) {
					super.render(batch);
					if (valid) {
						sprite.draw(batch);
					}
				}

				@Override
				public void onFinish(int xt, int yt) {
					super.onFinish(xt, yt);
				}

				private void success(int x, int y) {
					if (creature.getLevel() != null) {
						// Each catch rolls the fishing table once and drops every rolled item at
						// the tile's quarter offset, the same spot where the float was placed.
						Array<Item> drops = getDrops().getRandomLootTable();
						for (int i = 0; i < drops.size; i++) {
							ItemEntity.spawnItem(creature.getLevel(), drops.get(i), x + 0.25f, y + 0.25f);
						}
					}
				}

				private LootTable getDrops() {
					return Loot.getInstance().fishingTable;
				}
			};
			break;
		default:
			ie = super.createInteractEvent(creature);
			break;
		}
		return ie;
	}

	@Override
	public ToolItem createInstance() {
		return new ToolItem(id, name, quality, description, types, cd, type, physicalDamage, toolDamage, interactSpeed);
	}

	@Override
	public ToolItem createInstance(int count) {
		return new ToolItem(id, name, quality, description, types, cd, type, physicalDamage, toolDamage, interactSpeed);
	}

	public int getPhysicalDamage() {
		return physicalDamage;
	}

	public int getToolDamage() {
		return toolDamage;
	}

	public static boolean doCost(Item item, Creature creature) {
		// Only the two bow ids cost anything; any other item passes with no change to the
		// inventory.
		if (item.id == tool_bow.id || item.id == tool_bowBone.id) {
			if (creature.getInventory().hasItem(e_arrow)) {
				creature.getInventory().removeItem(e_arrow);
			} else {
				return false;
			}
		}
		return true;
	}

}
