/*
 * Lets an object keep a list of other targetable objects that it can add to and remove from.
 */
package com.fentania.survival.entity;

import com.badlogic.gdx.utils.Array;

public interface Targetable {
	public Array<Targetable> getTargets();
	public void addTarget(Targetable e);
	public void removeTarget(Targetable e);
}
