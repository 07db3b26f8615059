/*
 * Passive animal like Chicken, but with cow sprites, cow animations, the cow loot table and id 2.
 */
package com.fentania.survival.entity;

import com.badlogic.gdx.ai.steer.Proximity;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Vector2;
import com.fentania.survival.GdxGame;
import com.fentania.survival.entity.ai.CreatureState;
import com.fentania.survival.item.Loot;
import com.fentania.survival.item.LootTable;
import com.fentania.survival.util.Resources;

public class Cow extends Animal {

    public Cow() {
        super(1f, 1f, GdxGame.PPM, GdxGame.PPM);
        setRegion(Resources.getInstance().e_cowMap.getRegions()[0][0]);
        // Wandering is the starting state until a hit switches it to fleeing.
        stateMachine.changeState(new CreatureState.StateWander());
    }

    @Override
    public int getId() {
        return 2;
    }

	@Override
	public Proximity.ProximityCallback<Vector2> getProximityCallback() {
		return Animal.passiveCallback;
	}

	@Override
	public LootTable getLoot() {
		return Loot.getInstance().cowTable;
	}

	@Override
	public Animation[][][] getAnimations() {
		return Resources.getInstance().a_cowAnim;
	}
}
