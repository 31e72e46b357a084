/*
 * Plain holder of BMP info-header values as public fields; it does no parsing or checking of its
 * own.
 */
package com.ellator.game.puzzjc.lib;

/**
 * Fields of the Windows BMP info header.
 */
public class BITMAPINFOHEADER
{
	public int biSize;
	public int biWidth;
	public int biHeight;
	public short biPlanes;
	/**
	 * Bits per pixel, as defined by the BMP format.
	 */
	public short biBitCount;
	public int biCompression;
	public int biSizeImage;
	public int biXPelsPerMeter;
	public int biYPelsPerMeter;
	public int biClrUsed;
	public int biClrImportant;
}
