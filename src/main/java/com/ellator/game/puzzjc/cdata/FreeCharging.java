/*
 * Tracks a timed free ticket refill for the default hero. State, coin count and completion time
 * are stored packed through ClbUtil's cipher with Applet.testValue, and are read and written only
 * through the getters and setters. Update is the driver: when the hero has fewer than 5 tickets
 * and nothing is charging, it starts a charge timed by skillBox. Once the current time reaches the
 * stored time, it applies the refill, resets and saves files 3 and 8.
 */
package com.ellator.game.puzzjc.cdata;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.data.CharacterManager;
import com.ellator.game.puzzjc.lib.ClbRms;
import com.ellator.game.puzzjc.lib.ClbUtil;

public class FreeCharging
{
	public final static byte STATE_NONE = 0x00;
	public final static byte STATE_CHARGING = 0x01;
	public final static byte STATE_END = 0x02;
	


	/**
	 * All three fields hold packed values, so reading them directly gives cipher output rather
	 * than the real number.
	 */
	private byte state;								// enum
	private int coinCnt;							// 응모권 개수
	private long timeCnt;							// 충전 완료 시각 (milli second)
	
	
	
	public byte GetState()							{ return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.state); }
	public void SetState(byte state)				{ this.state = ClbUtil.PackValueCipher(Applet.testValue, state); }
	public int GetCoinCnt()							{ return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.coinCnt); }
	public void SetCoinCnt(int coinCnt)				{ this.coinCnt = ClbUtil.PackValueCipher(Applet.testValue, coinCnt); }
	public long GetTimeCnt()						{ return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.timeCnt); }
	public void SetTimeCnt(long timeCnt)			{ this.timeCnt = ClbUtil.PackValueCipher(Applet.testValue, timeCnt); }
	
	
	
	public FreeCharging()
	{
	}
	
	
	
	public void Initialize()
	{
		SetState(STATE_NONE);
		SetCoinCnt(0);
		SetTimeCnt(0);
	}
	
	/**
	 * Writes the packed fields as they are, so LoadData can put the read values straight back
	 * without repacking. The byte, int, long order must match LoadData.
	 */
	public boolean SaveData()
	{
		// 현재 값을 저장한다
		ClbRms.writeByte(state);
		ClbRms.writeInt(coinCnt);
		ClbRms.writeLong(timeCnt);
		return true;
	}
	
	public boolean LoadData()
	{
		// rms 에서 읽은 값을 복원한다
		state = (byte)ClbRms.readByte();
		coinCnt = ClbRms.readInt();
		timeCnt = ClbRms.readLong();
		return true;
	}
	
	/**
	 * Entering CHARGING always reloads the count and completion time from skillBox and saves, even
	 * if already charging. Other states save only when the state actually changes.
	 */
	public void ChangeState(int state)
	{
		if (state == STATE_CHARGING)
		{
			SetState((byte)state);
			SetCoinCnt(Applet.skillBox.FreeChargingCnt());
			SetTimeCnt(Applet.skillBox.FreeChargingTime());
			
			Applet.SaveFile(8, 0, 0);
		}
		else if (GetState() != state)
		{
			SetState((byte)state);
			Applet.SaveFile(8, 0, 0);
		}
	}
	
	public int Update()
	{
		if (GetState() != STATE_CHARGING)
		{
			// Charging starts only below 5 tickets; at 5 or more the state stays unchanged.
			if (CharacterManager.defaultHeroData.GetTicketCnt() < 5)
			{
				// 충전 시작
				ChangeState(STATE_CHARGING);
			}
		}
		else
		{
			// The stored value is compared against CurrentTimeMs as an absolute time, so it must
			// be a completion time, not a duration.
			if (ClbUtil.CurrentTimeMs() >= GetTimeCnt())
			{
				Applet.skillBox.FreeChargingApply();
				Initialize();
				
				Applet.SaveFile(3, CharacterManager.defaultHeroIndex, 0);
				Applet.SaveFile(8, 0, 0);
				// Initialize already set NONE, so this call changes nothing. The SaveFile(8) just
				// above is what persists the reset.
				ChangeState(STATE_NONE);
			}
		}
		
		return 0;
	}
}
