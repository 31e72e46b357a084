/*
 * Minimal camera key, kind 8, with depth and a visibility flag starting at 0.
 */
package com.ellator.game.puzzjc.lib;

public class AniKeyObj_Camera_Base extends AniKeyObj_Base{
	public AniKeyObj_Camera_Base()
	{
		obj_kind = 8;
		pos_z = 0;
		visible = 0;
	}
	public int pos_z;
	public byte visible;
}
