/*
 * Builds a tiered enemy humanoid that starts out wandering and switches to pursuing and attacking
 * once its proximity check reports a Player. The constructor uses the tier to pick one candidate
 * armor piece per slot, then wears each candidate on its own 25% roll. The tier is kept so that
 * the interact event it creates grows with it. Any tool that lands in its inventory is put in its
 * hand. Loot and animations come from the Loot and Resources instances, and the proximity callback
 * is a field held by each zombie.
 */
package com.fentania.survival.entity;

import com.badlogic.gdx.ai.steer.Proximity;
import com.badlogic.gdx.ai.steer.Steerable;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.fentania.survival.GdxGame;
import com.fentania.survival.entity.ai.CreatureState;
import com.fentania.survival.entity.interact.BlankInteract;
import com.fentania.survival.entity.interact.InteractEvent;
import com.fentania.survival.item.ArmorItem;
import com.fentania.survival.item.Item;
import com.fentania.survival.item.Loot;
import com.fentania.survival.item.LootTable;
import com.fentania.survival.item.ToolItem;
import com.fentania.survival.util.Resources;

public class Zombie extends Humanoid {
	/**
	 * Read again after construction by createInteractEvent, so a zombie's attack event keeps
	 * scaling with the tier it was built with.
	 */
	private int tier;

	/**
	 * Called for each neighbour the proximity search reports. Only a Player returns true, so only
	 * players count as found neighbours. If several players are reported in one search, each one
	 * overwrites the target, and the last one reported wins.
	 */
	private Proximity.ProximityCallback<Vector2> proximityCallback = new Proximity.ProximityCallback<Vector2>() {
		@Override
		public boolean reportNeighbor(Steerable<Vector2> neighbor) {
			boolean foundNeighbor = false;
			if(neighbor instanceof Player) {
				foundNeighbor = true;
				setTarget(neighbor);
				// A fresh state object is passed on every report, so the state machine exits and
				// re-enters each time and re-creates the Pursue behaviour aimed at the newly set
				// target.
				stateMachine.changeState(new CreatureState.StatePursueAndAttack());
			}
			return foundNeighbor;
		}
	};

