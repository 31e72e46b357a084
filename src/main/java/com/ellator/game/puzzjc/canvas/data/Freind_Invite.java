/*
 * Keeps a fixed array of up to 200 invite entries with a packed entry count, plus the scrolling
 * grid that shows them. The count is packed through ClbUtil with Applet.testValue on every set and
 * unpacked on every read. SaveData and LoadData move the packed count followed by each entry.
 * Several methods call into existing array slots, so every slot up to the count in use must
 * already hold an object. TouchSetting sets up one drag area, and TouchClick maps a tap on the 3x3
 * grid to an entry and stamps its time.
 */
package com.ellator.game.puzzjc.canvas.data;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.TouchScreen;
import com.ellator.game.puzzjc.lib.ClbRms;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.lib.Graph;
import com.ellator.game.puzzjc.lib.myImage;

public class Freind_Invite {
	
	public static final int LIST_MAXNUM = 200;
	public FreindInviteData[] data = new FreindInviteData[LIST_MAXNUM];
	private short listCnt;

	public short GetListCnt(){
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.listCnt);
	}
	
	public void SetListCnt( short listCnt ){
		this.listCnt = ClbUtil.PackValueCipher(Applet.testValue, listCnt);
	}
	
	public void Initialize()
	{
		SetListCnt((short)0);
	}
	
	public int SaveData()
	{
		short listCnt = this.GetListCnt();
		// Writes the packed field, not the local, so LoadData can assign the read value straight
		// back to the field.
		ClbRms.writeShort( this.listCnt );
		for( int i=0; i<listCnt; i++ ){
			data[i].SaveData();
		}
		return 1;
	}
	
	public int LoadData()
	{
		this.listCnt = (short)ClbRms.readShort();
		short listCnt = this.GetListCnt();
		for( int i=0; i<listCnt; i++ ){
			data[i].LoadData();
		}
		return 1;
	}
	
	public int CheckInviteFriend( int index ){
		if( index < 0 || index >= GetListCnt() ){
			return 0;
		}
		
		long new_time = ClbUtil.CurrentTimeMs();
		data[index].SetTime( new_time );
		
		return 1;
	}
	
	public boolean SetInvites( FreindInviteData[] datas ) {
		if( datas == null )
			return false;
		
		int data_idx = 0;
		for( int i=0; i<datas.length; i++ )
		{
			if( datas[i] == null )
				continue;
			
			// Null entries are skipped, packing the rest to the front; the array stores the given
			// references.
			data[data_idx] = datas[i];
			data_idx += 1;
		}
		
		SetListCnt( (short)data_idx );
		
		return true;
	}
	
	public boolean AddInvite( FreindInviteData src )
	{
		if( src == null )
			return false;
		
		short listCnt = this.GetListCnt();
		data[listCnt] = src;
		SetListCnt( (short) (listCnt+1) );
		return true;
	}
	
	public boolean AddInvite( String name, myImage icon )
	{
		return this.AddInvite(name, ClbUtil.CurrentTimeMs(), icon );
	}
	
	public boolean AddInvite( String name, long time, myImage icon ) {
		short listCnt = this.GetListCnt();
		if( listCnt >= LIST_MAXNUM )
			return false;
		
		data[listCnt].Set( name, time, icon );
		
		SetListCnt( (short)(listCnt+1) );
		return true;
	}
	
	public boolean DeleteInvite( int index ) {
		short listCnt = this.GetListCnt();
		if( index < 0 || listCnt <= index ){
			return false;
		}
		
		// Shifts later entries down by copying their contents: deleting index 1 of 4 copies 2 into
		// 1 and 3 into 2, leaving the count at 3.
		for( int i=index; i<listCnt-1; i++ ){
			data[i].Copy(data[i+1]);
		}
		
		SetListCnt( (short)(listCnt-1) );
		return true;
	}
	
	
	public int list_contents_height;
	public int list_start_y;
	public int store_list_pos_y;
	public int curSelect;
		
	public void Init(){
		list_start_y = 0;
		store_list_pos_y = 0;
	}
	
	public void TouchSetting(){
		TouchScreen.mTouchArea[TouchScreen.touchArea_count++].SetTouchDragArea(0,Graph.lcd_cw,(Graph.lcd_ch - 550 )+240+192,656,583,1,0,0,0);

		TouchScreen.dragTime = 50;
		list_contents_height = 220;
		list_start_y = Graph.lcd_ch;
		// The drag range runs from -220 to 0, one grid row of travel.
		TouchScreen.mTouchArea[0].minmax_height.x = -(list_contents_height * 1);
		TouchScreen.mTouchArea[0].minmax_height.y = 0;
		
		if(store_list_pos_y != 0){
			TouchScreen.mTouchArea[0].touchDragMove.y = TouchScreen.mTouchArea[0].curDrag.y = store_list_pos_y;
			store_list_pos_y = 0;
		}	
	}
	
	public boolean TouchClick(int x, int y)
	{
		if( TouchScreen.touchArea_value == 0 )
		{
			int rectSelect = -1;
			short listCnt = GetListCnt();
			int ix;
			// 3x3 grid of invite buttons
			for(int it = 0;it < 9;it++){
				ix = it%3;
				// Column x is cw-210, cw or cw+210, and each row sits 220 below the last, shifted
				// by the drag. For it = 5 (column 2, row 1), this tests a 130x50 box at cw+210,
				// list_start_y + drag + 285.
				if(ClbUtil.CollisionRectPoint( (Graph.lcd_cw -  210 + (ix*210)) , ( list_start_y + TouchScreen.mTouchArea[0].curDrag.y + (it/3)*list_contents_height)+65, 130,50, x, y, 1,1)){
					rectSelect = it;
					break;
				}
			}
			if( rectSelect >= 0 )
			{
				Applet.ChangeMoveTick(-5,2 ,rectSelect);	
				this.CheckInviteFriend(rectSelect);	
				Applet.KeyPressReset();
				return true;
			}
		}
		return false;
	}
	
}
