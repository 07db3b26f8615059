/*
 * Holds an empty entry point; running it does nothing.
 */
package com.fentania.survival;

public class XmlTest {
	
	public static void main(String[] args) {
	}
}
