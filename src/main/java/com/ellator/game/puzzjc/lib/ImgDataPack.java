/*
 * An image resource that holds bitmaps plus four shorts of part data per part; for example, 3
 * parts allocate 12 shorts.
 */
package com.ellator.game.puzzjc.lib;

import android.graphics.Bitmap;

public class ImgDataPack extends myImage{
	public short[] partData;
	public short partCount;
	public Bitmap[] imgs;
	public byte imgCnt;
	
	public ImgDataPack(int partSize){
		partCount = (short)partSize;
		partData = new short[partSize<<2];
		
	}
}
