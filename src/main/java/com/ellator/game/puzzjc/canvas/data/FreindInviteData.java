/*
 * Holds one friend-invite entry: a name, an icon and a time kept packed through ClbUtil with
 * Applet.testValue. The entry can write itself to, or read itself from, the ClbRms record stream.
 */
package com.ellator.game.puzzjc.canvas.data;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.lib.ClbRms;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.lib.myImage;

public class FreindInviteData {
	
	public String name;
	public myImage icon;
	// kept packed with Applet.testValue
	private long time;
	
	public long GetTime(){
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.time);
	}
	
	public void SetTime( long time ){
		this.time = ClbUtil.PackValueCipher(Applet.testValue, time);
	}
	
	public void Set( String name, long time, myImage icon ){
		this.SetTime(0);
		this.name = name;
		this.icon = icon;
	}
	
	public void SaveData( )
	{
		// The packed time is written as is, so LoadData restores it without unpacking and GetTime
		// decodes it.
		ClbRms.writeLong(this.time);
		
		byte[] by = name.getBytes();
		// The length goes in one byte and is read back unsigned, so names up to 255 bytes fit.
		ClbRms.writeByte((byte)by.length);
		ClbRms.writeByteArray(by, 0, by.length);
	}
	
	public void LoadData()
	{
		time = ClbRms.readLong();
		
		byte[] readBy = new byte[ClbRms.readByte() & 0xFF];
		ClbRms.readByteArray(readBy, 0, readBy.length);
		name = new String(readBy);
	}
	
	/**
	 * Copies the packed time directly; the name and icon become shared references.
	 */
	public void Copy( FreindInviteData src ){
		time = src.time;
		name = src.name;
		icon = src.icon;
	}
	
	public FreindInviteData(){}
	
}
