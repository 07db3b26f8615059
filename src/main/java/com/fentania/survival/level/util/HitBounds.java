/*
 * An empty class with no fields or methods, so its instances carry no state.
 */
package com.fentania.survival.level.util;

public class HitBounds{
}
