/*
 * Animation key record adding an x and y pair to the tick.
 */
package com.ellator.game.puzzjc.lib;

public class AniBase_Pos extends AniBase
{
	public int x;
	public int y;
}
