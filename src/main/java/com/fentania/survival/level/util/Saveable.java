/*
 * A single-method interface whose save returns the implementer's data as a String.
 */
package com.fentania.survival.level.util;

public interface Saveable{
	public String save();
}
