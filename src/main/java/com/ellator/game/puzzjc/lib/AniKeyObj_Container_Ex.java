/*
 * Extended container key, kind 36, adding a camera index and a script instance to the action
 * index. Each has an optional animation list, and all are empty at construction.
 */
package com.ellator.game.puzzjc.lib;

public class AniKeyObj_Container_Ex  extends AniKeyObj {
	public AniKeyObj_Container_Ex()
	{
		obj_kind = 36;
		action_index = 0;
		camera_index = 0;
        scriptInst = null;

		list_action = null;
		list_camera = null;
		list_script = null;
	}
    public ScriptInstance scriptInst;
	public byte action_index;
	public byte camera_index;
	public AniList_Scalar list_action;
	public AniList_Scalar list_camera;
	public AniList_Pos list_script;
}
