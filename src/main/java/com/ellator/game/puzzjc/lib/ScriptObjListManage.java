/*
 * Loads all object scripts from one data file into a static table indexed by script id. LoadManage
 * must succeed before the lookup methods are used, since they index scriptCodeList directly.
 */
package com.ellator.game.puzzjc.lib;

public class ScriptObjListManage {
	static public int scriptListCount = 0;

	static public ScriptCode_Base[] scriptCodeList;


	public static ScriptCode_Base getScriptCodeById(int id) {
		return scriptCodeList[id];
	}

	public static byte[] getScriptBytesById(int id) {
		return scriptCodeList[id].scriptCode;
	}

	public static boolean LoadManage() {
		String filepath;
		byte[] all;
		int pos;
		//オープン
		filepath = ClbUtil.DirectoryCombine_FullPath("data/f_objscript.dat");
		all = ClbLoader.Load_FileData_byName(filepath);
		if(all == null){
			return false;
		}

		// The file starts with a 4-byte script count. Each record after it is one kind byte
		// followed by the body its reader parses, and the length that reader returns advances pos.
		scriptListCount = ClbUtil.readInt(all, 0);
		pos = 4;

		scriptCodeList = new ScriptCode_Base[scriptListCount];
		for (int i = 0; i < scriptListCount; i++) {
			//先頭1バイトがスクリプト種別
			byte sckt = all[pos];
			pos++;
			// Kind 0 uses the base reader and kind 1 the object reader; any other kind leaves that
			// slot null.
			if (sckt == 0) {
				scriptCodeList[i] = new ScriptCode_Base();
				scriptCodeList[i].id = (short) i;
				pos += ScriptCode_Base.SetScriptCode(all, pos, scriptCodeList[i]);
			} else if (sckt == 1) {
				scriptCodeList[i] = new ScriptCode_Obj();
				scriptCodeList[i].id = (short) i;
				pos += ScriptCode_Obj.SetScriptCodeObj(all, pos, (ScriptCode_Obj) scriptCodeList[i]);
			}

		}

		return true;
	}

}
