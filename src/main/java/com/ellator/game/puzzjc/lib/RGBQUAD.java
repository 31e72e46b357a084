/*
 * One color stored as four bytes, in blue, green, red, reserved field order.
 */
package com.ellator.game.puzzjc.lib;

public class RGBQUAD {
	public byte rgbBlue;
	public byte rgbGreen;
	public byte rgbRed;
	public byte rgbReserved;
}
