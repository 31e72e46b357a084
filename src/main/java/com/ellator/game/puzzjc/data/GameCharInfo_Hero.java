/*
 * Keeps the hero's lasting progress: diamonds, coins, tickets, item-use statistics, skill unlock
 * flags, and the stars and scores for each of 340 story stages. Every value is held in packed form
 * through ClbUtil with Applet.testValue as key, so the getters unpack and the setters pack, and
 * other code should go through them. Saving, loading and copying move the packed form unchanged,
 * and SaveData and LoadData must keep the same order: the resource block followed by the
 * user-score block. The Add methods for diamonds, coins and tickets start countdown ticks, and
 * each Update call runs them down.
 */
package com.ellator.game.puzzjc.data;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.cdata.Sound;
import com.ellator.game.puzzjc.lib.ClbRms;
import com.ellator.game.puzzjc.lib.ClbUtil;

public class GameCharInfo_Hero extends GameCharInfo {
	
	/**
	 * Set to 5 when the diamond or coin countdown reaches zero, then lowered by one on each Update
	 * call until it is 0.
	 */
	public	int				resourceUpdate_tick;
	/**
	 * Set to 15 by AddDiaCnt and counted down by Update; when it reaches zero it starts
	 * resourceUpdate_tick.
	 */
	public	int				dia_chagne_tick;
	public	int				coin_change_tick;
	/**
	 * Signed countdown: +15 after a ticket decrease, -15 after an increase or a zero change.
	 * Update moves it one step toward 0, so its sign shows which way the last change went.
	 */
	public	int				ticket_change_tick;
	
	private	int			diaCnt;
	private	int			coinCnt;
	private	int			ticketCnt;	
	/**
	 * One unlock flag per hero skill; GetHeroSkillOpenCntAll counts only the slots holding 1.
	 */
	private	byte[]		heroSkillOpen = new byte[3];
	/**
	 * Star count per story stage, indexed 0 to 339 and stored packed at one byte per stage;
	 * score_story uses the same indexes.
	 */
	private byte[]		star_story = new byte[340];
	private	int[]		score_story = new int[340];
	private	int			coin_stage;
	private	int			curStageStory;
	
	//통계
	private int preItemUseCnt;
	private int gameItemUseCnt;
	private	byte[]	preItemCnt = new byte[3];
	private	byte[]	playItemCnt = new byte[5];
	 
	//초기화 _ 주인공 정보
	@Override
	public void Initialize() {
		
		//리소스 초기화
		SetDiaCnt(0);
		SetCoinCnt(0);
		// A fresh hero starts with 5 tickets and no diamonds or coins.
		SetTicketCnt(5);
		
		SetPreItemUseCnt(0);
		SetGameItemUseCnt(0);
		//주인공 능력치
		ClbUtil.PackCipherArrayMemset( Applet.testValue, heroSkillOpen, 0, 0, heroSkillOpen.length );		
		
		//아이템 종류
		ClbUtil.PackCipherArrayMemset( Applet.testValue, preItemCnt, 0, 0, preItemCnt.length );
		ClbUtil.PackCipherArrayMemset( Applet.testValue, playItemCnt, 0, 0, playItemCnt.length );
		ClbUtil.PackCipherArrayMemset( Applet.testValue, star_story, 0, 0, star_story.length );
		ClbUtil.PackCipherIntArrayMemset( Applet.testValue, score_story, 0, 0, score_story.length );
		
		SetCoinStage(0);
		SetCurStageStory(0);
		// The countdowns are plain ints, not packed, and are cleared so that no pending countdown
		// carries over.
		dia_chagne_tick = 0;
		coin_change_tick = 0;
		ticket_change_tick = 0;
		resourceUpdate_tick = 0;
	}

	@Override
	public int SaveData(int iSlotIdx, int rms_num) {
		
		// Writes the values in their packed form. LoadData puts them back into the fields without
		// unpacking, so the getters can only read them correctly under the same Applet.testValue.
		ClbRms.writeInt(diaCnt);
		ClbRms.writeInt(coinCnt);
		ClbRms.writeInt(ticketCnt);

		ClbRms.writeInt(preItemUseCnt);
		ClbRms.writeInt(gameItemUseCnt);
				
		ClbRms.writeByteArray(heroSkillOpen, 0, heroSkillOpen.length);
		ClbRms.writeByteArray(preItemCnt, 0, preItemCnt.length);
		ClbRms.writeByteArray(playItemCnt, 0, playItemCnt.length);
		ClbRms.writeByteArray(star_story, 0, star_story.length);
		ClbRms.writeIntArray(score_story, 0, score_story.length);
		
		return 1;
	}
	
