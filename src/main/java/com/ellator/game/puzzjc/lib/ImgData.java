/*
 * An image resource that holds an array of bitmaps along with their count and size.
 */
package com.ellator.game.puzzjc.lib;

import android.graphics.Bitmap;

public class ImgData extends myImage{
	public Bitmap[] imgs;
	public short width;
	public short height;
	public byte imgCnt;
}
