/*
 * Pairs a float y with a Runnable that run forwards to. init must come before run, and reset
 * clears both so a Pool can reuse the instance.
 */
package com.fentania.survival.level;

import com.badlogic.gdx.utils.Pool;

public class RenderObject implements Pool.Poolable, Runnable {
	
	public float y;
	private Runnable runnable;
	
	public void init(float y, Runnable runnable) {
		this.y = y;
		this.runnable = runnable;
	}
	
	@Override
	public void run() {
		runnable.run();
	}
	
	@Override
	public void reset() {
		y = 0;
		runnable = null;
	}

}
