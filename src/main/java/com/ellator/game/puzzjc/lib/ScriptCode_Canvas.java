/*
 * Parses one canvas script record out of a byte buffer, and later releases what it built.
 * SetScriptCodeCanvas reads seven count bytes and sizes the per-script storage from them. It then
 * reads array lengths, function bodies, the main and update entry positions, the script code and
 * the resource ids, in that fixed order. It returns how many bytes it consumed, so a caller can
 * step to the next record. FreeScriptCodeData drops those references again.
 */
package com.ellator.game.puzzjc.lib;

import com.ellator.game.puzzjc.data.SceneSpeech;

public class ScriptCode_Canvas extends ScriptCode_Base {

	//スクリプトスレッド（カレントスレッド、各インスタンスごと）にないデータのみをスクリプトごとに置いておく
	public byte nCntNum;
	public byte nFlgNum;
	public byte nObjNum;		//このスクリプトが所有するObj数

	public byte nFileNum;
	public byte nArrNum;
	public byte nArrObjNum;		//このスクリプトが所有するObj配列数
	public byte nFuncMaxNum;	//このスクリプトの関数最大数

	//各スクリプト毎のデータを記録領域
	//flg,cnt,Arrayは最大数ぶんに・・・
	public int[] mCounts;
	public byte[] mFlgs;
	public int[][] mArrays;
	//obj系はの実態は描画管理されるので、別に保持
	public DrawObj[] mDrawObj;
	public DrawObj[][] mDrawObjArray;
	public byte[] mDrawObjArrayLen;
	/**
	 * One bytecode block per function, with its length kept alongside in funcCodesLen.
	 */
	public byte[][] funcCodes;
	public short[] funcCodesLen;

	public SceneSpeech[] mFileObj;


	public ScriptCode_Canvas() {

	}

	/**
	 * Nothing in the record is tagged, so it must be read in exactly this order. For example, all
	 * counts zero, a 3-byte script and no resources give 7+2+2+2+3+1 = 17 bytes returned. dat must
	 * already exist, and its arrays are replaced.
	 */
	public static int SetScriptCodeCanvas(byte[] data, int startpos, ScriptCode_Canvas dat) {//バイトデータから　スクリプトデータにセット、読み込んだバイト数を返す
		int pos;
		pos = startpos;

		dat.nCntNum = data[pos];pos++;
		dat.nFlgNum = data[pos];pos++;
		dat.nObjNum = data[pos];pos++;
		dat.nFileNum = data[pos];pos++;
		dat.nArrNum = data[pos];pos++;
		dat.nArrObjNum = data[pos];pos++;
		dat.nFuncMaxNum = data[pos];pos++;

		// A zero count leaves the field null rather than holding an empty array.
		if(dat.nCntNum>0){
			dat.mCounts = new int[dat.nCntNum];
		}
		if(dat.nFlgNum>0){
			dat.mFlgs = new byte[dat.nFlgNum];
		}
		if(dat.nArrNum>0){
			dat.mArrays = new int[dat.nArrNum][];
		}
		if(dat.nObjNum>0){
			dat.mDrawObj = new DrawObj[dat.nObjNum];
		}
		if(dat.nFileNum>0){
			dat.mFileObj = new SceneSpeech[dat.nFileNum];
		}
		if(dat.nArrObjNum>0){
			dat.mDrawObjArrayLen = new byte[dat.nArrObjNum];
			dat.mDrawObjArray = new DrawObj[dat.nArrObjNum][];
		}
		if(dat.nFuncMaxNum>0){
			dat.funcCodesLen = new short[dat.nFuncMaxNum];
			dat.funcCodes = new byte[dat.nFuncMaxNum][];
		}

		//配列長(nArrLen)とnArrObjLenの取得
		for(int i=0;i<dat.nArrNum;i++){
			short len = data[pos];pos++;
			dat.mArrays[i] = new int[len];
		}
		for(int i=0;i<dat.nArrObjNum;i++){
			byte len = data[pos];pos++;
			dat.mDrawObjArray[i] = new DrawObj[len];
		}

		//関数データの取得
		for(int i=0;i<dat.nFuncMaxNum;i++){
			// Each function is a 2-byte length followed by that many code bytes, which are copied
			// into the function's own array.
			dat.funcCodesLen[i] = ClbUtil.readShort(data, pos);pos+=2;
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

		dat.resCount = 0;
		// The resource section is one count byte, then a 2-byte id per resource; the resLists
		// slots are allocated but left null here.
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
		// Kind tag 2 marks this as a canvas script.
		dat.script_kind = 2;

		return pos - startpos;
	}

	/**
	 * Clears every array reference built by SetScriptCodeCanvas, relying on the counts still
	 * matching those arrays, and returns true.
	 */
	static public boolean FreeScriptCodeData(ScriptCode_Canvas sp) {
		int i;
		for(i=0;i<sp.nArrNum;i++){
			sp.mArrays[i] = null;
		}
		for(i=0;i<sp.nArrObjNum;i++){
			sp.mDrawObjArray[i] = null;
		}
		for(i=0;i<sp.nFuncMaxNum;i++){
			sp.funcCodes[i] = null;
		}

		sp.funcCodes = null;
		sp.mCounts = null;
		sp.mFlgs = null;
		sp.mArrays = null;
		sp.mDrawObj = null;
		sp.mFileObj = null;
		sp.mDrawObjArray = null;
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
