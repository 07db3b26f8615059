/*
 * Fires a bouncing projectile from the sprite region at [12][8] with the value 5, drawn at
 * three-quarter scale. Its body is a 0.2-radius circle with restitution 1, so it rebounds off
 * whatever it hits instead of stopping.
 */
package com.fentania.survival.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.fentania.survival.level.util.Touchable;
import com.fentania.survival.util.Resources;

public class Orb extends Projectile {

    private static final int MAX_TOUCHES = 3;

    /**
     * Counts physics contacts since spawn; the third contact removes the orb.
     */
    private int numTouches;

    public Orb(Entity owner, Entity target) {
        super(ProjectileType.rect, Resources.getInstance().assetMap.getRegions()[12][8], 5F, owner,
                target);
        setScale(0.75F);
    }

    public Orb(Vector2 dir) {
        super(ProjectileType.rect, Resources.getInstance().assetMap.getRegions()[12][8], 5F, dir);
        setScale(0.75F);
    }

    @Override
    public void initBody(World world) {
        BodyDef bDef = new BodyDef();
        bDef.type = BodyDef.BodyType.DynamicBody;
        bDef.position.set(getX(), getY());

        // No damping is set, so the orb keeps its speed between bounces.
        Shape shape = new CircleShape();
        shape.setRadius(0.2F);

        FixtureDef fDef = new FixtureDef();
        fDef.shape = shape;
        fDef.density = 0.25F;
        fDef.restitution = 1F;

        body = world.createBody(bDef);
        body.createFixture(fDef);
        body.setUserData(this);

        shape.dispose();
    }

    public void touchedBy(Entity e) {
        super.touchedBy(e);
        // Wizards are exempt. Any other creature takes 6 damage and knockback of 3 along the
        // launch direction, and the orb is removed on that first hit.
        if (e instanceof Creature && !(e instanceof Wizard)) {
            Creature creature = (Creature) e;
            creature.hit(null, 6);
            creature.knockback(initDir.x, initDir.y, 3F);
            remove();
        }
    }

    public void onContact(Touchable touchable) {
        super.onContact(touchable);
        // The count rises on every contact, so with MAX_TOUCHES at 3 the orb survives two bounces
        // and is removed on the third.
        numTouches++;
        if (numTouches >= MAX_TOUCHES) {
            remove();
        }
    }

}
