/*
 * Dispatches host callbacks from the script engine by numeric id: callers fill g_HostParamList
 * (ten slots) and then call HostFunc, which routes id 0 to skipSpeech and id 1 to
 * Applet.SpeechGamePrepare with the same list; other ids do nothing.
 */
package com.ellator.game.puzzjc.lib;

import com.ellator.game.puzzjc.Applet;

/**
 * 专门负责host回调的函数处理
 */
public class CallFunc{
	ScriptEngine script;

	public Object[] g_HostParamList = new Object[10];
	public Object   g_HostRet;

	//===============================================定义
	public CallFunc(final ScriptEngine script){
		super();

		this.script = script;
	}
	//===============================================
	public void HostFunc(final int funcId){
		switch(funcId){
			case 0:{
				skipSpeech(g_HostParamList);
			}break;
			case 1:{//对话界面预载
				Applet.SpeechGamePrepare(g_HostParamList);
			}break;
		}
	}
	//===============================================
	public void skipSpeech(final Object[] parm) {
		script.curFileSpeechObj.SkipSpeechDone();
	}
	//===============================================
}
