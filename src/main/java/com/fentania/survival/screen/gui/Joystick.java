/*
 * Adds no behaviour to libGDX's Touchpad; it only passes the dead-zone radius and style through.
 */
package com.fentania.survival.screen.gui;

import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;

/**
 * On-screen movement stick.
 */
public class Joystick extends Touchpad {

	public Joystick(float deadzoneRadius, TouchpadStyle style) {
		super(deadzoneRadius, style);
	}
}
