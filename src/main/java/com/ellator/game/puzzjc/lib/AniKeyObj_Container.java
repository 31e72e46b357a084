/*
 * Container key object, kind 35, holding an action index with an optional animation list.
 */
package com.ellator.game.puzzjc.lib;

public class AniKeyObj_Container extends AniKeyObj{
	public AniKeyObj_Container()
	{
		obj_kind = 35;
		action_index = 0;		
		list_action = null;
	}
	public byte action_index;
	public AniList_Scalar list_action;
}
