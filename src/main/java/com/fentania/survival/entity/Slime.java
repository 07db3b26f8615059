/*
 * A wandering animal that fights back. It uses the passive proximity callback, but being hit by a
 * creature makes it target that creature and switch to pursue-and-attack. It always reports that
 * it can interact, has id 5, and drops from the slime loot table.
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

public class Slime extends Animal {
    public Slime() {
        super(1f,1f,GdxGame.PPM,GdxGame.PPM);
        this.setRegion(Resources.getInstance().e_slimeMap.getRegions()[0][0]);
        this.stateMachine.changeState(new CreatureState.StateWander());
    }

    @Override
    public void hit(Creature creature, int damage) {
        super.hit(creature, damage);
        // A hit without a source creature still goes through super.hit but leaves the current
        // state alone.
        if(creature != null) {
            setTarget(creature);
            stateMachine.changeState(new CreatureState.StatePursueAndAttack());
        }
    }

    @Override
    public boolean canInteract() {
        return true;
    }

    @Override
    public int getId() {
        return 5;
    }

    @Override
    public Proximity.ProximityCallback<Vector2> getProximityCallback() {
        return passiveCallback;
    }

    @Override
    public LootTable getLoot() {
        return Loot.getInstance().slimeTable;
    }

    @Override
    public Animation[][][] getAnimations() {
        return Resources.getInstance().a_slimeAnim;
    }
}
