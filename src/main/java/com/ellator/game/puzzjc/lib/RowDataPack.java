/*
 * An image resource that groups rowCount RowData slots, all null until filled, together with its
 * own palette conversion tables.
 */
package com.ellator.game.puzzjc.lib;

public class RowDataPack extends myImage{
	public short arrayCount;
	public RowData[] rowData_array_mid2;
	
	public PaletteCvt[] palCvt_mid2;
	public byte palCount;
	
	public RowDataPack(int rowCount){
		rowData_array_mid2 = new RowData[rowCount];
		arrayCount = (short)rowCount;
	}
}
