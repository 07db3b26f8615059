/*
 * Contact callbacks: touchedBy receives an Entity, and onContact receives another Touchable.
 */
package com.fentania.survival.level.util;

import com.fentania.survival.entity.Entity;

public interface Touchable{
	public void touchedBy(Entity entity);
	public void onContact(Touchable otherEntity);
}
