/*
 * Base for animation key records, holding only a public tick counter.
 */
package com.ellator.game.puzzjc.lib;

public class AniBase {
	//state
	public int tick;	
}
