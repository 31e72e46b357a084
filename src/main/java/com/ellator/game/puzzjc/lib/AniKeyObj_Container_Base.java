/*
 * Minimal container key, kind 7, holding only an action index that starts at 0.
 */
package com.ellator.game.puzzjc.lib;

public class AniKeyObj_Container_Base extends AniKeyObj_Base {
	public AniKeyObj_Container_Base()
	{
		obj_kind = 7;
		action_index = 0;
	}
	public byte action_index;
}
