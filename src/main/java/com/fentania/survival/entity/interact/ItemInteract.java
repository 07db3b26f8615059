/*
 * Animates a held item's sprite beside a creature during a timed interaction and applies the
 * item's effects when the interaction ends. The constructor selects a starting rotation, an
 * optional mirror flip and a position offset from the item's interact type and the creature's
 * facing. Each tick spins the sprite by rotMod, slides it forward for thrusts and re-anchors it to
 * the creature. onFinish hits tiles and targets according to the item's class, then calls the
 * item's own interact.
 */
package com.fentania.survival.entity.interact;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.fentania.survival.entity.Creature;
import com.fentania.survival.entity.Humanoid;
import com.fentania.survival.entity.Targetable;
import com.fentania.survival.item.Consumable;
import com.fentania.survival.item.FoodItem;
import com.fentania.survival.item.Item;
import com.fentania.survival.item.Placeable;
import com.fentania.survival.item.ToolItem;
import com.fentania.survival.level.Chunk;
import com.fentania.survival.level.tile.Tile;
import com.fentania.survival.level.util.Interactable;

public class ItemInteract extends InteractEvent{
	
	/**
	 * Rotation in degrees per second, set to 40 / interactSpeed so a swing turns 40 degrees in
	 * total. For interactSpeed 0.5 that is 80 degrees per second, or 8 degrees on a 0.1 second
	 * tick.
	 */
	private float rotMod = 0;
	private float size = .75f;
	/**
	 * True only for thrust, which makes tick push the offset along the facing direction.
	 */
	private boolean move = false;
	
	private Item item;
	/**
	 * Sprite position relative to the creature's coordinates, applied again on every tick.
	 */
	protected Vector2 offset;

	public ItemInteract(Creature creature, Item item) {
		super(Interactable.ITEM_INTERACT, creature, item.getInteractSpeed());
		this.item = item;
		sprite = new Sprite(item.getTexture());
		offset = new Vector2(0, 0);
		float rotation = 40;
		switch (item.getInteractType()){
		case swing:
			switch (creature.getDirection()){
			case Creature.DOWN:
				sprite.setRotation(0);
				rotMod = rotation/interactSpeed;
				offset = new Vector2(item.origin[0]/4.5f, 0);
				break;
			case Creature.LEFT:
				sprite.setRotation(-45);
				sprite.setScale(-1, 1);
				rotMod = -(rotation/interactSpeed);
				offset = new Vector2(item.origin[0]/15+.1f, .1f);
				break;
			case Creature.RIGHT:
				sprite.setRotation(45);
				rotMod = rotation/interactSpeed;
				offset = new Vector2(item.origin[0]/5, .1f);
				break;
			case Creature.UP:
				sprite.setRotation(225);
				sprite.setScale(-1, 1);
				rotMod = -(rotation/interactSpeed);
				offset = new Vector2(item.origin[0]/4.5f, .1f);
				break;
			// An unrecognised direction leaves rotMod at 0 and the offset at (0, 0).
			default:
				rotMod = 0;
				break;
			}
			break;
		// Thrust sets only a fixed angle; rotMod stays 0, so the sprite slides without spinning.
		case thrust:
			move = true;
			switch (creature.getDirection()){
			case Creature.DOWN:
				sprite.setRotation(225);
				offset = new Vector2(item.origin[0]/20, -.4f);
				break;
			case Creature.LEFT:
				sprite.setRotation(135);
				offset = new Vector2(-item.origin[0]/20, 0);
				break;
			case Creature.RIGHT:
				sprite.setRotation(315);
				offset = new Vector2(item.origin[0]/15, 0);
				break;
			case Creature.UP:
				sprite.setRotation(45);
				offset = new Vector2(item.origin[0]/20, .3f);
				break;
			default:
				rotMod = 0;
				break;
			}
			break;
		// Hold and consume only position the sprite and never rotate it.
		case hold:
			switch (creature.getDirection()){
			case Creature.DOWN:
				offset = new Vector2(item.origin[0]/21, -.15f);
				break;
			case Creature.LEFT:
				offset = new Vector2(item.origin[0]/32, -item.origin[1]/50);
				break;
			case Creature.RIGHT:
				offset = new Vector2(item.origin[0]/100, -item.origin[1]/50);
				break;
			case Creature.UP:
				offset = new Vector2(item.origin[0]/10, 0);
				break;
			default:
				rotMod = 0;
				break;
			}
			break;
		case consume:
			switch (creature.getDirection()){
			case Creature.DOWN:
				offset = new Vector2(item.origin[0]/21, -.15f);
				break;
			case Creature.LEFT:
				offset = new Vector2(item.origin[0]/32, -item.origin[1]/50);
				break;
			case Creature.RIGHT:
				offset = new Vector2(item.origin[0]/100, -item.origin[1]/50);
				break;
			case Creature.UP:
				offset = new Vector2(item.origin[0]/21, 0);
				break;
			default:
				rotMod = 0;
				break;
			}
			break;
		default:
			break;
		}
		// The sprite is a 0.75 by 0.75 square placed at the creature's position plus the offset.
		sprite.setBounds(creature.getX() + offset.x, creature.getY() + offset.y, size, size);
		// The pivot follows the item's origin scaled by size, so rotation turns around that point.
		sprite.setOrigin((item.origin[0]/16) * size, (item.origin[1]/16) * size);
	}

