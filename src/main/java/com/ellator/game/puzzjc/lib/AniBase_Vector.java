/*
 * Animation key record adding x, y and z to the tick.
 */
package com.ellator.game.puzzjc.lib;

public class AniBase_Vector extends AniBase
{
	public int x;
	public int y;
	public int z;
}
