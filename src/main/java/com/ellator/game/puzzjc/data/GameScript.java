/*
 * Holds the state of a story script or tutorial step as public fields that other code fills in.
 * The class itself only tracks the mode and a tick counter: Run advances tick, and KeyProcess
 * accepts a key only once tick has reached 5.
 */
package com.ellator.game.puzzjc.data;

public class GameScript {

	public	final static int	STORYMODE_SCRIPT	= 0;
	public	final static int	STORYMODE_ENDING	= 1;

	public	final static int	TUT_INIT_START	= 10;
	
	public	String	str_data;
	public	int		tick;

	public	int		char_kind;
	public	int		char_draw_kind;
	public	int		char_dir;
	public	int		char_motion;
	public	int		char_face;

	public	int		line_start;
	public	int		line_end;
	public	int		script_kind;
	public	int		script_param;
	public	int		script_param2;
	public	int		script_param3;
	public	int		script_store;

	//scene
	public	int		scene_id;
	public	int		scene_kind;
	public	int		scene_clip_x;
	public	int		scene_clip_y;
	public	int		scene_clip_width;
	public	int		scene_clip_height;

	//UI
	public 	String	speechStr;	// 대화창 캐릭터 대사

	public int  	scriptMode;

	public void init() {
		scriptMode = STORYMODE_SCRIPT;
	}

	public boolean Free() {
		scriptMode = STORYMODE_SCRIPT;
		str_data = "";
		return true;
	}

	public boolean Set(int data, int param1, int param2, int param3) {
		return true;
	}

	public void Draw() {
	}

	public boolean KeyProcess(int key) {
		if( key == 0 )
			return false;
		// A zero key always gives false. A nonzero key is accepted only from tick 5 on: at tick 4
		// it gives false, at tick 5 true.
		return ( tick >= 5 ) ? true : false;
	}

	public int Run() {
		tick++;
		return 0;
	}
}
