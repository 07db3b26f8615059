/*
 * Two-int key whose equality and hash depend only on x and y, so init can reuse one instance.
 */
package com.fentania.survival.level.util;

/**
 * Mutable integer pair, used as a block or chunk key and kept in a pool.
 */
public class Pair {
	public int x, y;

	public Pair init(int x, int y) {
		this.x = x;
		this.y = y;
		return this;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Pair)) return false;
		Pair other = (Pair) o;
		return x == other.x && y == other.y;
	}

	@Override
	public int hashCode() {
		// Example: (1, 2) and (0, 33) both hash to 31 + 2 = 33, and equals still tells them apart.
		return 31 * x + y;
	}
}
