/*
 * A bitmap info block: the info header followed by an RGBQUAD color table.
 */
package com.ellator.game.puzzjc.lib;

public class BITMAPINFO
{
	public BITMAPINFOHEADER bmiHeader;
	public RGBQUAD[] bmiColors;
}
