/*
 * An empty abstract base that is both a contact listener and disposable.
 */
package com.fentania.survival.level;

import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.utils.Disposable;

public abstract class LevelOld implements ContactListener, Disposable {
	
}
