/*
 * Models wearable armor. Each item has a slot type, three stat bonuses and sprite animations that
 * are built once from texture frames by Humanoid helpers. Copies made by createInstance reuse the
 * same animation array and copy the stat values. The info table shows only the stats that are
 * above zero.
 */
package com.fentania.survival.item;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.fentania.survival.entity.Humanoid;
import com.fentania.survival.util.Resources;

public class ArmorItem extends Item {

	/**
	 * The id values 0, 1 and 2 follow declaration order, so each equals ordinal(), and SIZE
	 * matches the three constants.
	 */
	public static enum ArmorType {
		helm(0),
		chest(1),
		legs(2);

		public int id;

		private ArmorType(int id) {
			this.id = id;
		}
	}

	public static final float ARMOR_MOD = 0.2f;
	public static final int MAX_ARMOR_VALUE = 16;
	public static final int SIZE = 3;

	public int armorValue = 0;
	public int staminaValue = 0;
	public int speedValue = 0;
	protected ArmorType type;
	/**
	 * Filled by the public constructor and shared by reference with every copy made through
	 * createInstance.
	 */
	private Animation[][][] animations;

	public ArmorItem(int id, String name, Quality quality, String description, ItemType[] types, int[] cd, ArmorType type, TextureRegion[][] frames) {
		super(id, name, quality, description, types, cd, 1);
		this.type = type;
		// Helms get their own frame layout; chest and legs both go through the general builder
		// with false.
		if(type == ArmorType.helm) {
			animations = Humanoid.generateHelmetFrames(frames);
		}else {
			animations = Humanoid.generateAnimationFrames(frames, false);
		}
	}

	public ArmorType getType() {
		return type;
	}

	private ArmorItem(int id, String name, Quality quality, String description, ItemType[] types, int[] cd, ArmorType type, Animation[][][] frames) {
		super(id, name, quality, description, types, cd, 1);
		this.type = type;
		this.animations = frames;
	}

	/**
	 * The int here is a raw array index, not an ArmorType, so a value outside the built range
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public Animation[][] getAnimation(int type) {
		return animations[type];
	}

	public Animation[] getAnimation(int type, int state) {
		return animations[type][state];
	}

	@Override
	public void createInfoTable(Item item, Table table) {
		super.createInfoTable(item, table);
		// The parameter is used only for the type check; the stat text comes from this object's
		// own fields, and staminaValue is labelled as Health.
		if(item instanceof ArmorItem) {
			Label.LabelStyle statsStyle = new Label.LabelStyle();
			statsStyle.font = Resources.getInstance().tekton24;
			statsStyle.fontColor = Color.GREEN;
			Label armor = new Label("+"+Integer.toString(armorValue)+" Armor", statsStyle);
			Label stamina = new Label("+"+Integer.toString(staminaValue)+" Health", statsStyle);
			Label speed = new Label("+"+Integer.toString(speedValue)+" Movement Speed", statsStyle);
			table.row();
			// Each stat label is added only when its value is positive, so armor 3, stamina 0 and
			// speed 1 show two labels.
			if(armorValue > 0) {
				table.add(armor).padBottom(2).top().left();
			}
			table.row();
			if(staminaValue > 0) {
				table.add(stamina).padBottom(2).top().left();
			}
			table.row();
			if(speedValue > 0) {
				table.add(speed).padBottom(2).top().left();
			}
		}
	}

	@Override
	public ArmorItem createInstance() {
		// Calls the private constructor so the existing animations are reused instead of rebuilt
		// from frames.
		ArmorItem item = new ArmorItem(id, name, quality, description, types, cd, type, animations);
		item.armorValue = this.armorValue;
		item.speedValue = this.speedValue;
		item.staminaValue = this.staminaValue;
		return item;
	}

	@Override
	public ArmorItem createInstance(int count) {
		ArmorItem item = new ArmorItem(id, name, quality, description, types, cd, type, animations);
		item.armorValue = this.armorValue;
		item.speedValue = this.speedValue;
		item.staminaValue = this.staminaValue;
		return item;
	}

	public boolean canSwim() {
		// True only for helms.
		return type == ArmorType.helm;
	}
}
