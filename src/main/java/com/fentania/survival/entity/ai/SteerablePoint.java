/*
 * Adapts a single fixed 2D point to the gdx-ai Steerable interface so it can be passed wherever a
 * Steerable<Vector2> is expected. Only the position carries data; the speed, acceleration,
 * orientation, velocity and radius getters report zero or null, and the setters discard their
 * input.
 */
package com.fentania.survival.entity.ai;

import com.badlogic.gdx.ai.steer.Steerable;
import com.badlogic.gdx.math.Vector2;

public class SteerablePoint implements Steerable<Vector2>{
	
	private Vector2 position;
	
	public SteerablePoint(float x, float y){
		position = new Vector2(x, y);
	}
	
	/**
	 * Returns the stored vector itself, so a caller that changes it moves this point.
	 */
	public Vector2 getPosition() {
		return position;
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

	public float getOrientation() {
		return 0;
	}

	/**
	 * Gives null rather than a zero vector, so callers that read velocity must handle null.
	 */
	public Vector2 getLinearVelocity() {
		return null;
	}

	public float getAngularVelocity() {
		return 0;
	}

	public float getBoundingRadius() {
		return 0;
	}

	public boolean isTagged() {
		return false;
	}

	public void setTagged(boolean tagged) {
		
	}

	/**
	 * Each call allocates a fresh zero vector.
	 */
	public Vector2 newVector() {
		return new Vector2();
	}

	public float vectorToAngle(Vector2 vector) {
		return 0;
	}

	/**
	 * Returns null and leaves outVector untouched.
	 */
	public Vector2 angleToVector(Vector2 outVector, float angle) {
		return null;
	}

}
