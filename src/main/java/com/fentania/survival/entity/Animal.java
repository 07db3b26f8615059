/*
 * Base for passive animals built on Creature: it wires animations from the subclass, makes the
 * animal flee from whoever hits it, and removes it once it has no chunk. initBody gives each
 * animal a small solid circle plus a sensor circle used as hit bounds. generateAnimationFrames
 * turns a sprite sheet of rows per direction into the idle, walk, swim and interact animation sets
 * that subclasses return from getAnimations.
 */
package com.fentania.survival.entity;

import com.badlogic.gdx.ai.steer.Proximity;
import com.badlogic.gdx.ai.steer.Steerable;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.fentania.survival.entity.ai.CreatureState;
import com.fentania.survival.entity.interact.BlankInteract;
import com.fentania.survival.entity.interact.InteractEvent;
import com.fentania.survival.level.util.HitBounds;

public abstract class Animal extends Creature {
	
	/**
	 * Shared by the passive subclasses; the callback reports a neighbour only when it is a Zombie,
	 * so other steerables are ignored.
	 */
	public static Proximity.ProximityCallback<Vector2> passiveCallback = new Proximity.ProximityCallback<Vector2>() {
		@Override
		public boolean reportNeighbor(final Steerable<Vector2> neighbor) {
			return (neighbor instanceof Zombie);
		}
	};
	
	public Animal(float posX, float posY, float spriteWidth, float spriteHeight) {
		super(posX, posY, spriteWidth, spriteHeight);
		// getAnimations runs here during construction, before subclass fields are set, so
		// implementations must not depend on their own instance fields.
		animations = getAnimations();
		setAnimation(IDLE_ANIM);
	}
	
	@Override
	public void hit(Creature creature, int amount) {
		super.hit(creature, amount);
		// A null attacker, as Arrow passes, still deals damage but leaves the target and the state
		// unchanged.
		if(creature != null) {
			setTarget(creature);
			stateMachine.changeState(new CreatureState.StateFlee());
		}
	}
	
	@Override
	public void tick(float delta, float tickRate) {
		super.tick(delta, tickRate);
		// An animal outside any loaded chunk is dropped from the level.
		if(currentChunk == null) remove();
	}
	
	@Override
	public void drawTexture(Batch batch) {
		// The current animation set is indexed by direction and looped at animTime.
		batch.draw((TextureRegion) getCurrentAnimation()[getDirection()].getKeyFrame(animTime,true),getX(),getY(),getWidth(),getHeight());
	}
	
	@Override
	public void initBody(World world) {
		BodyDef def = new BodyDef();

		def.type = BodyDef.BodyType.DynamicBody;
		def.position.set(getX(), getY());
		
		CircleShape shape = new CircleShape();
		shape.setRadius(0.15f);
		
		CircleShape hbs = new CircleShape();
        hbs.setRadius(hitRadius);
		FixtureDef hDef = new FixtureDef();
        hDef.shape = hbs;
        hDef.isSensor = true;
		
		FixtureDef fDef = new FixtureDef();
		fDef.shape = shape;
		fDef.density = 2.0f;
		fDef.restitution = 0f;
		
		// among defined fixture definitions, bind them to their bodies
		body = world.createBody(def);
        // The solid circle is created first, so it is index 0 in the fixture list read below.
        Fixture mass = body.createFixture(fDef);
        mass.setUserData(this);
        body.setFixedRotation(true);
		body.setLinearDamping(10f);
		body.setUserData(this);
        hitBounds = body.createFixture(hDef);
        hitBounds.setUserData( new HitBounds());
		
		// The shapes can be disposed here because Box2D copies them into the fixtures.
		shape.dispose();
		hbs.dispose();
		
		// The y offset reads the radius of fixture 0, the 0.15 solid circle, not the hit sensor.
		offset = new Vector2(getWidth()/2f, 1f * body.getFixtureList().get(0).getShape().getRadius());
	}
	
	@Override
	public boolean canInteract() {
		return false;
	}
	
	@Override
	public boolean canSwim() {
		return true;
	}
	
	@Override
	public InteractEvent createInteractEvent() {
		return new BlankInteract(this, 0);
	}
	
	/**
	 * Sheet rows 0-3 hold one direction each and rows 4-7 the swim frames for the same directions.
	 * Unrequested swim or interact sets stay filled with nulls.
	 */
	public static Animation[][][] generateAnimationFrames(final TextureRegion[][] map, final boolean swim, final boolean interact) {
		Animation[][][] full = new Animation[4][][]; //Animation array fully containing all animations an animal (except unique ones) could ever have
		
		Animation[][] idleAnim = new Animation[1][4]; //There is only one frame for idle
		Animation[][] walkAnim = new Animation[1][4];
		Animation[][] swimAnim = new Animation[1][4];
		Animation[][] interactAnim = new Animation[4][4];
		
		//Create idle Animation
		for(int e_type=0; e_type<idleAnim.length; e_type++) {
			for(int dir=0; dir<idleAnim[e_type].length; dir++) {
				TextureRegion[] animTex = new TextureRegion[1];
				for(int frame=0; frame<animTex.length; frame++) {
					// Idle uses only column 1 of each direction row.
					animTex[frame] = map[dir][frame+1];
				}
				idleAnim[e_type][dir] = new Animation(IDLE_TIME, animTex);
			}
		}
		
		//Create walk Animation
		for(int e_type=0; e_type<walkAnim.length; e_type++) {
			for(int dir=0; dir<walkAnim[e_type].length; dir++) {
				TextureRegion[] animTex = new TextureRegion[3];
				for(int frame=0; frame<animTex.length; frame++) {
					// Walk uses columns 0 to 2.
					animTex[frame] = map[dir][frame];
				}
				walkAnim[e_type][dir] = new Animation(WALK_TIME, animTex);
			}
		}
		
		if(swim) {
			for(int e_type=0; e_type<swimAnim.length; e_type++) {
				for(int dir=0; dir<swimAnim[e_type].length; dir++) {
					TextureRegion[] animTex = new TextureRegion[4];
					for(int frame=0; frame<animTex.length; frame++) {
						// Swim frames sit four rows below the matching walk row, four columns
						// wide.
						animTex[frame] = map[dir+4][frame];
					}
					swimAnim[e_type][dir] = new Animation(0.1f, animTex);
				}
			}
		}
		
		if(interact) {
			// All four interact entries get the same two frames, columns 2 and 3, at 0.5 s each.
			for(int e_type=0; e_type<interactAnim.length; e_type++) {
				for(int dir=0; dir<interactAnim[e_type].length; dir++) {
					TextureRegion[] animTex = new TextureRegion[2];
					for(int frame=0; frame<animTex.length; frame++) {
						animTex[frame] = map[dir][frame+2];
					}
					interactAnim[e_type][dir] = new Animation(0.5f, animTex);
				}
			}
		}
		// The four animation constants must be distinct indices below 4, or a slot is overwritten
		// or an exception is thrown.
		full[IDLE_ANIM] = idleAnim;
		full[WALK_ANIM] = walkAnim;
		full[SWIM_ANIM] = swimAnim;
		full[INTERACT_ANIM] = interactAnim;
		return full;
	}

	public abstract Animation[][][] getAnimations();
}
