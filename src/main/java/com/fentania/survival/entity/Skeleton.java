/*
 * A hostile humanoid that wanders until its proximity callback sees a Player. It then targets that
 * player and switches to the skeleton state. It can swim and uses the skeleton animation set.
 */
package com.fentania.survival.entity;

import com.badlogic.gdx.ai.steer.Proximity;
import com.badlogic.gdx.ai.steer.Steerable;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Vector2;
import com.fentania.survival.GdxGame;
import com.fentania.survival.entity.ai.CreatureState;
import com.fentania.survival.util.Resources;

public class Skeleton extends Humanoid {

    public Proximity.ProximityCallback<Vector2> callBack = new Proximity.ProximityCallback<Vector2>() {
        @Override
        public boolean reportNeighbor(Steerable<Vector2> neighbor) {
            if (neighbor instanceof Player) {
                setTarget(neighbor);
                // Changes state only when not already in a SkeletonState, so repeated sightings do
                // not restart it. The target is still updated on every sighting.
                if (!(getStateMachine().getCurrentState() instanceof CreatureState.SkeletonState)) {
                    getStateMachine().changeState(new CreatureState.SkeletonState());
                }
            }
            // Returning false means the neighbour is not counted by the proximity query.
            return false;
        }
    };
    
    public Skeleton() {
        super(1,1,GdxGame.PPM,GdxGame.PPM);
        stateMachine.changeState(new CreatureState.StateWander());
    }

    
    @Override
    public Animation[][][] getAnimations() {
        return Resources.getInstance().a_skeletonAnim;
    }
    
    @Override
    public Proximity.ProximityCallback<Vector2> getProximityCallback() { return callBack;}
    
    @Override
    public int getId() {
        return 0;
    }
    
    @Override
    public boolean canSwim() {
        return true;
    }

}
