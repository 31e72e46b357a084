/*
 * A palette conversion table. The copy constructor copies the first colorNum entries, or leaves
 * the table empty when given null or a nonpositive count.
 */
package com.ellator.game.puzzjc.lib;

public class PaletteCvt {
	public short colorNum;
	public int[] data_memid;
	
	public PaletteCvt(){
		
	}
	public PaletteCvt(PaletteCvt palCvt){
		if(palCvt==null||palCvt.colorNum<=0){
			return;
		}
		colorNum = palCvt.colorNum;
		data_memid = new int[colorNum];
		System.arraycopy(palCvt.data_memid, 0, data_memid, 0, colorNum);
		
	}
}