	/**
	 * Writes the same three ints that open SaveData. Calling this and then SaveData_UserScore
	 * therefore produces the same layout as SaveData.
	 */
	public int SaveData_Resource() {
		ClbRms.writeInt(diaCnt);
		ClbRms.writeInt(coinCnt);
		ClbRms.writeInt(ticketCnt);
		return 1;
	}	
	public int SaveData_UserScore() {
		ClbRms.writeInt(preItemUseCnt);
		ClbRms.writeInt(gameItemUseCnt);
				
		ClbRms.writeByteArray(heroSkillOpen, 0, heroSkillOpen.length);
		ClbRms.writeByteArray(preItemCnt, 0, preItemCnt.length);
		ClbRms.writeByteArray(playItemCnt, 0, playItemCnt.length);
		ClbRms.writeByteArray(star_story, 0, star_story.length);
		ClbRms.writeIntArray(score_story, 0, score_story.length);
		
		return 1;
	}	
	public int SaveData_HeroInfo() {
		return 1;
	}
	
	@Override
	public int LoadData(int iSlotIdx, int rms_num) {
				
		// Reads in exactly the order SaveData writes; any change to one must be mirrored in the
		// other.
		diaCnt = 				ClbRms.readInt();
		coinCnt = 				ClbRms.readInt();
		ticketCnt = 			ClbRms.readInt();
		
		preItemUseCnt = 		ClbRms.readInt();
		gameItemUseCnt = 		ClbRms.readInt();
	
		ClbRms.readByteArray(heroSkillOpen, 0, heroSkillOpen.length);
		ClbRms.readByteArray(preItemCnt, 0, preItemCnt.length);
		ClbRms.readByteArray(playItemCnt, 0, playItemCnt.length);
		ClbRms.readByteArray(star_story, 0, star_story.length);
		ClbRms.readIntArray(score_story, 0, score_story.length);
		
		return 1;
	}	
	
	public int LoadData_Resource() {
		diaCnt = 				ClbRms.readInt();
		coinCnt = 				ClbRms.readInt();
		ticketCnt = 			ClbRms.readInt();
		return 1;
	}	
	
	
	public int LoadData_UserScore() {

		preItemUseCnt = 		ClbRms.readInt();
		gameItemUseCnt = 		ClbRms.readInt();
	
		ClbRms.readByteArray(heroSkillOpen, 0, heroSkillOpen.length);
		ClbRms.readByteArray(preItemCnt, 0, preItemCnt.length);
		ClbRms.readByteArray(playItemCnt, 0, playItemCnt.length);
		ClbRms.readByteArray(star_story, 0, star_story.length);
		ClbRms.readIntArray(score_story, 0, score_story.length);

		return 1;
	}
	

	public int LoadData_HeroInfo() {
		return 1;
	}	
	
	
	@Override
	public void copy(
		GameCharInfo go ) {
		// Throws ClassCastException if go is another GameCharInfo subtype. Packed values are
		// copied as they are, which works because both objects read them with the same static key.
		GameCharInfo_Hero hero = (GameCharInfo_Hero) go;
		
		diaCnt = hero.diaCnt;
		coinCnt = hero.coinCnt;	
		ticketCnt = hero.ticketCnt;	
		
		preItemUseCnt = hero.preItemUseCnt;
		gameItemUseCnt = hero.gameItemUseCnt;
			
		ClbUtil.memcpy( hero.heroSkillOpen, 0, heroSkillOpen, 0, heroSkillOpen.length);
		ClbUtil.memcpy( hero.preItemCnt, 0, preItemCnt, 0, preItemCnt.length);
		ClbUtil.memcpy( hero.playItemCnt, 0, playItemCnt, 0, playItemCnt.length);
		ClbUtil.memcpy( hero.star_story, 0, star_story, 0, star_story.length);
		ClbUtil.memcpy( hero.score_story, 0, score_story, 0, score_story.length);
		
		coin_stage = hero.coin_stage;
		curStageStory = hero.curStageStory;	
	}
	
