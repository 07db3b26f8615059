/*
 * Cuts a named atlas region into a grid of equal sprite cells, indexed by row and then by column.
 */
package com.fentania.survival.util;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class SpriteDataSheet {

    private TextureRegion[][] regions;

    public SpriteDataSheet(TextureAtlas atlas, String region, int spriteWidth, int spriteHeight){
        TextureAtlas.AtlasRegion inputRegion = atlas.findRegion(region);
        // For example, a 64 by 32 region split into 16 by 16 cells gives 2 rows of 4.
        this.regions = inputRegion.split(spriteWidth, spriteHeight);
    }

    public SpriteDataSheet(TextureAtlas atlas, String region){
        this(atlas, region, 16, 16);
    }

    public TextureRegion[][] getRegions(){
        return this.regions;
    }
}
