/*
 * One animation track: a kind byte, a byte-counted array of AniBase keys, and end delay and end
 * state bytes.
 */
package com.ellator.game.puzzjc.lib;

public class AniList
{
	public byte aniKind;
	public byte listCount;
	public AniBase[] list;
	public byte endDelayTime;
	public byte endState;
}
