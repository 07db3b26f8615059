/*
 * A boss humanoid driven by three state objects that hand control to each other in a loop. Flee
 * runs from the player and fires orbs at it; warp then moves to the level centre and drops a bomb;
 * cast then fires rings of orbs before fleeing again. The states swap the active proximity
 * callback, which getProximityCallback returns. lastProximity rises every tick and resets when the
 * player is seen, telling flee when to shoot. On death it drops loot plus a talisman and informs a
 * BossLevel.
 */
package com.fentania.survival.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ai.fsm.State;
import com.badlogic.gdx.ai.msg.Telegram;
import com.badlogic.gdx.ai.steer.Proximity;
import com.badlogic.gdx.ai.steer.Steerable;
import com.badlogic.gdx.ai.steer.behaviors.Flee;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.fentania.survival.GdxGame;
import com.fentania.survival.entity.interact.InteractEvent;
import com.fentania.survival.item.Item;
import com.fentania.survival.item.Loot;
import com.fentania.survival.item.LootTable;
import com.fentania.survival.level.BossLevel;
import com.fentania.survival.util.Resources;

public class Wizard extends Humanoid {

    /**
     * Used while fleeing. Each sighting of the player resets lastProximity, so orbs are only fired
     * once the player has gone unseen for over 2 seconds. It re-enters flee only if another state
     * is active.
     */
    private Proximity.ProximityCallback<Vector2> fleeCallback = new Proximity.ProximityCallback<Vector2>() {

        @Override
        public boolean reportNeighbor(Steerable<Vector2> neighbor) {
            if(neighbor instanceof Player) {
                setTarget(neighbor);
                lastProximity = 0.0f;
                if(getStateMachine().getCurrentState() != fleeState) {
                    getStateMachine().changeState(fleeState);
                }
            }
            return false;
        }

    };

    /**
     * Used from construction and during warp. It starts the flee state only when no state is set
     * yet, so sightings during warp do not interrupt it. Unlike the flee callback, it returns true
     * for the player, counting it as a neighbour.
     */
    private Proximity.ProximityCallback<Vector2> defaultCallback = new Proximity.ProximityCallback<Vector2>() {
        @Override
        public boolean reportNeighbor(Steerable<Vector2> neighbor) {
            boolean b = false;

            if(neighbor instanceof Player) {
                setTarget(neighbor);

                if(getStateMachine().getCurrentState() == null) {
                    stateMachine.changeState(fleeState);
                }
                b = true;
            }
            return b;
        }

    };

    /**
     * This state's timers live in the anonymous object, one per Wizard. They use the graphics
     * frame delta rather than the delta passed to tick.
     */
    private State<Creature> fleeState = new State<Creature>() {
        private float fleeTime = 0.0f;
        private float fleeDuration = 5;

        @Override
        public void enter(Creature entity) {
            // Flees from the current target, so a target must already be set; both callbacks set
            // it before changing state.
            entity.setCurrentBehaviour(new Flee<>(entity, entity.getTarget()));
            currentCallback = fleeCallback;
            fleeTime = 0;
        }

        @Override
        public void update(Creature entity) {
            fleeTime += Gdx.graphics.getDeltaTime();
            // Each update while the player is unseen requests a new half-second interaction. Its
            // finish spawns an Orb one unit from the wizard, toward the target.
            if(lastProximity > 2) {
                entity.interact(new InteractEvent(0,entity,0.5f) {
                    @Override
                    public void onStart(int x, int y) {

                    }

                    @Override
                    public void onFinish(int x,int y) {
                        float dX = creature.getTarget().getPosition().x - creature.getX();
                        float dY = creature.getTarget().getPosition().y - creature.getY();
                        float angle = MathUtils.atan2(dY,dX);
                        float aX = MathUtils.cos(angle);
                        float aY = MathUtils.sin(angle);
                        creature.getLevel().spawn(new Orb(creature,(Creature) creature.getTarget()),creature.getX()+aX,creature.getY()+aY);
                    }

                    @Override
                    public void render(Batch batch) {

                    }
                });
            }
            // After 5 seconds of fleeing, the wizard warps.
            if(fleeTime >= fleeDuration) {
                entity.getStateMachine().changeState(warpState);
            }

        }

        @Override
        public void exit(Creature entity) {
            fleeTime = 0;
        }

        @Override
        public boolean onMessage(Creature entity, Telegram telegram) {
            return false;
        }
    };

