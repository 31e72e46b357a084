/*
 * Simple container key, kind 19, with an action index and an optional action animation list.
 */
package com.ellator.game.puzzjc.lib;

public class AniKeyObj_Container_Simp extends AniKeyObj_Simp{
	public AniKeyObj_Container_Simp()
	{
		obj_kind = 19;
		action_index = 0;
		list_action = null;
	}
	public byte action_index;
	public AniList_Scalar list_action;
}