	public Zombie(int tier) {
		super(1f, 1f, GdxGame.PPM, GdxGame.PPM);
		hitRadius = 0.4f;
		this.tier = tier;
		// Every zombie starts in wander, which calls updateProximity each update; that is how the
		// callback above gets a chance to fire.
		stateMachine.changeState(new CreatureState.StateWander());
		// The three rolls below are independent. All three pieces are worn with chance 1/64 (about
		// 1.6%), and none with chance 27/64 (about 42%).
		float helmChance = 0.25f;
		float chestChance = 0.25f;
		float legsChance = 0.25f;
		ArmorItem helm = null;
		ArmorItem chest = null;
		ArmorItem legs = null;
		// Only the armor candidates differ by tier; each branch sets the same sprite region. Tier
		// 1 always offers leather, and higher tiers flip a coin between two materials for each
		// slot.
		switch(tier) {
			case 0:
				setRegion(Resources.getInstance().e_zombieMap.getRegions()[0][0]);
			break;
			case 1: 
				setRegion(Resources.getInstance().e_zombieMap.getRegions()[0][0]);
				helm = ((ArmorItem)Item.armor_helm_leather);
				chest = ((ArmorItem)Item.armor_breast_leather);
				legs = ((ArmorItem)Item.armor_legs_leather);
			break;
			case 2: 
				setRegion(Resources.getInstance().e_zombieMap.getRegions()[0][0]);
				// MathUtils.random() returns a value in [0,1), so "> 0.5" picks the first material
				// slightly less than half the time.
				if(MathUtils.random() > 0.5) {
					helm = ((ArmorItem)Item.armor_helm_iron);
				} else {
					helm = ((ArmorItem)Item.armor_helm_leather);
				}
				if(MathUtils.random() > 0.5) {
					chest = ((ArmorItem)Item.armor_breast_iron);
				} else {
					chest = ((ArmorItem)Item.armor_breast_leather);
				}
				if(MathUtils.random() > 0.5) {
					legs = ((ArmorItem)Item.armor_legs_iron);
				} else {
					legs = ((ArmorItem)Item.armor_legs_leather);
				}
			break;
			case 3: 
				setRegion(Resources.getInstance().e_zombieMap.getRegions()[0][0]);
				if(MathUtils.random() > 0.5) {
					helm = ((ArmorItem)Item.armor_helm_iron);
				} else {
					helm = ((ArmorItem)Item.armor_helm_gold);
				}
				if(MathUtils.random() > 0.5) {
					chest = ((ArmorItem)Item.armor_breast_iron);
				} else {
					chest = ((ArmorItem)Item.armor_breast_gold);
				}
				if(MathUtils.random() > 0.5) {
					legs = ((ArmorItem)Item.armor_legs_iron);
				} else {
					legs = ((ArmorItem)Item.armor_legs_gold);
				}
			break;
			case 4: 
				setRegion(Resources.getInstance().e_zombieMap.getRegions()[0][0]);
				if(MathUtils.random() > 0.5) {
					helm = ((ArmorItem)Item.armor_helm_gem);
				} else {
					helm = ((ArmorItem)Item.armor_helm_gold);
				}
				if(MathUtils.random() > 0.5) {
					chest = ((ArmorItem)Item.armor_breast_gem);
				} else {
					chest = ((ArmorItem)Item.armor_breast_gold);
				}
				if(MathUtils.random() > 0.5) {
					legs = ((ArmorItem)Item.armor_legs_gem);
				} else {
					legs = ((ArmorItem)Item.armor_legs_gold);
				}
			break;
			// Covers tiers above 4 and negative tiers, giving them the same gem or gold candidates
			// as tier 4.
			default: 
				setRegion(Resources.getInstance().e_zombieMap.getRegions()[0][0]);
				if(MathUtils.random() > 0.5) {
					helm = ((ArmorItem)Item.armor_helm_gem);
				} else {
					helm = ((ArmorItem)Item.armor_helm_gold);
				}
				if(MathUtils.random() > 0.5) {
					chest = ((ArmorItem)Item.armor_breast_gem);
				} else {
					chest = ((ArmorItem)Item.armor_breast_gold);
				}
				if(MathUtils.random() > 0.5) {
					legs = ((ArmorItem)Item.armor_legs_gem);
				} else {
					legs = ((ArmorItem)Item.armor_legs_gold);
				}
			break;
		}
		// For tier 0 the candidates stay null, yet the rolls still run, so setArmor can be called
		// with a null piece.
		if(MathUtils.random() < helmChance)
			setArmor(ArmorItem.ArmorType.helm, helm);
		if(MathUtils.random() < chestChance)
			setArmor(ArmorItem.ArmorType.chest, chest);
		if(MathUtils.random() < legsChance)
			setArmor(ArmorItem.ArmorType.legs, legs);
	}

	@Override
	public boolean addItem(Item item) {
		boolean added = false;
		// The tool check happens only after the base add succeeds, because getItemIndex must find
		// the item already in the inventory.
		if(super.addItem(item)) {
			added = true;
			//If the item is a tool, make it the held object
			if(item instanceof ToolItem) {
				setActiveItem(inventory.getItemIndex(item));
			}
		}
		
		return added;
	}

	@Override
	public InteractEvent createInteractEvent() {
		// The last argument grows with tier: tier 0 gives 1, tier 2 gives 5, tier 4 gives 9.
		return new BlankInteract(this, 2, tier * 2 + 1);
	}

	@Override
	public void tick(float partialTick, float delta) {
		// Adds nothing to the base tick; movement and AI come from the superclass and the state
		// machine.
		super.tick(partialTick, delta);
	}

	@Override
	public boolean canSwim() {
		// Lets zombies take part in whatever swimming checks the base entity makes, so water does
		// not stop them.
		return true;
	}

	@Override
	public int getId() {
		return 0;
	}

	@Override
	public Proximity.ProximityCallback<Vector2> getProximityCallback() {
		// Returns the same callback instance each time, created once per zombie, so it always acts
		// on this zombie's target and state machine.
		return proximityCallback;
	}

	@Override
	public LootTable getLoot() {
		return Loot.getInstance().zombieTable;
	}

	@Override
	public Animation[][][] getAnimations() {
		return Resources.getInstance().a_zombieAnim;
	}
}
