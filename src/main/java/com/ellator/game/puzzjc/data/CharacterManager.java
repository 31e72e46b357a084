package com.ellator.game.puzzjc.data;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.Rid;
import com.ellator.game.puzzjc.lib.StandingChara;

/**
 * Registry of the standing-picture characters (0 hero, 1 boss, 2 normal enemy), the hero's
 * profile and the story tables. A character's index is also its kind and its resource group:
 * its pictures sit at 20000 + index * 200.
 */
public class CharacterManager {

	public static final int CHARACTER_MAXNUM = 3;
	public static final int CHARACTER_BOSS = 1;
	public static final int CHARACTER_NORMAL = 2;

	public static final int STAGE_MAXNUM = 340;		// 17 months x 20 stages on the map
	public static final int MISSION_DATA_NUM = 13;

	// standing-picture resource of each character; the hero's goes up by one per open skill
	static final int[] CHARACTER_RES_ID = { Rid.c_herob_0, Rid.bossb_kjo, Rid.c_nmhb };
	static final byte[] CHARACTER_SEX = { 0, 1, 1 };
	static final byte[] CHARACTER_SKIN = { 0, 0, 0 };

	public static GameChar[] character;
	public static GameChar pChar_hero;
	public static GameCharInfo_Hero defaultHeroData;
	public static int defaultHeroIndex = 0;
	public static int curEnemyIndex = CHARACTER_NORMAL;

	// text (LanguageGlobal.InitSetting)
	public static String[] HERO_SKILL_NAME;
	public static String HERO_NAME, HERO_JOB, HERO_EXPLAIN;

	/**
	 * 13 values a stage: 0 turn limit, 1..3 score of star 1..3, 4..9 three (mission kind, count)
	 * pairs (kind 0 = no mission; used pairs first), 10 COM ai level, 11 COM ai level range,
	 * 12 COM mission count in percent of the player's.
	 */
	public static short[] missionArray = new short[STAGE_MAXNUM * MISSION_DATA_NUM];
	// (kind, value) a stage: 3-star reward, kind 0 dia, 1 coin, 2 ticket
	public static short[] compensation_3star_story = new short[STAGE_MAXNUM * 2];

	static {
		character = new GameChar[CHARACTER_MAXNUM];
		for (int i = 0; i < CHARACTER_MAXNUM; i++)
			character[i] = new GameChar(i);
		pChar_hero = character[defaultHeroIndex];
		// The cast holds only while defaultHeroIndex names the hero's GameChar.
		defaultHeroData = (GameCharInfo_Hero) pChar_hero.charInfo;

		for (int s = 0; s < STAGE_MAXNUM; s++) {
			int m = s * MISSION_DATA_NUM;
			// Stages 0..9 get one mission, 10..39 two, and the rest three. The turn limit is then
			// 20, 25 or 30. Stage 0 has 20 turns and star scores of 1000, 2000 and 3000.
			int cnt = s < 10 ? 1 : (s < 40 ? 2 : 3);
			int limit = 15 + cnt * 5;
			missionArray[m] = (short) limit;
			missionArray[m + 1] = (short) (limit * 50);
			missionArray[m + 2] = (short) (limit * 100);
			missionArray[m + 3] = (short) (limit * 150);
			for (int i = 0; i < cnt; i++) {
				// normal block missions (block kind + 1), a different kind each
				missionArray[m + 4 + i * 2] = (short) ((s + i * 2) % 5 + 1);
				// Counts grow within a month and across every two months: stage 0 needs 10, stage
				// 19 needs 14, and stage 339 needs 22.
				missionArray[m + 5 + i * 2] = (short) (10 + (s % 20) / 4 + s / 40);
			}
			// The AI level runs from 1 at stages 0..39 to 9 at stages 320..339.
			missionArray[m + 10] = (short) (1 + s / 40);
			missionArray[m + 11] = (short) (s < 20 ? 0 : 1);
			missionArray[m + 12] = 100;

			// Stages ending in 9 give dia, stages ending in 4 give a ticket, and the rest give
			// coins. Coins start at 20 and rise by 5 a month, so stage 339 gives 100. Dia and
			// ticket give 1.
			int kind = (s % 10 == 9) ? 0 : ((s % 5 == 4) ? 2 : 1);
			compensation_3star_story[s * 2] = (short) kind;
			compensation_3star_story[s * 2 + 1] = (short) (kind == 1 ? 20 + (s / 20) * 5 : 1);
		}
	}

	// new profile (first run, no save)
	public static void Initialize() {
		defaultHeroData.Initialize();
	}

	// profile record; Applet.SaveFile/LoadFile(3, idx) open and close it
	public static int SaveData(int idx) {
		GameChar ch = GetGameCharByIndex(idx);
		if (ch == null || ch.charInfo == null)
			return 0;
		// Kind 3 is the profile record. An unknown idx saves nothing and returns 0.
		return ch.charInfo.SaveData(idx, 3);
	}

	public static int LoadData(int idx) {
		GameChar ch = GetGameCharByIndex(idx);
		if (ch == null || ch.charInfo == null)
			return 0;
		return ch.charInfo.LoadData(idx, 3);
	}

	public static GameChar GetGameCharByIndex(int idx) {
		if (idx < 0 || idx >= CHARACTER_MAXNUM)
			return null;
		return character[idx];
	}

