/*
 * Fires a projectile from the sprite region at [10][8] with the value 14 and a three-second
 * lifetime, after which Entity.tick removes it.
 */
package com.fentania.survival.entity;

import com.badlogic.gdx.math.Vector2;
import com.fentania.survival.level.util.Touchable;
import com.fentania.survival.util.Resources;

public class Laser extends Projectile {

    public Laser(Entity owner, Entity target) {
        super(ProjectileType.rect, Resources.getInstance().assetMap.getRegions()[10][8], 14F, owner,
                target);
        maxLifeTime = 3F;
    }

    public Laser(Vector2 direction) {
        super(ProjectileType.rect, Resources.getInstance().assetMap.getRegions()[10][8], 14F,
                direction);
        maxLifeTime = 3F;
    }

    public void touchedBy(Entity e) {
        super.touchedBy(e);
        // Deals 10 damage to any creature, with knockback of 2 along the launch direction; any
        // physics contact removes the laser.
        if (e instanceof Creature) {
            Creature creature = (Creature) e;
            creature.hit(null, 10);
            creature.knockback(initDir.x, initDir.y, 2F);
        }
    }

    public void onContact(Touchable touchable) {
        super.onContact(touchable);
        remove();
    }
}
