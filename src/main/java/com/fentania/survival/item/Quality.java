/*
 * Five rarity tiers in declaration order, each holding the libGDX color it is built with.
 */
package com.fentania.survival.item;

import com.badlogic.gdx.graphics.Color;

/**
 * Rarity of an item. Its color tints the item's name.
 */
public enum Quality {
	普通(Color.WHITE),
	特别(Color.GREEN),
	稀有(Color.CYAN),
	精华(Color.PURPLE),
	传说(Color.ORANGE);

	public Color color;

	Quality(Color color) {
		this.color = color;
	}
}
