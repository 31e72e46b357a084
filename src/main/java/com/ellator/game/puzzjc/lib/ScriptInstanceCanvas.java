/*
 * Extends a script thread for canvas scripts with its own draw object manager and run state.
 * initOffsetCanvas rewinds the thread by resetting the offsets as initOffset does, and also clears
 * the run state and key response.
 */
package com.ellator.game.puzzjc.lib;

//******************************
//スクリプトスレッド実体のクラス
//


public class ScriptInstanceCanvas extends ScriptInstance {
	//実行変数ここから

	//スレッドごとの描画オブジェクト管理
	public DrawObjManager drawobjManager;

	//実行系変数
	public int scriptRunType;
	public int scriptRunState;
	public int runState_tick;
	public int key_respond;		//ディスパッチキー用スレッド変数 def:0

	public ScriptInstanceCanvas(ScriptCode_Canvas sCode){
		super(sCode);
		drawobjManager=new DrawObjManager();
		// Run type and state start at 1, while initOffsetCanvas later resets the state to 0.
		scriptRunType=1;
		scriptRunState=1;
		runState_tick = 0;
		key_respond = 0;
	} 

	public static void initOffsetCanvas(ScriptInstanceCanvas sci) {	//スレッドがnullでないときに呼ぶべき
		sci.tick=0;
		sci.codeOffset_main=sci.scriptCode.codeMainPos;
		sci.codeOffset_update = sci.scriptCode.codeUpdatePos;

		sci.runState_tick = 0;
		sci.scriptRunState = 0;
		sci.key_respond = 0;
	}

}
