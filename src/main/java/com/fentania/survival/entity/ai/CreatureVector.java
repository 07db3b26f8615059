/*
 * Implements the gdx Vector interface without storing any components. Every read goes to the Box2D
 * body's current linear velocity, and every mutating call writes a new velocity straight back to
 * the body. Steering code can thus treat the velocity as an ordinary vector while each change acts
 * on the body at once. Because nothing is held locally, cpy, equals and hashCode all reflect the
 * body rather than a fixed value, and all views of one body always agree.
 */
package com.fentania.survival.entity.ai;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Vector;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.NumberUtils;

/** A vector view onto the linear velocity of a Box2D body. **/
public class CreatureVector implements Vector<CreatureVector> {

	private static final long serialVersionUID = -6818165438657073184L;

	/**
	 * Holds all of this vector's state; every method dereferences it, so it must not be null.
	 */
	private Body body;

	public CreatureVector(Body body) {
		this.body = body;
	}

	@Override
	public float len() {
		return (float)Math.sqrt(getX() * getX() + getY() * getY());
	}

	@Override
	public float len2() {
		return getX() * getX() + getY() * getY();
	}

	@Override
	public CreatureVector cpy() {
		// Returns a second view on the same body, not a snapshot. Changing the copy changes this
		// vector and the body's velocity too.
		return new CreatureVector(body);
	}

	@Override
	public CreatureVector set(CreatureVector v) {
		// Copies the other view's velocity onto this body; when both views share a body, the
		// velocity is unchanged.
		body.setLinearVelocity(v.getX(), v.getY());
		return this;
	}

	public CreatureVector set(float x, float y) {
		body.setLinearVelocity(x, y);
		return this;
	}

	@Override
	public CreatureVector sub(CreatureVector v) {
		body.setLinearVelocity(getX() - v.getX(), getY() - v.getY());
		return this;
	}
	
	public CreatureVector sub(float x, float y) {
		body.setLinearVelocity(getX() - x, getY() - y);
		return this;
	}

	@Override
	public CreatureVector nor() {
		float len = len();
		// A zero velocity is left as it is rather than divided by zero. For example, (3,4) has
		// length 5 and becomes (0.6,0.8).
		if(len != 0) {
			float lX = getX() / len;
			float lY = getY() / len;
			body.setLinearVelocity(lX, lY);
		}
		return this;
	}

	@Override
	public CreatureVector add(CreatureVector v) {
		body.setLinearVelocity(getX() + v.getX(), getY() + v.getY());
		return this;
	}

	public CreatureVector add(float x, float y) {
		body.setLinearVelocity(getX() + x, getY() + y);
		return this;
	}

	@Override
	public float dot(CreatureVector v) {
		return getX() * v.getX() + getY() * v.getY();
	}

	public float dot(float ox, float oy) {
		return getX() * ox + getY() * oy;
	}

	@Override
	public CreatureVector scl(float scalar) {
		// Both products are computed before the single write, because getX and getY read the body
		// afresh on each call.
		float sX = getX() * scalar;
		float sY = getY() * scalar;
		body.setLinearVelocity(sX, sY);
		return this;

	}

	public CreatureVector scl(float x, float y) {
		float sX = getX() * x;
		float sY = getY() * y;
		body.setLinearVelocity(sX, sY);
		return this;

	}

	@Override
	public CreatureVector scl(CreatureVector v) {
		float sX = getX() * v.getX();
		float sY = getY() * v.getY();
		body.setLinearVelocity(sX, sY);
		return this;
	}

	@Override
	public CreatureVector mulAdd(CreatureVector vec, float scalar) {
		// Adds vec scaled by scalar to the velocity in one write, as used for integrating an
		// acceleration over a step.
		body.setLinearVelocity(getX() + vec.getX() * scalar, getY() + vec.getY() * scalar);
		return this;
	}

	@Override
	public CreatureVector mulAdd(CreatureVector vec, CreatureVector mulVec) {
		body.setLinearVelocity(getX() + vec.getX() * mulVec.getX(), getY() + vec.getY() * mulVec.getY());
		return this;
	}

	@Override
	public float dst(CreatureVector v) {
		// Distance between the two velocities, not between body positions.
		final float x_d = v.getX() - getX();
		final float y_d = v.getY() - getY();
		return (float)Math.sqrt(x_d * x_d + y_d * y_d);
	}

	public float dst(float x, float y) {
		final float x_d = x - getX();
		final float y_d = y - getY();
		return (float)Math.sqrt(x_d * x_d + y_d * y_d);
	}

	@Override
	public float dst2(CreatureVector v) {
		final float x_d = v.getX() - getX();
		final float y_d = v.getY() - getY();
		return x_d * x_d + y_d * y_d;
	}

