/*
 * Holds a single deletion flag for a tile body, which starts false.
 */
package com.fentania.survival.level;

public class TileBodyData {
	
	public boolean isFlaggedForDelete = false;
	
	public TileBodyData() {
		
	}

}
