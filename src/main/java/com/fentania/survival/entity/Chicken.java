/*
 * Passive animal that starts wandering, flees from attackers and from zombies, uses the chicken
 * animations and drops from the chicken loot table.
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

public class Chicken extends Animal {

    public Chicken() {
        // Placed at (1, 1) with a one-tile sprite of PPM by PPM.
        super(1f, 1f, GdxGame.PPM, GdxGame.PPM);
        setRegion(Resources.getInstance().e_chickenMap.getRegions()[0][0]);
        stateMachine.changeState(new CreatureState.StateWander());
    }

    @Override
    public int getId() {
        // Id 4 sets chickens apart from cows, which use 2.
        return 4;
    }

    @Override
    public LootTable getLoot() {
        return Loot.getInstance().chickenTable;
    }

    @Override
    public Proximity.ProximityCallback<Vector2> getProximityCallback() {
        return Animal.passiveCallback;
    }

	@Override
	public Animation[][][] getAnimations() {
		return Resources.getInstance().a_chickenAnim;
	}
}