	/*
	 * 총갯수
	 */
	public int GetStarCntTotal() {
		// Sums the unpacked star counts of all 340 stages. For example, stars 3, 2 and 0 on the
		// first three stages and 0 everywhere else give 5.
		int cnt = 0;
		for( int i=0; i<340; i++) {
			cnt += GetStarStory(i);
		}
		return cnt;
	}	

	/*
	 * 별갯수별
	 */	
	public int GetStarCntTotal(int star) {
		// Counts the stages whose star value equals star exactly; passing 0 counts every stage
		// with no stars.
		int cnt = 0;
		for( int i=0; i<340; i++) {
			if( GetStarStory(i) == star )
				cnt++;
		}
		return cnt;
	}	
	
	
	/*
	 * 열린 스킬 수 체크 
	 */
	public int GetHeroSkillOpenCntAll() {
		int cnt = 0;
		// Only the value 1 counts as open; any other value in a slot is treated as closed.
		for( int i=0; i<3; i++ ) {
			if( GetHeroOpenCheck(i) == 1 )
				cnt++;
		}
		
		return cnt;
	}
	
	//economy 
	public int GetDiaCnt() {
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, diaCnt);
	}
	public void SetDiaCnt( int param ) {
		diaCnt = ClbUtil.PackValueCipher(Applet.testValue, param);
	}
	public void AddDiaCnt( int param ) {
		// Clamps at zero rather than going negative: 3 diamonds plus -5 stores 0.
		int temp = GetDiaCnt() + param;
		if( temp < 0 ) temp = 0;
		SetDiaCnt( temp );	
		// Starts the 15-step countdown that Update runs down before it raises resourceUpdate_tick.
		dia_chagne_tick = 15;
	}
	
	public int GetCoinCnt() {
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, coinCnt);
	}
	public void SetCoinCnt( int param ) {
		coinCnt = ClbUtil.PackValueCipher(Applet.testValue, param);
	}
	public void AddCoinCnt( int param ) {
		int temp = GetCoinCnt() + param;
		if( temp < 0 ) temp = 0;
		SetCoinCnt( temp );	
		coin_change_tick = 15;
		// Also plays sound effect 16 through Sound.SetEf on every call, including subtractions.
		Sound.SetEf( 16, 2 );
	}
	
	public int GetTicketCnt() {
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, ticketCnt);
	}
	public void SetTicketCnt( int param ) {
		ticketCnt = ClbUtil.PackValueCipher(Applet.testValue, param);
	}
	 
	public void AddTicketCnt( int param ) {
		int temp = GetTicketCnt() + param;
		if( temp < 0 ) temp = 0;
		SetTicketCnt( temp );	
		// The sign is the opposite of param's: spending a ticket sets +15, gaining one sets -15.
		if( param < 0 )
			ticket_change_tick = 15;
		else
			ticket_change_tick = -15;
	}
	
	public int GetCoinStage() {
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, coin_stage);
	}
	public void SetCoinStage( int param ) {
		coin_stage = ClbUtil.PackValueCipher(Applet.testValue, param);
	}
	/**
	 * Clamps at zero like the currencies do, but starts no countdown and plays no sound.
	 */
	public void AddCoinStage(int param) {
		int temp = GetCoinStage() + param;
		if( temp < 0 ) temp = 0;
		SetCoinStage( temp );		
	}
	
	//현재 Stage 
	public int GetCurStageStory() {
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, curStageStory);
	}
	public void SetCurStageStory( int param ) {
		curStageStory = ClbUtil.PackValueCipher(Applet.testValue, param);
	}	
	
	//주인공 능력치 개방 
	public byte GetHeroOpenCheck(int idx) {
		return ClbUtil.GetUnpackCipherByArrayIndex(Applet.testValue, heroSkillOpen, idx);
	}
	
	public void SetHeroOpenCheck(int idx, byte param) {
		ClbUtil.SetPackCipherByArrayIndex(Applet.testValue, heroSkillOpen, idx, param);
	}
	
	//별갯수 
	public byte GetStarStory(int idx) {
		return ClbUtil.GetUnpackCipherByArrayIndex(Applet.testValue, star_story, idx);
	}
	public void SetStarStory(int idx, byte param) {
		ClbUtil.SetPackCipherByArrayIndex(Applet.testValue, star_story, idx, param);	
	}
	public void AddStarStory(int idx, byte param) {
		// The sum is cast back to byte, so a result above 127 wraps negative; no clamp is applied
		// here.
		SetStarStory( idx, (byte) (GetStarStory(idx) + param) );
	}

	
	public int GetScoreStory(int idx) {		
		return ClbUtil.GetUnpackCipherByIntArrayIndex(Applet.testValue, score_story, idx);
	}
	public void SetScoreStory(int idx, int param) {
		ClbUtil.SetPackCipherByIntArrayIndex(Applet.testValue, score_story, idx, param);	
	}
	public void AddScoreStory(int idx, int param) {
		// Unlike the currencies, this has no lower bound, so a negative param can leave a negative
		// score.
		SetScoreStory( idx, (GetScoreStory(idx) + param) );
	}	

	
	//아이템 사용횟수
	public int GetPreItemUseCnt() {
		return ClbUtil.GetUnpackValueCipher( Applet.testValue, preItemUseCnt );
	}
	
	public void SetPreItemUseCnt( int param ) {
		preItemUseCnt = ClbUtil.PackValueCipher( Applet.testValue, param );	
	}
	
	public void AddPreItemUseCnt( int param ) {
		// No clamp is applied; the new total is stored, and then Applet.works.UpdateResult(4) is
		// called, as AddGameItemUseCnt also does.
		int temp = GetPreItemUseCnt() + param;
		SetPreItemUseCnt(temp);
		Applet.works.UpdateResult(4);
	}
	
	public int GetGameItemUseCnt() {
		return ClbUtil.GetUnpackValueCipher( Applet.testValue, gameItemUseCnt );
	}
	
	public void SetGameItemUseCnt( int param ) {
		gameItemUseCnt = ClbUtil.PackValueCipher( Applet.testValue, param );	
	}
	
	public void AddGameItemUseCnt( int param ) {
		int temp = GetGameItemUseCnt() + param;
		SetGameItemUseCnt(temp);
		Applet.works.UpdateResult(4);
	}

	//아이템 준비 개수 
	public byte GetPreItemCnt(int idx) {
		return ClbUtil.GetUnpackCipherByArrayIndex(Applet.testValue, preItemCnt, idx);
	}
	
	public void SetPreItemCnt(int idx, byte param) {
		ClbUtil.SetPackCipherByArrayIndex( Applet.testValue, preItemCnt, idx, param);	
	}
	
	public void AddPreItemCnt(int idx, int param) {
		// param is an int, but the sum is cast to byte, so counts wrap once they leave the byte
		// range.
		SetPreItemCnt( idx, (byte)(GetPreItemCnt(idx) + param) );
	}

	public byte GetPlayItemCnt(int idx) {
		return ClbUtil.GetUnpackCipherByArrayIndex(Applet.testValue, playItemCnt, idx);
	}
	
	public void SetPlayItemCnt(int idx, byte param) {
		ClbUtil.SetPackCipherByArrayIndex( Applet.testValue, playItemCnt, idx, param);	
	}
	
	public void AddPlayItemCnt(int idx, int param) {
		SetPlayItemCnt( idx, (byte)(GetPlayItemCnt(idx) + param) );
	}
	
	public void Update() {
		//지연으로 나오는 티켓 및 재화
		
		if( dia_chagne_tick > 0 ) {
			dia_chagne_tick--;
			if( dia_chagne_tick == 0 )
				resourceUpdate_tick = 5;
		}
		if( coin_change_tick > 0 ) {
			coin_change_tick--;
			if( coin_change_tick == 0 )
				resourceUpdate_tick = 5;
		}
		// Moves the signed ticket countdown toward zero from either side.
		if( ticket_change_tick != 0 ) {			
			if( ticket_change_tick > 0 )
				ticket_change_tick--;
			else
				ticket_change_tick++;
		}
		
		if( resourceUpdate_tick > 0 ) {
			resourceUpdate_tick--;
		}
	}	
	
	
}