    private State<Creature> warpState = new State<Creature>() {
        private final static float WARP_TIME = 1;

        @Override
        public void enter(Creature entity) {
            // Movement stays off until exit.
            entity.setCanMove(false);
            currentCallback = defaultCallback;
        }

        @Override
        public void update(Creature entity) {
            // Targets the level centre, for example 25, 15 on a 50 by 30 level. Finishing the warp
            // switches to casting and leaves a Bomb at the wizard's position.
            entity.interact(new InteractEvent.WarpInteract(0,entity,WARP_TIME,entity.getLevel().getWidth()/2,entity.getLevel().getHeight()/2) {
                @Override
                public void onFinish(int x, int y) {
                    super.onFinish(x, y);
                    entity.getStateMachine().changeState(castState);
                    entity.getLevel().spawn(new Bomb(),entity.getX(),entity.getY());
                }
            });

        }

        @Override
        public void exit(Creature entity) {
            entity.setCanMove(true);
        }

        @Override
        public boolean onMessage(Creature entity, Telegram telegram) {
            return false;
        }
    };

    private State<Creature> castState = new State<Creature>() {
        private float castTime = 0;
        private final float castDuration = 6;

        @Override
        public void enter(Creature entity) {
            // The wizard stands still for the whole 6 second cast.
            entity.setCanMove(false);
            castTime = 0;
        }

        @Override
        public void update(Creature entity) {
            castTime += Gdx.graphics.getDeltaTime();

            // A ring interaction is requested on every update with the current offset; the ring
            // angle only changes between casts.
            entity.interact(new CircularCastInteract(0,entity,1.0f,degreesOffset));

            if(castTime >= castDuration) {
                entity.getStateMachine().changeState(fleeState);
            }
        }

        @Override
        public void exit(Creature entity) {
            entity.setCanMove(true);
            // Each cast is rotated 45 degrees from the previous one, so rings start at 0, then 45,
            // then 90 degrees, and so on.
            degreesOffset+=45;
        }

        @Override
        public boolean onMessage(Creature entity, Telegram telegram) {
            return false;
        }
    };

    /**
     * Seconds since fleeCallback last saw the player.
     */
    private float lastProximity = 0.0f;
    private int degreesOffset = 0;

    private Proximity.ProximityCallback<Vector2> currentCallback;

    public Wizard() {
        super(1, 1, GdxGame.PPM, GdxGame.PPM);
        // Health and maxHealth are set directly to 100. proximityRadius is doubled and pushed to
        // the proximity object, which otherwise keeps its earlier radius.
        hitRadius = 1;
        health = 100;
        maxHealth = 100;
        proximityRadius *= 2;
        proximity.setRadius(proximityRadius);
        currentCallback = defaultCallback;
    }

    @Override
    public void tick(float delta, float alpha) {
        super.tick(delta, alpha);
        lastProximity += delta;
    }

    @Override
    public Proximity.ProximityCallback<Vector2> getProximityCallback() {
        return currentCallback;
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public LootTable getLoot() {
        return Loot.getInstance().wizardTable;
    }

    @Override
    public void onDeath() {
        // Nothing is dropped unless the wizard is in a level.
        if(getLevel() != null) {
            ItemEntity.spawnItem(getLevel(),getLoot().getRandomItem(),getX(),getY());
            ItemEntity.spawnItem(getLevel(), Item.r_talisman,getX(),getY());
            if(getLevel() instanceof BossLevel) {
                ((BossLevel)getLevel()).die();
            }
        }
    }

    @Override
    public Animation[][][] getAnimations() {
        return Resources.getInstance().a_wizardAnim;
    }

    /**
     * Spreads six orbs over interactTime, one every interactTime/6 seconds, turning ROTATION
     * degrees between shots. With interactTime 1 and degrees 45, orbs leave at 45, 105, 165, 225,
     * 285 and 345 degrees about every 0.167 s, forming a full ring.
     */
    private static class CircularCastInteract extends InteractEvent {
        private  static final int ROTATION = 60;

        private float castTime;
        private int numProjectiles = 6;
        private int degrees;
        private float timePerProjectile;

        public CircularCastInteract(int id, Creature creature, float interactTime, int degrees) {
            super(id,creature,interactTime);
            this.degrees = degrees;
            this.timePerProjectile = interactTime/numProjectiles;
        }

        @Override
        public void onStart(int x, int y) {

        }

        @Override
        public void tick(float delta) {
            super.tick(delta);
            castTime += delta;
            // At most one orb fires per tick. castTime restarts at zero, so leftover time from a
            // long frame is dropped rather than caught up.
            if(castTime >= timePerProjectile) {
                float angle = degrees * MathUtils.degRad;
                float x = MathUtils.cos(angle);
                float y = MathUtils.sin(angle);
                // Orbs start 1.3 units from the wizard's centre along the shot angle and travel
                // along that unit vector.
                creature.getLevel().spawn(new Orb(new Vector2(x,y)),creature.getX()+x*1.3f+creature.getWidth()/2f,creature.getY()+1.3f*y+creature.getHeight()/2f);
                castTime = 0;
                degrees += ROTATION;
            }

        }

        @Override
        public void onFinish(int x, int y) {

        }

        @Override
        public void render(Batch batch) {

        }
    }
}
