/*
 * Animation key record adding one int value to the tick.
 */
package com.ellator.game.puzzjc.lib;

public class AniBase_Scalar extends AniBase
{
	public int value;
}
