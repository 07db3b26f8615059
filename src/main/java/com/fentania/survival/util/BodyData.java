/*
 * Carries a tile together with a delete flag, and forwards touch and contact events straight to
 * that tile.
 */
package com.fentania.survival.util;

import com.fentania.survival.entity.Entity;
import com.fentania.survival.level.tile.Tile;
import com.fentania.survival.level.util.Touchable;

public class BodyData implements Touchable{

    private boolean remove = false;
    private Tile tile;

    public BodyData(Tile tile){
        this.tile = tile;
    }

    public boolean isFlaggedForDelete(){
        return this.remove;
    }

    public void flagForDelete(){
        // Nothing here clears the flag, so once set it stays set.
        this.remove = true;
    }

    public Tile getTile(){ return this.tile; }

    @Override
    public void touchedBy(Entity e) {
        this.tile.touchedBy(e);
    }

    @Override
    public void onContact(Touchable t) {
        this.tile.onContact(t);
    }
}
