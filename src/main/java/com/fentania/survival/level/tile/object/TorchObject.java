/*
 * Makes a box2dLights point light when the torch is placed and removes it when the torch is
 * destroyed, so each placed instance owns one light. The drop table depends on which torch tile id
 * the instance carries.
 */
package com.fentania.survival.level.tile.object;

import box2dLight.PointLight;

import com.badlogic.gdx.graphics.Color;
import com.fentania.survival.item.Loot;
import com.fentania.survival.item.LootTable;
import com.fentania.survival.level.Level;
import com.fentania.survival.level.tile.Tile;
import com.fentania.survival.level.tile.TileObject;

public class TorchObject extends TileObject {
	private PointLight light;
	private Color color;
	
	public TorchObject(int id, int[] cd, boolean solid, Color torchColor) {
		super(id, cd, solid, false, 1);
		this.color = torchColor;
	}
	
	@Override
	public void onPlace(int x, int y, Level level) {
		// The light has 25 rays and a reach of 9 and is centred on the tile coordinates. The level
		// renderer's ray handler must exist at placement.
		light = new PointLight(level.getRenderer().getRayHandler(), 25, color, 9f, x, y);
		light.setSoft(true);
		light.setSoftnessLength(0f);
	}
	
	@Override
	public boolean isInstantDestruct() {
		return true;
	}
	
	@Override
	public void onDestroy(int x, int y, Level level, boolean particles) {
		super.onDestroy(x, y, level, particles);
		if(light != null) {
			light.remove();
			// Clearing the field stops a second destroy from removing the light again.
			light = null;
		}
	}
	
	@Override
	public LootTable getLootTable() {
		// Any id other than the green torch's falls back to the plain torch table.
		return id == Tile.torchTile.getId() ? Loot.getInstance().torchTable : id == Tile.greenTorchTile.getId() ? Loot.getInstance().greenTorchTable : Loot.getInstance().torchTable;
	}
	
	@Override
	public TorchObject createInstance(String args) {
		// The copy starts without a light, and onPlace creates one.
		return new TorchObject(id, cd, solid, color);
	}
}