	public static int GetBaseCharIndex(int idx) {
		GameChar ch = GetGameCharByIndex(idx);
		// An out-of-range idx comes back unchanged.
		return ch == null ? idx : ch.cha_kind_same;
	}

	public static int CharacterIndexByResourceId(int resId) {
		if (resId < 20000)
			return -1;
		// For example, 20200 gives 1 and 20199 gives 0. 20600 gives 3, which is past the last
		// character, so it yields -1.
		int idx = (resId - 20000) / 200;
		return idx < CHARACTER_MAXNUM ? idx : -1;
	}

	public static int GetCharacterSex(int kind) {
		return (kind >= 0 && kind < CHARACTER_MAXNUM) ? CHARACTER_SEX[kind] : 0;
	}

	public static int GetCharacterSkin(int kind) {
		return (kind >= 0 && kind < CHARACTER_MAXNUM) ? CHARACTER_SKIN[kind] : 0;
	}

	public static void SetSC(int idx, StandingChara sc) {
		GameChar ch = GetGameCharByIndex(idx);
		if (ch != null)
			ch.charData = sc;
	}

	public static void SetResourceId(int idx, int resId) {
		GameChar ch = GetGameCharByIndex(idx);
		if (ch != null)
			ch.char_res_id = (short) resId;
	}

	// the picture a character shows now
	public static int GetResourceId(int idx) {
		if (idx < 0 || idx >= CHARACTER_MAXNUM)
			return -1;
		if (idx == defaultHeroIndex)
			return CHARACTER_RES_ID[idx] + defaultHeroData.GetHeroSkillOpenCntAll();
		return CHARACTER_RES_ID[idx];
	}

	/**
	 * Every picture holds all motions of its character, so a motion needs a load only while the
	 * character's picture is not the loaded one. Returns the offset from 20000, or -1.
	 */
	public static int CheckMotionChangeResource(int status, int chaNo, int easyflag) {
		int resId = GetResourceId(chaNo);
		if (resId < 0)
			return -1;
		GameChar ch = character[chaNo];
		// Returns -1 when the loaded picture is already the current one. For the hero, that
		// changes with each open skill.
		if (ch.charData != null && ch.char_res_id == resId)
			return -1;
		return resId - 20000;
	}

	public static int Motion_WorldToLocal(int chaNo, int status) {
		GameChar ch = GetGameCharByIndex(chaNo);
		// A valid status is returned as is; anything else falls back to 0.
		if (ch == null || ch.charData == null || status < 0 || status >= ch.charData.cnt_motion)
			return 0;
		return status;
	}

	static void LoadCharacter(int idx) {
		GameChar ch = character[idx];
		ch.Load_StandChara(GetResourceId(idx));
		ch.draw_state = 0;
	}

	/**
	 * The stage's opponent: the boss on the last stage of each month, else the normal enemy.
	 * Loads its picture and the hero's, and frees the other enemy.
	 */
	public static void LoadCharacterStage(int stage) {
		// Stages 19, 39, 59 and so on are the bosses.
		curEnemyIndex = (stage % 20 == 19) ? CHARACTER_BOSS : CHARACTER_NORMAL;
		for (int i = 0; i < CHARACTER_MAXNUM; i++) {
			// The other enemy is freed before loading, so at most the hero and one enemy stay
			// loaded.
			if (i != defaultHeroIndex && i != curEnemyIndex)
				character[i].Free();
		}
		LoadCharacter(defaultHeroIndex);
		LoadCharacter(curEnemyIndex);
	}

	// after a skill purchase: the hero's picture follows the number of open skills
	public static void ChangeHeroResource() {
		LoadCharacter(defaultHeroIndex);
	}

	public static void ChangeCloth(int idx, int cloth) {
		GameChar ch = GetGameCharByIndex(idx);
		if (ch != null)
			ch.ChangeCloth(cloth);
	}

	public static void ChangeFace(int idx, int face) {
		GameChar ch = GetGameCharByIndex(idx);
		if (ch != null)
			ch.ChangeFace(face);
	}

	public static void Draw_direct(int idx, int x, int y) {
		GameChar ch = GetGameCharByIndex(idx);
		if (ch != null)
			ch.Draw_direct(x, y);
	}

	public static void Draw_direct_scale(int idx, int x, int y, int scaleV, int scaleH) {
		GameChar ch = GetGameCharByIndex(idx);
		if (ch != null)
			ch.Draw_direct_scale(x, y, scaleV, scaleH);
	}

	public static void InitData(int idx) {
		GameChar ch = GetGameCharByIndex(idx);
		if (ch != null)
			ch.init();
	}

	public static void FreeData(int idx) {
		GameChar ch = GetGameCharByIndex(idx);
		if (ch != null)
			ch.Free();
	}

	public static void FreeDataAllCharacter() {
		for (int i = 0; i < CHARACTER_MAXNUM; i++)
			character[i].Free();
	}

	/**
	 * The highest open stage was cleared: the next one opens (Applet.GetCDataIndex2(0)); the
	 * caller saves it with SaveFile(2). The stage achievement counts the reached stage.
	 */
	public static void StoryEpisodeClearProcess() {
		int next = Applet.GetCDataIndex2(0) + 1;
		// On the last stage (339) the index stays, but the achievement is still updated.
		if (next < STAGE_MAXNUM)
			Applet.SetCDataIndex2(0, (short) next);
		Applet.works.UpdateResult(0);
	}
}
