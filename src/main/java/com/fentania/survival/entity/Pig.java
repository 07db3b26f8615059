/*
 * A passive animal that starts in the wander state and shows the first cell of the pig sprite
 * sheet. It reports id 3 and reacts to nearby creatures through the shared passive proximity
 * callback. Its drops come from the loot table it returns, and its frames come from the pig
 * animation set.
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

public class Pig extends Animal {
    public Pig() {
        super(1f,1f,GdxGame.PPM,GdxGame.PPM);
        this.setRegion(Resources.getInstance().e_pigMap.getRegions()[0][0]);
        this.stateMachine.changeState(new CreatureState.StateWander());
    }
    @Override
    public int getId() {
        return 3;
    }
    @Override
    public Proximity.ProximityCallback<Vector2> getProximityCallback() {
        return passiveCallback;
    }
    @Override
    public LootTable getLoot() {
        return Loot.getInstance().cowTable;
    }
    @Override
    public Animation[][][] getAnimations() {
        return Resources.getInstance().a_pigAnim;
    }
}
