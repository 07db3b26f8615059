/*
 * A contract for level objects that creatures can hit, destroy and interact with. ITEM_INTERACT
 * and TILE_INTERACT are the interactType values passed to the onInteractStart, onInteractCancel
 * and onInteractFinish callbacks. createInteractEvent builds the event for a creature at an x, y
 * position on a level.
 */
package com.fentania.survival.level.util;

import com.fentania.survival.entity.Creature;
import com.fentania.survival.entity.interact.InteractEvent;
import com.fentania.survival.item.Item;
import com.fentania.survival.item.PlaceType;
import com.fentania.survival.level.Level;

public interface Interactable{
	
	public static final int ITEM_INTERACT = 0;
	public static final int TILE_INTERACT = 1;
	
	public boolean isInteractable();
	
	public void hit(Level level, Item from, int x, int y, PlaceType placeType);
	public boolean destroy(Level level, int x, int y, PlaceType placeType, boolean dropItems);
	
	//For when the entity interacts with the tile
	public void onInteractStart(int interactType);
	public void onInteractCancel(int interactType);
	public void onInteractFinish(int interactType);
	
	public float getInteractSpeed();
	
	public InteractEvent createInteractEvent(Creature creature, Level onLevel, int x, int y);
}
