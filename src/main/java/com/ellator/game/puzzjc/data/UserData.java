/*
 * Holds a user's profile: a device type, a version, registration, last-login and last-logout times
 * in milliseconds, a unique number, and four strings. The numeric fields are only set through
 * setters that store a ClbUtil.PackValueCipher form keyed by Applet.testValue, and only read
 * through getters that reverse it. SaveData and LoadData move that stored form through ClbRms as
 * one fixed sequence, so a record written by one is read back field by field by the other.
 */
package com.ellator.game.puzzjc.data;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.lib.ClbRms;
import com.ellator.game.puzzjc.lib.ClbUtil;

public class UserData
{
	// numeric fields are kept packed with ClbUtil.PackValueCipher
	private byte	deviceType;
	private short	version;

	private long	regInitDate;		// register date (milli second)
	private long	loginLast;		// The last login (milli second)
	private long	logoutLast;		// The last logout (milli second)
	private long 	uniqueNum;
	
	public String id;
	public String nickName;
	public String pushId;
	public String lang;
	
	/**
	 * Goes through the setters so each numeric field holds the packed form of zero rather than a
	 * raw zero, which the getters can unpack; the strings become empty so SaveData's getBytes
	 * calls have no null to hit.
	 */
	public void initialize()
	{
		SetDeviceType((byte)0);
		SetVersion((short)0);
		SetRegInitDate(0);
		SetLoginLast(0);
		SetLogoutLast(0);
		SetUniqueNum(0);

		id = "";
		nickName = "";
		pushId = "";
		lang = "";
	}
	
	/**
	 * Writes the fields in their packed form, without unpacking: a byte, a short, four longs, then
	 * four strings, each as a short byte count followed by the bytes; the result is 1 in every
	 * case.
	 */
	public int SaveData()
	{
		ClbRms.writeByte(deviceType);
		ClbRms.writeShort(version);
		ClbRms.writeLong(regInitDate);
		ClbRms.writeLong(loginLast);
		ClbRms.writeLong(logoutLast);
		ClbRms.writeLong(uniqueNum);

		// id 
		{
			// getBytes uses the platform default charset, as does new String in LoadData; for
			// example "ab" is written as the count 2 followed by two bytes.
			byte[] str = id.getBytes();
			ClbRms.writeShort((short) str.length);
			ClbRms.writeByteArray(str, 0, str.length);
		}

		// nickname
		{
			byte[] str = nickName.getBytes();
			ClbRms.writeShort((short) str.length);
			ClbRms.writeByteArray(str, 0, str.length);
		}
		
		// pushId
		{
			byte[] str = pushId.getBytes();
			ClbRms.writeShort((short) str.length);
			ClbRms.writeByteArray(str, 0, str.length);
		}
		
		// lang
		{
			byte[] str = lang.getBytes();
			ClbRms.writeShort((short) str.length);
			ClbRms.writeByteArray(str, 0, str.length);
		}
		
		return 1;
	}
	
	/**
	 * Must read in exactly SaveData's order; the values arrive already packed, so they go straight
	 * into the fields and only the getters unpack them.
	 */
	public int LoadData()
	{
		deviceType = (byte)ClbRms.readByte();
		version = (short)ClbRms.readShort();
		regInitDate = ClbRms.readLong();
		loginLast = ClbRms.readLong();
		logoutLast = ClbRms.readLong();
		uniqueNum = ClbRms.readLong();

		// id 
		{
			int byte_size = ClbRms.readShort();
			byte[] str = new byte[byte_size];
			ClbRms.readByteArray(str, 0, byte_size);
			id = new String(str);
		}
			
		// nickname 
		{
			int byte_size = ClbRms.readShort();
			byte[] str = new byte[byte_size];
			ClbRms.readByteArray(str, 0, byte_size);
			nickName = new String(str);
		}
		
		// pushId
		{
			int byte_size = ClbRms.readShort();
			byte[] str = new byte[byte_size];
			ClbRms.readByteArray(str, 0, byte_size);
			pushId = new String(str);
		}
		
		// lang
		{
			int byte_size = ClbRms.readShort();
			byte[] str = new byte[byte_size];
			ClbRms.readByteArray(str, 0, byte_size);
			lang = new String(str);
		}
		
		return 1;
	}

	public byte GetDeviceType() {return ClbUtil.GetUnpackValueCipher(Applet.testValue, deviceType);}
	public void SetDeviceType(byte set_value) {this.deviceType = ClbUtil.PackValueCipher(Applet.testValue, set_value);}
	
	public short GetVersion() {return ClbUtil.GetUnpackValueCipher(Applet.testValue, version);}
	public void SetVersion(short set_value) {this.version = ClbUtil.PackValueCipher(Applet.testValue, set_value);}
	
	public long GetRegInitDate() {return ClbUtil.GetUnpackValueCipher(Applet.testValue, regInitDate);}
	public void SetRegInitDate(long set_value) {this.regInitDate = ClbUtil.PackValueCipher(Applet.testValue, set_value);}
	
	public long GetLoginLast() {return ClbUtil.GetUnpackValueCipher(Applet.testValue, loginLast);}
	public void SetLoginLast(long set_value) {this.loginLast = ClbUtil.PackValueCipher(Applet.testValue, set_value);}
	
	public long GetLogoutLast() {return ClbUtil.GetUnpackValueCipher(Applet.testValue, logoutLast);}
	public void SetLogoutLast(long set_value) {this.logoutLast = ClbUtil.PackValueCipher(Applet.testValue, set_value);}
	
	public long GetUniqueNum() {return ClbUtil.GetUnpackValueCipher(Applet.testValue, uniqueNum);}
	public void SetUniqueNum(long set_value) {this.uniqueNum = ClbUtil.PackValueCipher(Applet.testValue, set_value);}
}
