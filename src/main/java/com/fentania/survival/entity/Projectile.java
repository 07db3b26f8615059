/*
 * A physics-driven projectile that stores a travel direction. When spawned, it turns its Box2D
 * body to face that direction and pushes it once with a force scaled by the direction. Each tick
 * then moves it and copies the body's angle to the sprite, offset by 45 degrees. The body is a
 * small box or a circle depending on ProjectileType.
 */
package com.fentania.survival.entity;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.fentania.survival.level.Level;

public class Projectile extends Entity {
    public enum ProjectileType {
        rect,circle
    }

    private ProjectileType type;
    private float force;
    protected Vector2 initDir;

    /**
     * Aims from the owner's position at the target's centre, correcting for this projectile's own
     * half size. atan2 followed by cos and sin turns the offset into a unit vector; for example,
     * an offset of (3, 4) gives (0.6, 0.8).
     */
    public Projectile(ProjectileType type, TextureRegion region, float force, Entity owner, Entity target) {
        this(type,region,force,new Vector2());

        float dX = target.getX()+target.getWidth()/2f-getWidth()/2f-owner.getX();
        float dY = target.getY()+target.getHeight()/2f-getHeight()/2f-owner.getY();
        float angle = MathUtils.atan2(dY,dX);
        float aX = MathUtils.cos(angle);
        float aY = MathUtils.sin(angle);
        initDir.set(aX,aY);

    }

    /**
     * The given vector is stored by reference, not copied, and its length scales the push applied
     * in spawn.
     */
    public Projectile(ProjectileType type, TextureRegion region, float force, Vector2 direction) {
        super(region,1,1);
        this.type = type;
        this.force = force;
        initDir = direction;
        setOriginCenter();
    }

    @Override
    public void tick(float delta, float alpha) {
        super.tick(delta, alpha);
        move(delta,alpha,true);
        setRotation(body.getAngle() * MathUtils.radDeg - 45);
    }

    @Override
    public void spawn(Level level, float x, float y) {
        super.spawn(level, x, y);
        // Exact unit vectors along an axis get fixed angles of 0, π, π/2 and 3π/2 radians. Any
        // other direction takes its angle from atan2.
        if (initDir.x == 1f && initDir.y == 0) getBody().setTransform(body.getPosition(), 0f);
        else if (initDir.x == -1f && initDir.y == 0) getBody().setTransform(body.getPosition(), 3.1415927f);
        else if (initDir.x == 0 && initDir.y == 1f) getBody().setTransform(body.getPosition(), 1.5707964f);
        else if (initDir.x == 0 && initDir.y == -1f) getBody().setTransform(body.getPosition(), 4.712389f);
        else getBody().setTransform(body.getPosition(), MathUtils.atan2(initDir.y,initDir.x));
        // This is a single push along initDir; later ticks apply no further force here.
        getBody().applyForceToCenter(force * initDir.x,force*initDir.y,true);
        setRotation(body.getAngle() * MathUtils.radDeg -45);
    }

    @Override
    public void initBody(World world) {
        BodyDef bDef = new BodyDef();
        bDef.type = BodyDef.BodyType.DynamicBody;
        bDef.position.set(getX(), getY());

        Shape shape;
        // rect is a 0.6 by 0.2 box, since setAsBox takes half extents. circle and any other listed
        // type get a circle of radius 0.25.
        switch (type) {
            case rect:
                shape = new PolygonShape();
                ((PolygonShape)shape).setAsBox(0.3f,0.1f);
                break;
            case circle:
            default:
                shape = new CircleShape();
                shape.setRadius(0.25f);
                break;
        }

        FixtureDef fDef = new FixtureDef();
        fDef.shape = shape;
        fDef.density = 0.1f;

        body = world.createBody(bDef);
        body.createFixture(fDef);
        body.setUserData(this);
        // Box2D copies the shape into the fixture, so the shape can be disposed right after.
        shape.dispose();
    }

    @Override
    public int getId() {
        return 0;
    }

}