	@Override
	public void onStart(int x, int y) {
		
	}

	@Override
	public void onFinish(int x, int y) {
		// x and y come from the base start(), so they point at the creature's own tile when an
		// object stands there.
		Chunk chunk = creature.getLevel().getChunkFromTile(x, y);
		// Tools hit the tile with the item and damage targets by their physical damage.
		if (item instanceof ToolItem) {
			if (chunk != null){
				chunk.hit(creature.getLevel(), item, x, y, chunk.getPlaceType(x, y, false));
			}
			Array<Targetable> targets = creature.getTargets();
			for (int i = 0; i < targets.size; i++){
				if (targets.get(i) instanceof Creature){
					Creature c = (Creature)targets.get(i);
					creature.isFacing(c);
					c.hit(creature, ((ToolItem) item).getPhysicalDamage());
				}
			}
		}else if (!(item instanceof FoodItem || item instanceof Placeable)){
			if (chunk != null){
				chunk.hit(creature.getLevel(), null, x, y, chunk.getPlaceType(x, y, false));
				Array<Targetable> targets = creature.getTargets();
				for (int i = 0; i < targets.size; i++){
					if (targets.get(i) instanceof Creature){
						Creature c = (Creature)targets.get(i);
						creature.isFacing(c);
						c.hit(creature, 1);
					}
				}
			}			
		}
		// Using an empty bucket on water swaps it for a full one.
		if (item.equals(Item.bucket_empty) && chunk != null && chunk.getTile(x, y, false).equals(Tile.waterTile)){
			creature.getInventory().removeItem(Item.bucket_empty);
			creature.addItem(Item.bucket_full);
		}
		// The interact tile is read again here, so item.interact can receive a different tile from
		// the x and y used above.
		Vector2 pos = creature.getInteractTilePos();
		int tX = (int)pos.x;
		int tY = (int)pos.y;
		if (item.interact(creature, tX, tY, creature.getLevel())){
			// Consumables are removed only when interact reports success.
			if (item instanceof Consumable){
				creature.getInventory().removeItem(item);
			}
		}
	}

	@Override
	public void tick(float delta) {
		super.tick(delta);
		float deltaRotMod = rotMod*delta;
		Vector2 dir = creature.directionToVector();
		// Thrust moves 1 unit per second; a 0.5 second thrust shifts the sprite 0.5 units.
		if (move){
			offset.x += dir.x * 1f*delta;
			offset.y += dir.y * 1f*delta;
		}
		// Subtracting means a positive rotMod lowers the angle; LEFT and UP pair a negative rotMod
		// with a mirrored sprite.
		sprite.setRotation(sprite.getRotation() - deltaRotMod);
		sprite.setPosition(creature.getX() + offset.x, creature.getY() + offset.y);
	}

	@Override
	public void render(Batch batch) {
		// Nothing is drawn before the first tick that leaves the event unfinished.
		if (valid){
			sprite.draw(batch);
		}
	}
	
	public Item getItem(){
		return item;
	}
	
	@Override
	public Humanoid.InteractType getInteractType(){
		// Reports the item's own type instead of the base class's hold.
		return getItem().getInteractType();
	}

}
