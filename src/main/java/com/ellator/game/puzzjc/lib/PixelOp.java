/*
 * Bundles the kind, value and color that draw objects hand to drawing calls. The static helpers
 * reset, set or copy an instance passed as an argument, and copy writes op's fields into pixelOp.
 */
package com.ellator.game.puzzjc.lib;

public class PixelOp {

	public int kind;
	public int value;
	public long color;
		
	public PixelOp() {
		init(this);
	}
	public PixelOp(int kind, int value, long color) {
		set(this, kind, value, color);
	}
	
	public static void init(final PixelOp pixelOp) {		
		pixelOp.kind = 0;
		pixelOp.value = 0;
		pixelOp.color = 0;	
	}
	public static void set(final PixelOp pixelOp, int kind, int value, long color) {		
		pixelOp.kind = kind;
		pixelOp.value = value;
		pixelOp.color = color;
	}
	public static void copy(final PixelOp pixelOp, final PixelOp op) {
		pixelOp.kind = op.kind;
		pixelOp.value = op.value;
		pixelOp.color = op.color;
	}
}
