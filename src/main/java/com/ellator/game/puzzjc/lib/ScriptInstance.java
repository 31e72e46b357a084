/*
 * Holds one running script thread's state: a tick, a wait counter, and the current main and update
 * code offsets into the ScriptCode_Base it runs.
 */
package com.ellator.game.puzzjc.lib;

//******************************
//スクリプトスレッド実体のクラス
//


public class ScriptInstance {
	public int tick=0;

	//スクリプトウエイトカウント
	public short scriptWaitTime;

	//各種処理のオフセット
	public int codeOffset_main;
	public int codeOffset_update;

	public ScriptCode_Base scriptCode;

	public ScriptInstance(ScriptCode_Base sCode){
		tick=0;
		scriptWaitTime=0;
		// The main offset starts at 0 here rather than at codeMainPos; initOffset moves it to
		// codeMainPos.
		codeOffset_main=0;
		codeOffset_update = sCode.codeUpdatePos;
		scriptCode = sCode;
	} 

	public static void initOffset(ScriptInstance sci) {	//スレッドがnullでないときに呼ぶべき
		sci.tick=0;
		sci.codeOffset_main=sci.scriptCode.codeMainPos;
		sci.codeOffset_update = sci.scriptCode.codeUpdatePos;
	}

}
