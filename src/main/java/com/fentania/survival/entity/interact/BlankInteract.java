/*
 * Empty-handed interaction: after a fixed 0.25 second hold it hits the resolved tile with no item
 * and deals damage to each Creature among the owner's targets.
 */
package com.fentania.survival.entity.interact;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Array;
import com.fentania.survival.entity.Creature;
import com.fentania.survival.entity.Targetable;
import com.fentania.survival.level.util.Interactable;

public class BlankInteract extends InteractEvent{
	
	/**
	 * Defaults to 1 when the two-argument constructor is used.
	 */
	private int damage = 1;

	/**
	 * The interactSpeed argument is ignored; the duration is always 0.25.
	 */
	public BlankInteract(Creature creature, float interactSpeed) {
		super(Interactable.ITEM_INTERACT, creature, 0.25f);
	}
	
	public BlankInteract(Creature creature, float interactSpeed, int damage){
		this(creature, 0.25f);
		this.damage = damage;
	}

	@Override
	public void onStart(int x, int y) {
		
	}

	@Override
	public void onFinish(int x, int y) {
		// chunk is set by the base start() and is null when no chunk holds the tile.
		if (chunk != null){
			chunk.hit(creature.getLevel(), null, x, y, chunk.getPlaceType(x, y, false));
		}
		Array<Targetable> targets = creature.getTargets();
		for (int i = 0; i < targets.size; i++){
			if (targets.get(i) instanceof Creature){
				Creature c = (Creature)targets.get(i);
				creature.isFacing(c);
				c.hit(creature, damage);
			}
		}
	}

	@Override
	public void render(Batch batch) {
	}
	
}