	public float dst2(float x, float y) {
		final float x_d = x - getX();
		final float y_d = y - getY();
		return x_d * x_d + y_d * y_d;
	}

	@Override
	public CreatureVector limit(float limit) {
		// Compares squared lengths to skip a square root. A velocity of (6,8) with limit 5 gives
		// 100 > 25, then nor yields (0.6,0.8) and scl(5) yields (3,4).
		if(len2() > limit * limit) {
			nor();
			scl(limit);
		}
		return this;
	}

	@Override
	public CreatureVector limit2(float limit2) {
		if(len2() > limit2) {
			nor();
			// Same as limit, but the caller passes the squared limit, so the root is taken only
			// when the velocity is cut.
			scl((float)Math.sqrt(limit2));
		}
		return this;
	}

	@Override
	public CreatureVector setLength(float len) {
		return setLength2(len * len);
	}

	@Override
	public CreatureVector setLength2(float len2) {
		float oldLen2 = len2();
		// A zero velocity or one already at the wanted length is left alone; otherwise it is
		// scaled by sqrt(len2/oldLen2). For example, (3,4) with setLength(10) has 25 → 100, factor
		// 2, giving (6,8). A body at rest therefore cannot be given a length this way.
		return (oldLen2 == 0 || oldLen2 == len2) ? this : scl((float)Math.sqrt(len2 / oldLen2));
	}

	@Override
	public CreatureVector setToRandomDirection() {
		// Keeps the current speed and only picks a new heading, so a body at rest stays at rest.
		return setAngleRad(MathUtils.random(0f, MathUtils.PI2));
	}

	@Override
	public CreatureVector clamp(float min, float max) {
		final float l2 = len2();
		// Zero stays zero; otherwise the speed is pulled into [min, max] while its direction is
		// kept.
		if(l2 == 0f) return this;
		if(l2 > max * max) return nor().scl(max);
		if(l2 < min * min) return nor().scl(min);
		return this;
	}

	@Override
	public String toString() {
		return "[" + getX() + ":" + getY() + "]";
	}

	public CreatureVector mul(Matrix3 mat) {
		// Treats the velocity as a point, so the M02 and M12 translation terms are added, unlike a
		// pure direction transform.
		float x = getX() * mat.val[Matrix3.M00] + getY() * mat.val[Matrix3.M01] + mat.val[Matrix3.M02];
		float y = getX() * mat.val[Matrix3.M10] + getY() * mat.val[Matrix3.M11] + mat.val[Matrix3.M12];
		body.setLinearVelocity(x, y);
		return this;
	}

	public float crs(CreatureVector v) {
		// The z component of the 2D cross product; it is positive when v lies counterclockwise of
		// this velocity.
		return getX() * v.getY() - getY() * v.getX();
	}

	public float crs(float x, float y) {
		return getX() * y - getY() * x;
	}

	public float angle() {
		float angle = (float)Math.atan2(getY(), getX()) * MathUtils.radiansToDegrees;
		// atan2 gives -180 to 180, and this shifts negatives to give 0 to 360 degrees.
		if(angle < 0) angle += 360;
		return angle;
	}

	public float angle(CreatureVector reference) {
		// Positive when the reference is counterclockwise of this velocity. For example, this
		// (1,0) and reference (0,1) give crs 1 and dot 0, hence 90.
		return (float)Math.atan2(crs(reference), dot(reference)) * MathUtils.radiansToDegrees; // returns angle in degrees from -180 to 180
	}

	public float angleRad() {
		return (float)Math.atan2(getY(), getX());
	}

	public float angleRad(CreatureVector reference) {
		return (float)Math.atan2(crs(reference), dot(reference));
	}

	public CreatureVector setAngle(float degrees) {
		return setAngleRad(degrees * MathUtils.degreesToRadians);
	}

	public CreatureVector setAngleRad(float radians) {
		set(len(), 0f);
		rotateRad(radians);
		return this;
	}

	public CreatureVector rotate(float degrees) {
		return rotateRad(degrees * MathUtils.degreesToRadians);
	}

	public CreatureVector rotateRad(float radians) {
		float cos = (float)Math.cos(radians);
		float sin = (float)Math.sin(radians);
		// Both new components come from the old velocity before the single write; writing x first
		// would corrupt the y calculation.
		float newX = getX() * cos - getY() * sin;
		float newY = getX() * sin + getY() * cos;
		body.setLinearVelocity(newX, newY);
		return this;
	}

	public CreatureVector rotate90(int dir) {
		// Zero or positive dir turns counterclockwise, so (1,0) becomes (0,1); a negative dir
		// turns clockwise, so (1,0) becomes (0,-1).
		if(dir >= 0) {
			body.setLinearVelocity(-getY(), getX()); 
		} else {
			body.setLinearVelocity(getY(), -getX()); 
		}
		return this;
	}

