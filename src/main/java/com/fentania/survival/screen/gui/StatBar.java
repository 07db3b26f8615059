/*
 * Shows an integer creature stat as a wrapped grid of HeartImage icons. The constructor asks the
 * subclass for the maximum and the increment to decide the icon count, lays the icons out
 * heartWidth to a row and calls update once. After that, update must be called whenever the stat
 * changes. Subclass getters run inside the super constructor, so they may only use fields set
 * before it, such as creature.
 */
package com.fentania.survival.screen.gui;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.fentania.survival.entity.Creature;
import com.fentania.survival.util.Resources;

public abstract class StatBar extends Table {
	protected Creature creature;
	private HeartImage[] hearts;
	
	public StatBar(Creature creature, int heartWidth) {
		this.creature = creature;
		
		// Integer division, e.g. a maximum of 20 with increment 4 gives 5 icons; any remainder is
		// dropped, and an increment of 0 throws ArithmeticException.
		int numHearts = this.getMaxAttribute() / this.getIncrement();
		
		hearts = new HeartImage[numHearts];
		
		for(int i=0;i<hearts.length;i++) {
			hearts[i] = createHeart(i);
			hearts[i].setScale(5.5f);
			
			// A new row starts before every multiple of heartWidth, e.g. icons 5 and 10 when
			// heartWidth is 5.
			if(i%heartWidth == 0 && i != 0) row();
			add(hearts[i]).pad(25).padRight(25);
		}
		
		update();
	}
	
	public StatBar(Creature creature) {
		this(creature, 5);
	}
	
	public void update() {
		for(int i=0;i<hearts.length;i++) {
			hearts[i].updateStage(this.getAttribute(), this.getMaxAttribute());
		}
	}
	
	protected abstract HeartImage createHeart(int index);
	
	public abstract int getAttribute();
	public abstract int getMaxAttribute();
	public abstract int getIncrement();
	
	public static class HealthBar extends StatBar {
		public HealthBar(Creature creature) {
			super(creature);
		}
		
		@Override
		public int getAttribute() {
			return creature.getHealth();
		}
		
		@Override
		public int getMaxAttribute() {
			return creature.getMaxHealth();
		}
		
		@Override
		public int getIncrement() {
			// 4 equals the five drawables minus one, which is the slot span HeartImage uses, so
			// each heart covers exactly 4 health.
			return 4;
		}
		
		@Override
		protected HeartImage createHeart(int index) {
			return new HeartImage(index, 
					Resources.getInstance().guiSkin.getDrawable("heart.4"),
					Resources.getInstance().guiSkin.getDrawable("heart.3"),
					Resources.getInstance().guiSkin.getDrawable("heart.2"),
					Resources.getInstance().guiSkin.getDrawable("heart.1"),
					Resources.getInstance().guiSkin.getDrawable("heart.0")
					);
		}
	}
	
	public static class HungerBar extends StatBar {
		public HungerBar(Creature creature) {
			super(creature);
		}
		
		@Override
		public int getAttribute() {
			return creature.getHunger();
		}
		
		@Override
		public int getMaxAttribute() {
			return creature.getMaxHunger();
		}
		
		@Override
		public int getIncrement() {
			// 2 matches the three hunger drawables, so each icon covers 2 hunger points.
			return 2;
		}
		
		@Override
		protected HeartImage createHeart(int index) {
			return new HeartImage(index, 
					Resources.getInstance().guiSkin.getDrawable("hunger.full"),
					Resources.getInstance().guiSkin.getDrawable("hunger.half"),
					Resources.getInstance().guiSkin.getDrawable("hunger.empty")
					);
		}
	}
}
