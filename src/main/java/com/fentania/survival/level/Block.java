/*
 * Groups chunks into two maps keyed by chunk position, one for active chunks and one for inactive
 * ones, and moves a chunk between them as it is acquired or stored. acquire moves a chunk from the
 * inactive map to the active one and marks the block dirty, while store moves it back. The getters
 * report counts and arrays taken from either map.
 */
package com.fentania.survival.level;

import com.fentania.survival.level.util.Pair;

import java.util.HashMap;

public class Block {

	public static final int SIZE = 3;

	/**
	 * acquire and store each remove the key from the other map, so any position sits in at most
	 * one of the two maps.
	 */
	private HashMap<Pair, Chunk> activeChunks;
	private HashMap<Pair, Chunk> inactiveChunks;
	private boolean dirty;
	private int x, y;

	public Block(int x, int y) {
		activeChunks = new HashMap<Pair, Chunk>();
		inactiveChunks = new HashMap<Pair, Chunk>();
		dirty = false;

		this.x = x;
		this.y = y;
	}

	public Chunk get(Pair pair) {
		return activeChunks.get(pair);
	}

	public Chunk acquire(Level level, int x, int y) {
		dirty = true;
		Pair pair = new Pair().init(x, y);
		// Acquiring a position that is already active returns null instead of the chunk, although
		// dirty has already been set.
		if (activeChunks.get(pair) != null) {
			System.out.println("already acquired");
			return null;
		}
		Chunk chunk = inactiveChunks.get(pair);
		inactiveChunks.remove(pair);
		activeChunks.put(pair, chunk);
		return activeChunks.get(pair);
	}

	public void store(Chunk chunk) {
		Pair pair = new Pair().init(chunk.getX(), chunk.getY());
		inactiveChunks.put(pair, chunk);
		activeChunks.remove(pair);
	}

	public boolean isDirty() {
		return dirty;
	}

	public Object[] getInactiveChunks() {
		return inactiveChunks.values().toArray();
	}
	
	public Object[] getAllChunks() {
		Object[] arr1 = inactiveChunks.values().toArray();
		Object[] arr2 = activeChunks.values().toArray();
		// The combined array lists the inactive chunks first, followed by the active ones.
		Object[] combined = new Object[arr1.length + arr2.length];
		System.arraycopy(arr1, 0, combined, 0, arr1.length);
		System.arraycopy(arr2, 0, combined, arr1.length, arr2.length);
		return combined;
	}

	public boolean isChunkActive(Pair cPos) {
		// Any position not in the inactive map counts as active, including a position this block
		// has never held.
		return !inactiveChunks.containsKey(cPos);
	}

	public int getNumInactiveChunks() {
		return inactiveChunks.size();
	}

	public int getNumActiveChunks() {
		return activeChunks.size();
	}

	public boolean isActive() {
		return getNumActiveChunks() > 0;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

}