	@Override
	public CreatureVector lerp(CreatureVector target, float alpha) {
		// An alpha of 0 keeps the current velocity and 1 takes the target's, with linear blending
		// between.
		final float invAlpha = 1f - alpha;
		float lX = getX() * invAlpha + target.getX() * alpha;
		float lY = getY() * invAlpha + target.getY() * alpha;
		body.setLinearVelocity(lX, lY);
		return this;
	}

	@Override
	public CreatureVector interpolate(CreatureVector target, float alpha, Interpolation interpolation) {
		// The easing curve only reshapes alpha before the linear blend.
		return lerp(target, interpolation.apply(alpha));
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Built from the live velocity, so the hash changes whenever the body's velocity does;
		// these objects should not be kept as keys in hashed collections while their body moves.
		result = prime * result + NumberUtils.floatToIntBits(getX());
		result = prime * result + NumberUtils.floatToIntBits(getY());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj) return true;
		if(obj == null) return false;
		// Equality compares current velocities, so views on two different bodies moving
		// identically are equal.
		if(getClass() != obj.getClass()) return false;
		CreatureVector other = (CreatureVector)obj;
		if(NumberUtils.floatToIntBits(getX()) != NumberUtils.floatToIntBits(other.getX())) return false;
		if(NumberUtils.floatToIntBits(getY()) != NumberUtils.floatToIntBits(other.getY())) return false;
		return true;
	}

	@Override
	public boolean epsilonEquals(CreatureVector other, float epsilon) {
		if(other == null) return false;
		if(Math.abs(other.getX() - getX()) > epsilon) return false;
		if(Math.abs(other.getY() - getY()) > epsilon) return false;
		return true;
	}

	public boolean epsilonEquals(float x, float y, float epsilon) {
		if(Math.abs(x - getX()) > epsilon) return false;
		if(Math.abs(y - getY()) > epsilon) return false;
		return true;
	}

	@Override
	public boolean isUnit() {
		return isUnit(0.000000001f);
	}

	@Override
	public boolean isUnit(float margin) {
		// Tests the squared length against 1, which avoids a square root; with the default margin
		// this is nearly an exact test.
		return Math.abs(len2() - 1f) < margin;
	}

	@Override
	public boolean isZero() {
		return getX() == 0 && getY() == 0;
	}

	@Override
	public boolean isZero(float margin) {
		// The margin is compared with the squared length, so a margin of 0.01 means a speed below
		// 0.1.
		return len2() < margin;
	}

	@Override
	public boolean isOnLine(CreatureVector other) {
		// A zero cross product means the velocities are parallel or either one is zero.
		return MathUtils.isZero(getX() * other.getY() - getY() * other.getX());
	}

	@Override
	public boolean isOnLine(CreatureVector other, float epsilon) {
		return MathUtils.isZero(getX() * other.getY() - getY() * other.getX(), epsilon);
	}

	@Override
	public boolean isCollinear(CreatureVector other, float epsilon) {
		// Adds a positive dot product to the parallel test, so only velocities pointing the same
		// way count; opposite ones go to isCollinearOpposite.
		return isOnLine(other, epsilon) && dot(other) > 0f;
	}

	@Override
	public boolean isCollinear(CreatureVector other) {
		return isOnLine(other) && dot(other) > 0f;
	}

	@Override
	public boolean isCollinearOpposite(CreatureVector other, float epsilon) {
		return isOnLine(other, epsilon) && dot(other) < 0f;
	}

	@Override
	public boolean isCollinearOpposite(CreatureVector other) {
		return isOnLine(other) && dot(other) < 0f;
	}

	@Override
	public boolean isPerpendicular(CreatureVector vector) {
		return MathUtils.isZero(dot(vector));
	}

	@Override
	public boolean isPerpendicular(CreatureVector vector, float epsilon) {
		return MathUtils.isZero(dot(vector), epsilon);
	}

	@Override
	public boolean hasSameDirection(CreatureVector vector) {
		return dot(vector) > 0;
	}

	@Override
	public boolean hasOppositeDirection(CreatureVector vector) {
		return dot(vector) < 0;
	}

	@Override
	public CreatureVector setZero() {
		// Stops the body's linear motion at once, because the write goes straight to Box2D.
		body.setLinearVelocity(0f, 0f);

		return this;
	}

	public float getX() {
		// Queries the body on every call instead of caching, so each read sees the latest
		// velocity, including changes the physics step made.
		return body.getLinearVelocity().x;
	}

	public float getY() {
		return body.getLinearVelocity().y;
	}
}
