/*
 * Holds one script's code bytes, entry positions and resource ids. SetScriptCode parses them from
 * a byte array and FreeScriptCodeObj releases them.
 */
package com.ellator.game.puzzjc.lib;

public class ScriptCode_Base {
	public short id;
	public short codeMainPos;
	public short codeUpdatePos;
	public short scriptCodeLen;
	public byte[] scriptCode;
	public byte resCount;
	public short[] res_id_List;
	public myViewRes[] resLists;
	
	public byte script_kind; 
	
	/**
	 * Reads, from offset, three shorts (main position, update position, code length), then that
	 * many code bytes, a one-byte resource count and that many short ids, and returns the number
	 * of bytes consumed. Example: 10 code bytes and 2 ids consume 2+2+2+10+1+4 = 21.
	 */
	public static int SetScriptCode(final byte[] dataArray,int offset,ScriptCode_Base scriptCode_Base){
		int offset2 = offset;
		scriptCode_Base.codeMainPos = ClbUtil.readShort(dataArray,offset2);
		offset2+=2; 
		scriptCode_Base.codeUpdatePos = ClbUtil.readShort(dataArray,offset2);
		offset2+=2; 
		
		scriptCode_Base.scriptCodeLen = ClbUtil.readShort(dataArray,offset2);
		offset2+=2;
		scriptCode_Base.scriptCode = new byte[scriptCode_Base.scriptCodeLen];
		System.arraycopy(dataArray, offset2, scriptCode_Base.scriptCode, 0, scriptCode_Base.scriptCodeLen);
		offset2+=scriptCode_Base.scriptCodeLen;
		
		scriptCode_Base.resCount = dataArray[offset2++];	
		// A zero or negative count byte allocates no lists and reads no ids; resLists is only
		// sized here, not filled.
		if(scriptCode_Base.resCount>0){
			scriptCode_Base.res_id_List = new short[scriptCode_Base.resCount];
			scriptCode_Base.resLists = new myViewRes[scriptCode_Base.resCount];
			for(int i = 0;i<scriptCode_Base.resCount;i++){
				scriptCode_Base.res_id_List[i] = ClbUtil.readShort(dataArray,offset2);
				offset2+=2;
			}		
		}
		scriptCode_Base.script_kind = 0;
		
		return offset2-offset;
	}


	/**
	 * Clears the resLists entries and both lists only when resCount is positive. resCount itself
	 * is left unchanged, and the result is always true.
	 */
	public static boolean FreeScriptCodeObj(ScriptCode_Base scriptCode_Base){
		scriptCode_Base.scriptCode = null;
		if(scriptCode_Base.resCount>0){
			for(int i = 0;i<scriptCode_Base.resCount;i++){
				scriptCode_Base.resLists[i] = null;				
			}		
			scriptCode_Base.resLists = null;
			scriptCode_Base.res_id_List = null;
		}
		
		return true;
	}
}
