/*
 * An image resource with width, height, pitch, a short data array, palette conversion tables and
 * alpha channel arrays, each of the last two with a count.
 */
package com.ellator.game.puzzjc.lib;

public class RowData extends myImage{
	public short width;
	public short height;
	public short pitch;
	
	public short[] data_mid;
	public PaletteCvt[] palCvt_mid2;
	public byte palCount;
	public short[][] alphaCh_mid2;
	public byte alphaCount;
}
