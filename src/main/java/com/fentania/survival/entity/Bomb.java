/*
 * Static sensor bomb: a circle of radius BLAST_RADIUS collects targets through addTarget, and a
 * dust particle walks around that circle. The first target switches the particles to blood and
 * starts a two-second fuse. When the fuse ends, each Player in the set takes 5 damage and the bomb
 * is removed.
 */
package com.fentania.survival.entity;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.fentania.survival.level.WorldRenderer;
import com.fentania.survival.level.util.HitBounds;
import com.fentania.survival.util.Resources;

public class Bomb extends Entity implements Targetable{

    public static final float BLAST_RADIUS = 1.5f;
	private static final float NUM_ROTATIONS = 24;
	private static final float ROTATION = 15;
	private static final float FUSE_DURATION = 2;
	/**
	 * 2 / 24 ≈ 0.083 s per step; at 15 degrees a step, the particle circles the full 360 degrees
	 * once every fuse length.
	 */
	private static final float TIME_PER_ROTATION = FUSE_DURATION/NUM_ROTATIONS;
	private WorldRenderer.ParticleType currentType;
	private float fuseTime;
	private float angleDegrees;
	private float rotTime;
	private boolean fused;
	private Array<Targetable> targets = new Array<>();

	public Bomb() {
		super(Resources.getInstance().assetMap.getRegions()[13][8], 1f, 1f);
		currentType = WorldRenderer.ParticleType.dustEffectSingle;
	}

	@Override
	public void tick(float delta, float tickRate) {
		super.tick(delta, tickRate);

		rotTime += delta;
		if(rotTime >= TIME_PER_ROTATION) {
			// Degrees to radians (π/180).
			float angleRads = 0.0174532925f * angleDegrees;
			float x = getX()+getWidth()/2 + BLAST_RADIUS * MathUtils.cos(angleRads);
			float y = getY()+getHeight()/2 + BLAST_RADIUS * MathUtils.sin(angleRads);
			getLevel().spawnParticle(currentType, x,y);

			angleDegrees += ROTATION;
			rotTime = 0;
		}

		// Once set, fused stays true, so targets leaving the blast radius do not stop the
		// countdown.
		if(!fused&&getTargets().size>0) {
			fused = true;
			currentType = WorldRenderer.ParticleType.bloodEffect;
		}

		if(fused) {
			fuseTime += delta;

			if(fuseTime >= FUSE_DURATION) {
				// Only Player targets take damage; other entries in the list are passed over.
				for(int i=0; i<targets.size; i++){
					if(targets.get(i) instanceof Player) {
						((Player) targets.get(i)).hit(null, 5);
					}
				}
				remove();
			}
		}
	}

	@Override
	public void initBody(World world) {
		BodyDef bDef = new BodyDef();
		bDef.fixedRotation = true;
		bDef.type = BodyDef.BodyType.StaticBody;
		// The body is centred on the sprite, so the blast circle surrounds it.
		bDef.position.set(getX()+getWidth()/2, getY()+getHeight()/2);

		CircleShape shape = new CircleShape();
		shape.setRadius(BLAST_RADIUS);

		FixtureDef fDef = new FixtureDef();
		fDef.shape = shape;
		fDef.isSensor = true;

		body = world.createBody(bDef);
		body.setUserData(this);
		Fixture blast = body.createFixture(fDef);
		blast.setUserData(new HitBounds());

		shape.dispose();
	}

	@Override
	public int getId() {
		return 0;
	}

	@Override
	public Array<Targetable> getTargets() {
		return targets;
	}

	@Override
	public void removeTarget(Targetable targetable) {
		targets.removeValue(targetable, false);
	}

	@Override
	public void addTarget(Targetable targetable) {
		targets.add(targetable);
	}
}
