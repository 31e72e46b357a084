/*
 * Parses one object script record and frees it again; this is the lighter variant, with only
 * counters, flags and functions. SetScriptCodeObj follows the same tail layout as the canvas
 * reader but keeps each function length in a single byte. It returns the bytes consumed, so
 * ScriptObjListManage can step to the next record.
 */
package com.ellator.game.puzzjc.lib;

public class ScriptCode_Obj extends ScriptCode_Base {

	//スクリプトスレッド（カレントスレッド、各インスタンスごと）にないデータのみをスクリプトごとに置いておく
	public byte nCntNum;
	public byte nFlgNum;
	public byte nFuncMaxNum;	//このスクリプトの関数最大数

	//各スクリプト毎のデータを記録領域
	//flg,cnt,Arrayは最大数ぶんに・・・
	public int[] mCounts;
	public byte[] mFlgs;
	public byte[][] funcCodes;
	/**
	 * Lengths are single bytes here, where the canvas variant uses shorts.
	 */
	public byte[] funcCodesLen;


	public ScriptCode_Obj() {

	}

	/**
	 * Example: one 5-byte function, a 10-byte script and two resources give 3+1+5+2+2+2+10+1+4 =
	 * 30 bytes returned.
	 */
	public static int SetScriptCodeObj(byte[] data, int startpos, ScriptCode_Obj dat) {//バイトデータから　スクリプトデータにセット、読み込んだバイト数を返す
		int pos;
		pos = startpos;

		dat.nCntNum = data[pos];pos++;
		dat.nFlgNum = data[pos];pos++;
		dat.nFuncMaxNum = data[pos];pos++;

		if(dat.nCntNum>0){
			dat.mCounts = new int[dat.nCntNum];
		}
		if(dat.nFlgNum>0){
			dat.mFlgs = new byte[dat.nFlgNum];
		}
		if(dat.nFuncMaxNum>0){
			dat.funcCodesLen = new byte[dat.nFuncMaxNum];
			dat.funcCodes = new byte[dat.nFuncMaxNum][];
		}

		//関数データの取得
		for(int i=0;i<dat.nFuncMaxNum;i++){
			dat.funcCodesLen[i] = data[pos];pos++;
			dat.funcCodes[i] = new byte[dat.funcCodesLen[i]];
			System.arraycopy(data, pos, dat.funcCodes[i], 0, dat.funcCodesLen[i]);
			pos += dat.funcCodesLen[i];
		}

		//メインコード取得
		dat.codeMainPos = ClbUtil.readShort(data, pos);pos+=2;
		dat.codeUpdatePos = ClbUtil.readShort(data, pos);pos+=2;

		dat.scriptCodeLen = ClbUtil.readShort(data, pos);
		pos += 2;
		dat.scriptCode = new byte[dat.scriptCodeLen];
		System.arraycopy(data, pos, dat.scriptCode, 0, dat.scriptCodeLen);
		pos += dat.scriptCodeLen;

		// resCount is a single byte followed by 2-byte ids; the view resource slots stay null
		// here.
		dat.resCount = data[pos];
		pos++;
		if(dat.resCount>0){
			dat.res_id_List = new short[dat.resCount];
			dat.resLists = new myViewRes[dat.resCount];
			for(int i=0;i<dat.resCount;i++){
				dat.res_id_List[i] = ClbUtil.readShort(data, pos);
				pos+=2;
			}
		}
		// Kind tag 1 matches the kind byte ScriptObjListManage uses to pick this reader.
		dat.script_kind = 1;

		return pos - startpos;
	}

	/**
	 * Nulls the function bodies, counters, flags, lengths, script code and resource lists, then
	 * returns true.
	 */
	static public boolean FreeScriptCodeObj(ScriptCode_Obj sp) {
		int i;
		for(i=0;i<sp.nFuncMaxNum;i++){
			sp.funcCodes[i] = null;
		}
		sp.funcCodes = null;
		sp.mCounts = null;
		sp.mFlgs = null;
		sp.funcCodesLen = null;
		sp.scriptCode = null;

		if(sp.resCount>0){
			sp.res_id_List = null;
			for(i=0;i<sp.resCount;i++){
				sp.resLists[i] = null;
			}
			sp.resLists = null;
		}
		return true;
	}
}
