/*
 * Projectile that deals 4 damage and pushes creatures back along its launch direction, lives at
 * most 3 seconds and vanishes on any contact.
 */
package com.fentania.survival.entity;

import com.badlogic.gdx.math.Vector2;
import com.fentania.survival.level.util.Touchable;
import com.fentania.survival.util.Resources;

public class Arrow extends Projectile {
	
	public Arrow(Entity owner, Entity target) {
		super(Projectile.ProjectileType.rect, Resources.getInstance().assetMap.getRegions()[10][6], 7f, owner, target);
		maxLifeTime = 3f;
	}

    public Arrow(Vector2 initDir) {
        super(Projectile.ProjectileType.rect, Resources.getInstance().assetMap.getRegions()[10][6], 7f, initDir);
		maxLifeTime = 3f;
    }

    @Override
    public void touchedBy(Entity e) {
        super.touchedBy(e);
        if (e instanceof Creature) {
			Creature creature = (Creature) e;
			// No attacker is passed, so a hit Animal does not start fleeing.
			creature.hit(null, 4);
			creature.knockback(initDir.x, initDir.y, 3);
        }
    }

    @Override
    public void onContact(Touchable e) {
        super.onContact(e);
		// The arrow is removed on contact after the base handling runs.
		remove();
    }
}
