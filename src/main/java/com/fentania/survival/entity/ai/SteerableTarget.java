/*
 * Generic counterpart of SteerablePoint that wraps any libGDX Vector type as a Steerable.
 * getPosition hands back the wrapped vector, which stays null when the no-argument constructor is
 * used. Every other query returns zero, false or null; this includes newVector, so the class
 * cannot create vectors of its own type.
 */
package com.fentania.survival.entity.ai;

import com.badlogic.gdx.ai.steer.Steerable;
import com.badlogic.gdx.math.Vector;

class SteerableTarget<T extends Vector<T>> implements Steerable<T>{
	
	private T target;
	
	/**
	 * Leaves the target null, so getPosition returns null for instances built this way.
	 */
	public SteerableTarget(){
		this(null);
	}
	
	public SteerableTarget(T target){
		this.target = target;
	}
	
	public float getMaxLinearSpeed() {
		return 0;
	}

	public void setMaxLinearSpeed(float maxLinearSpeed) {
		
	}

	public float getMaxLinearAcceleration() {
		return 0;
	}

	public void setMaxLinearAcceleration(float maxLinearAcceleration) {
		
	}

	public float getMaxAngularSpeed() {
		return 0;
	}

	public void setMaxAngularSpeed(float maxAngularSpeed) {
		
	}

	public float getMaxAngularAcceleration() {
		return 0;
	}

	public void setMaxAngularAcceleration(float maxAngularAcceleration) {
		
	}

	@Override
	public T getPosition() {
		// Returns the wrapped vector itself rather than a copy.
		return target;
	}

	@Override
	public float getOrientation() {
		return 0;
	}

	@Override
	public T getLinearVelocity() {
		return null;
	}

	@Override
	public float getAngularVelocity() {
		return 0;
	}

	@Override
	public float getBoundingRadius() {
		return 0;
	}

	@Override
	public boolean isTagged() {
		return false;
	}

	@Override
	public void setTagged(boolean tagged) {
		
	}

	/**
	 * Returns null, unlike SteerablePoint, so vectors cannot be allocated through this class.
	 */
	@Override
	public T newVector() {
		return null;
	}

	@Override
	public float vectorToAngle(T vector) {
		return 0;
	}

	@Override
	public T angleToVector(T outVector, float angle) {
		return null;
	}

}
