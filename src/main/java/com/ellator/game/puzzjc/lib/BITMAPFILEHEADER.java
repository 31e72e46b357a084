/*
 * Fields of the standard bitmap file header: signature, file size, two reserved words and the
 * pixel data offset.
 */
package com.ellator.game.puzzjc.lib;

public class BITMAPFILEHEADER
{
	public short bfType;
	public short bfReserved1;
	public short bfReserved2;
	public int bfSize;
	public int bfOffBits;
}
