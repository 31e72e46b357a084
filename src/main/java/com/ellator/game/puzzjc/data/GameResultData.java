/*
 * Holds the outcome of one game: mode, stage, score, stars, and the coins and experience gained.
 * Each field is kept in packed form through ClbUtil with Applet.testValue, so the getters unpack
 * and the setters pack. SaveData writes the fields to ClbRms in their packed form, in declaration
 * order.
 */
package com.ellator.game.puzzjc.data;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.lib.ClbRms;
import com.ellator.game.puzzjc.lib.ClbUtil;

public class GameResultData {

	/**
	 * These fields hold packed values; read them only through the getters.
	 */
	private byte	gameMode;		// game mode
	private short	stage;			// stage id
	private int		score;			// score
	private byte	starCnt;		// star count
	private short	coinInc;		// coin quantity
	private short	experienceInc;	// experience quantity
	
	public int SaveData() {
		// The write order byte, short, int, byte, short, short is the record layout, and any
		// reader must use the same order.
		ClbRms.writeByte( gameMode );
		ClbRms.writeShort( stage );
		ClbRms.writeInt( score );
		ClbRms.writeByte( starCnt );
		ClbRms.writeShort( coinInc );
		ClbRms.writeShort( experienceInc );
		return 1;
	}
	
	public byte GetGameMode() {
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, gameMode);
	}
	
	public void SetGameMode( byte param) {
		gameMode = ClbUtil.PackValueCipher(Applet.testValue, param);
	}
	
	public short GetStage() {
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, stage);
	}
		
	public void SetStage(short param) {
		stage = ClbUtil.PackValueCipher(Applet.testValue, param);
	}
	
	public int GetScore() {
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, score);
	}
	
	public void SetScore(int param) {
		score = ClbUtil.PackValueCipher(Applet.testValue, param);
	}
	
	public byte GetStarCnt() {
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, starCnt);
	}
	
	public void SetStarCnt(byte param) {
		starCnt = ClbUtil.PackValueCipher(Applet.testValue, param);
	}
	
	public short GetCoinInc() {
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, coinInc);
	}
	
	public void SetCoinInc(short param) {
		coinInc = ClbUtil.PackValueCipher(Applet.testValue, param);
	}
	
	public short GetExperienceInc() {
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, experienceInc);
	}
	
	public void SetExperienceInc(short param) {
		experienceInc = ClbUtil.PackValueCipher(Applet.testValue, param);
	}
}
