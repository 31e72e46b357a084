/*
 * Loads the game's text tables from per-language files into static string arrays, then hands those
 * arrays, and labels built from them, to the static fields of other game classes. InitSetting
 * picks the language folder, reads each file into an array with one line per element, and then
 * fills the hero, skill box, cash item, gift and purchase strings by fixed line positions. The
 * byte fields are line indexes into these arrays. TutorialSetting separately loads the script for
 * one tutorial step. The cash labels read SkillBox count tables, so those must be filled before
 * InitSetting runs.
 */
package com.ellator.game.puzzjc.game;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.canvas.data.View_MessageBox;
import com.ellator.game.puzzjc.canvas.data.View_Works;
import com.ellator.game.puzzjc.data.CharacterManager;
import com.ellator.game.puzzjc.lib.ClbLoader;
import com.ellator.game.puzzjc.lib.ClbUtil;

/// ************************
/// * 언어를 세팅하는 전역 클래스 *
/// * ************************
public class LanguageGlobal {
	/**
	 * File names are joined under the chosen language folder; fName_net has no "src/" prefix, so
	 * it sits directly in that folder.
	 */
	public static String fName_word = "src/file_src_word.txt";
	public static String fName_etc = "src/file_src_etc.txt";
	public static String fNmae_etc2 = "src/file_src_etc2.txt";
	public static String fName_popup = "src/file_src_popup.txt";
	public static String fName_giftFrom = "src/file_src_gift_from.txt";
	public static String fName_net = "file_game_network.txt";
	public static String fName_gameItem = "src/file_src_gameitem.txt";
	public static String fName_mainmenu = "src/file_src_mainmenu.txt";
	public static String fName_option = "src/file_src_option.txt";
	public static String fName_hero_skill = "src/file_src_hero_skilll.txt";
	public static String fName_hero_explain = "src/file_src_hero_explain.txt";
	public static String fName_worksName = "src/file_src_works_name.txt";
	public static String fName_worksCnt = "src/file_src_works_cnt.txt";

	/**
	 * Indexed by the step passed to TutorialSetting: 0 to 6 are the play steps and 7 is the result
	 * script.
	 */
	public static String[] fName_tut = {
			"etc/file_tut_play_1.txt", "etc/file_tut_play_2.txt", "etc/file_tut_play_3.txt", "etc/file_tut_play_4.txt",
			"etc/file_tut_play_5.txt", "etc/file_tut_play_6.txt", "etc/file_tut_play_7.txt", "etc/file_tut_result.txt" };

	// ** 공통 **
	public static byte STR_WORD_CASH_MONEY_SIGN = 1;

	/**
	 * Index values repeat across groups, such as STR_WORD_UNIT and STR_MESSAGE_NOTHING both being
	 * 8, because each group indexes a different loaded array.
	 */
	public static byte STR_WORD_TH = 9;
	public static byte STR_WORD_UNIT = 8;
	public static byte STR_WORD_GAIN = 7;
	public static byte STR_WORD_NOTING = 6;
	public static byte STR_MESSAGE_NOTHING = 8;
	/**
	 * Has no initializer, so it holds 0 and points at the first line of its table.
	 */
	public static byte STR_WORD_GAME_MONEY_SIGN;
	public static byte STR_WORD_CHARGING = 10;
	public static byte STR_WORD_DISCOUNT = 11;
	public static byte STR_WORD_OPEN = 12;

	public static byte STR_WORD_TIME_YEAR = 13;
	public static byte STR_WORD_TIME_MONTH = 14;
	public static byte STR_WORD_TIME_DAY = 15;
	public static byte STR_WORD_TIME_HOUR = 16;
	public static byte STR_WORD_TIME_MINITE = 17;
	public static byte STR_WORD_TIME_SECOND = 18;

	public static byte STR_WORD_RESULT = 19;
	/**
	 * The RES indexes pick the currency words from STR_SRC_WORD that InitSetting puts into the
	 * dia, coin and ticket labels.
	 */
	public static byte STR_WORD_RES_DIA = 2;
	public static byte STR_WORD_RES_TICKET = 4;
	public static byte STR_WORD_RES_COIN = 3;
	public static byte STR_WORD_RES_PACKAGE = 5;
	public static byte STR_TITLE_NAME_NOTICE = 20;
	public static byte STR_TITLE_NAME_WARNING = 21;
	public static byte STR_TITLE_NAME_SLOT_TABLE = 22;
	public static byte STR_TITLE_NAME_RANK = 23;
	public static byte STR_TITLE_NAME_FINISH = 24;

	public static byte STR_WORD_OK = 25;
	public static byte STR_WORD_CANCEL = 26;
	public static byte STR_WORD_EXIT = 27;

	// ** 메시지 **
	public static byte STR_VIDEO_REWARD = 10;
	public static byte STR_VIDEO_AND_REWARD = 11;
	public static byte STR_BET_SUCCESS_ALL_CHALLENGE = 6;
	public static byte STR_BET_FAIL_CHALLENGE = 7;

	public static byte STR_ETC_WORKS_CUR_STEP_SUCCESS = 1;
	public static byte STR_ETC_WORKS_STEP_SUCCESS;

	public static byte STR_ETC_CHALLENGE = 5;
	public static byte STR_ETC_SUCCESS = 6;
	public static byte STR_ETC_FAIL = 7;
	public static byte STR_ETC_SCORE = 8;
	public static byte STR_ETC_GAIN = 9;
	public static byte STR_ETC_MESSAGE = 10;
	public static byte STR_ETC_MESSAGE_BOX = 11;
	public static byte STR_ETC_RECEIVE_ENTER_BONUS = 4;
	public static byte STR_ETC_ENTER_BONUS = 3;
	public static byte STR_ETC_REWARD_GIFT_SEND = 2;
	public static byte STR_ETC_GIFT = 12;
	public static byte STR_ETC_GIFT_BOX = 13;
	public static byte STR_ETC_ACHIEVEMENT = 14;
	public static byte STR_ETC_COUPON = 15;
	public static byte STR_ETC_VERSION = 16;
	public static byte STR_ETC_VIEW_ARCHIEVEMENT = 17;
	public static byte STR_ETC_VIEW_RANKING = 18;
	public static byte STR_ETC_MISSION_CHALLENGE_FAIL = 19;
	public static byte STR_ETC_ENTER_GIFT = 20;
	public static byte STR_ETC_FRIEND_INVITE = 21;
	public static byte STR_ETC_DO_GIFT = 22;
	public static byte STR_ETC_SEND_BULLET = 23;
	public static byte STR_ETC_FULL_CHARGING = 24;
	public static byte STR_ETC_CONTINUE_HEART_BUY = 25;
	public static byte STR_ETC_TURN_ADD = 26;
	public static byte STR_ETC_INQUIRY = 27;
	public static byte STR_ETC_NOTICE = 28;
	public static byte STR_ETC_SEND = 29;
	public static byte STR_ETC_RECIEVE = 30;
	public static byte STR_ETC_ALL_SELECT = 31;
	public static byte STR_ETC_CUR_VISIT_CNT = 32;
	public static byte STR_ETC_HEART_SEND_HELP = 33;
	public static byte STR_ETC_REQUEST_GAME_FRIEND = 34;
	public static byte STR_ETC_REQUEST_RECIEVE_HEART = 35;
	public static byte STR_ETC_GIFT_FRIEND = 36;
	public static byte STR_ETC_ENJOY_GAME_TOGETHER = 37;
	public static byte STR_ETC_RANKUP_BOAST = 38;
	public static byte STR_ETC_RANKUP_DESCRIPT = 39;
	public static byte STR_ETC_FRIEND_GIFT_SEND = 40;
	/**
	 * Has no initializer, so it is 0; InitSetting uses it to take the first line of the etc file
	 * as the purchase text.
	 */
	public static byte STR_CASH_MONEY;

	public static byte STR_EXIT_REALY = 9;

	public static byte STR_HERO_SKILL_NAME_TURN;
	public static byte STR_HERO_SKILL_SHORT_TURN = 3;
	public static byte STR_HERO_SKILL_EXPLAIN_TURN = 6;
	public static byte STR_HERO_SKILL_BUY = 10;
	public static byte STR_HERO_SKILL_BUY_THANK = 11;
	public static byte STR_HERO_SKILL_BUY_FINISH = 12;
	public static byte STR_HERO_SKILL_HERO_SKILL = 9;

	public static byte STR_GIFT_COUNT_CHARGING = 1;
	public static byte STR_GIFT_COUNT_OPEN = 2;
	public static byte STR_GIFT_MONEY_CHARGING = 3;
	public static byte STR_GIFT_THANKS_USE = 4;
	public static byte STR_GIFT_NOTHING = 5;

	// ** 네트워크 **
	public static byte STR_NET_NONE;
	/**
	 * Network message indexes run from 1 to 12, and STR_NET_NONE stays at 0.
	 */
	public static byte STR_NET_PURCHASE_ING = 1;
	public static byte STR_NET_PURCHASE_SUCCESS = 2;
	public static byte STR_NET_PURCHASE_FAIL = 3;
	public static byte STR_NET_PURCHASE_CANCEL = 4;
	public static byte STR_NET_BILLING_REQUEST_FAIL = 5;
	public static byte STR_NET_NO_LICENSE = 6;
	public static byte STR_NET_CONNECTING = 7;
	public static byte STR_NET_NOT_CONNECT = 8;

	public static byte STR_NET_CANCEL_CONNECT = 9;
	public static byte STR_NET_PROGRAM_EXIT = 10;
	public static byte STR_NET_WOULD_PROGRAM_EXIT = 11;
	public static byte STR_NET_CHEAT_DISCOVERY = 12;

	/**
	 * These stay null until InitSetting assigns them; each element is one line of its source file.
	 */
	public static String STR_SRC_WORD[];
	public static String STR_SRC_ETC[];
	public static String STR_SRC_ETC_2[];
	public static String STR_SRC_POPUP[];
	public static String STR_SRC_NET[];
	public static String STR_SRC_GIFT_FROM[];

	public static String STR_SRC_WORKS_NAME[];
	public static String STR_SRC_WORKS_CNT[];

	public static String STR_HERO_SKILL[];
	public static String STR_HERO_EXPLAIN[];
	public static String STR_SRC_GAME_ITEM[];

	public static String STR_SRC_MAINMENU[];
	public static String STR_SRC_OPTION[];

	/**
	 * _step must be 0 to 7 or the fName_tut lookup throws. The path uses the base "speech" folder
	 * without the language subfolder, so tutorials are not localized. Each call replaces the
	 * tutorial text and returns true.
	 */
	public static boolean TutorialSetting(final int _step) {
		final String Path = ClbUtil.DirectoryCombine_FullPath(ClbUtil.DirectoryCombine("speech",fName_tut[_step]));
		Applet.gameTutorial.txt_tut = ClbLoader.getFileStringsByLine(Path);  
		return true;
	}

	public static boolean InitSetting() {
		String s1 = "speech";
		// Only language values 1, 2 and 3 pick a subfolder; for example, 2 gives
		// DirectoryCombine("speech", "2"). Zero, negative values and values of 4 or more fall back
		// to the base "speech" folder.
		if (Applet.language > 0 && Applet.language < 4) {
			s1 = ClbUtil.DirectoryCombine("speech", Applet.language + "");
		}


		STR_SRC_WORD = ClbLoader.getFileStringsByLine(ClbUtil.DirectoryCombine_FullPath(ClbUtil.DirectoryCombine(s1,
				fName_word)));

		STR_SRC_ETC = ClbLoader.getFileStringsByLine(ClbUtil.DirectoryCombine_FullPath(ClbUtil.DirectoryCombine(s1,
				fName_etc)));
		STR_SRC_ETC_2 = ClbLoader.getFileStringsByLine(ClbUtil.DirectoryCombine_FullPath(ClbUtil.DirectoryCombine(s1,
				fNmae_etc2)));
		
		STR_SRC_POPUP = ClbLoader.getFileStringsByLine(ClbUtil.DirectoryCombine_FullPath(ClbUtil.DirectoryCombine(s1,
				fName_popup)));
		// Game_Popup gets the same array object, not a copy, so it sees the text of whichever
		// language was loaded last.
		Game_Popup.warnString = STR_SRC_POPUP;
		STR_SRC_NET = ClbLoader.getFileStringsByLine(ClbUtil.DirectoryCombine_FullPath(ClbUtil.DirectoryCombine(s1,
				fName_net)));
		STR_SRC_GIFT_FROM = ClbLoader.getFileStringsByLine(ClbUtil.DirectoryCombine_FullPath(ClbUtil.DirectoryCombine(
				s1, fName_giftFrom)));
		View_MessageBox.giftFromString = STR_SRC_GIFT_FROM;
		STR_SRC_WORKS_NAME = ClbLoader.getFileStringsByLine(ClbUtil.DirectoryCombine_FullPath(ClbUtil.DirectoryCombine(
				s1, fName_worksName)));
		View_Works.worksQuestName = STR_SRC_WORKS_NAME;
		STR_SRC_WORKS_CNT = ClbLoader.getFileStringsByLine(ClbUtil.DirectoryCombine_FullPath(ClbUtil.DirectoryCombine(
				s1, fName_worksCnt)));
		View_Works.worksQuestNumberName = STR_SRC_WORKS_CNT;

		STR_SRC_GAME_ITEM = ClbLoader.getFileStringsByLine(ClbUtil.DirectoryCombine_FullPath(ClbUtil.DirectoryCombine(
				s1, fName_gameItem)));
		STR_SRC_MAINMENU = ClbLoader.getFileStringsByLine(ClbUtil.DirectoryCombine_FullPath(ClbUtil.DirectoryCombine(
				s1, fName_mainmenu)));
		STR_SRC_OPTION = ClbLoader.getFileStringsByLine(ClbUtil.DirectoryCombine_FullPath(ClbUtil.DirectoryCombine(s1,
				fName_option)));

		STR_HERO_SKILL = ClbLoader.getFileStringsByLine(ClbUtil.DirectoryCombine_FullPath(ClbUtil.DirectoryCombine(s1,
				fName_hero_skill)));
		// The skill names are shared by reference with CharacterManager, so the arrays are
		// replaced again each time this method runs.
		CharacterManager.HERO_SKILL_NAME = STR_HERO_SKILL;

		STR_HERO_EXPLAIN = ClbLoader.getFileStringsByLine(ClbUtil.DirectoryCombine_FullPath(ClbUtil.DirectoryCombine(
				s1, fName_hero_explain)));
		// The hero file needs at least three lines, in the order name, job and explanation; a
		// shorter file throws here.
		CharacterManager.HERO_NAME = STR_HERO_EXPLAIN[0];
		CharacterManager.HERO_JOB = STR_HERO_EXPLAIN[1];
		CharacterManager.HERO_EXPLAIN = STR_HERO_EXPLAIN[2];

		// The fixed sizes, 3 pre-game items and 5 in-play items, set how the game item file is
		// split below.
		SkillBox.preItem_name = new String[3];
		SkillBox.preItem_explain = new String[3];

		SkillBox.playItem_name = new String[5];
		SkillBox.playItem_explain = new String[5];
		SkillBox.playItem_start_explain = new String[5];
		SkillBox.playItem_notice = new String[3];

		for (int i = 0; i < 3; i++) {
			SkillBox.preItem_name[i] = STR_SRC_GAME_ITEM[i];
			SkillBox.preItem_explain[i] = STR_SRC_GAME_ITEM[i + 3];
		}

		for (int i = 0; i < 5; i++) {
			SkillBox.playItem_name[i] = STR_SRC_GAME_ITEM[i + 6];
			SkillBox.playItem_explain[i] = STR_SRC_GAME_ITEM[i + 11];
			SkillBox.playItem_start_explain[i] = STR_SRC_GAME_ITEM[i + 16];
		}

		SkillBox.afterItem_turn_explain = STR_SRC_GAME_ITEM[21];

		SkillBox.playItem_notice[0] = STR_SRC_GAME_ITEM[22];
		SkillBox.playItem_notice[1] = STR_SRC_GAME_ITEM[23];
		SkillBox.playItem_notice[2] = STR_SRC_GAME_ITEM[24];

		// The loop runs once with i = 0, so it takes the last line of the popup file (index length
		// − 1). An empty popup file would make the index −1 and throw.
		SkillBox.SKILL_ERROR_STR = new String[1];
		for (int i = 0; i < 1; i++)
			SkillBox.SKILL_ERROR_STR[i] = STR_SRC_POPUP[STR_SRC_POPUP.length - 1 + i];

		// Each dia pack gets a name of the formatted count, a space, and the word at
		// STR_WORD_RES_DIA (2). Its explanation joins the count and that word with no space, then
		// adds a space and the charging word at index 10. CASH_DIA_CNT must hold at least
		// CASH_DIA_MAXNUM entries.
		SkillBox.CASH_DIA_NAME = new String[SkillBox.CASH_DIA_MAXNUM];
		SkillBox.CASH_DIA_EXPLAIN = new String[SkillBox.CASH_DIA_MAXNUM];
		for (int i = 0; i < SkillBox.CASH_DIA_MAXNUM; i++) {
			SkillBox.CASH_DIA_NAME[i] = Applet.ConvertNumberDotString(SkillBox.CASH_DIA_CNT[i]) + " "
					+ STR_SRC_WORD[STR_WORD_RES_DIA];
			SkillBox.CASH_DIA_EXPLAIN[i] = Applet.ConvertNumberDotString(SkillBox.CASH_DIA_CNT[i])
					+ STR_SRC_WORD[STR_WORD_RES_DIA] + " " + STR_SRC_WORD[STR_WORD_CHARGING];
		}

		// Same scheme as the dia packs, using the coin word at index 3 and CASH_COIN_CNT.
		SkillBox.CASH_COIN_NAME = new String[SkillBox.CASH_COIN_MAXNUM];
		SkillBox.CASH_COIN_EXPLAIN = new String[SkillBox.CASH_COIN_MAXNUM];
		for (int i = 0; i < SkillBox.CASH_COIN_MAXNUM; i++) {
			SkillBox.CASH_COIN_NAME[i] = Applet.ConvertNumberDotString(SkillBox.CASH_COIN_CNT[i]) + " "
					+ STR_SRC_WORD[STR_WORD_RES_COIN];
			SkillBox.CASH_COIN_EXPLAIN[i] = Applet.ConvertNumberDotString(SkillBox.CASH_COIN_CNT[i])
					+ STR_SRC_WORD[STR_WORD_RES_COIN] + " " + STR_SRC_WORD[STR_WORD_CHARGING];
		}

		// The ticket pack has a fixed count of 5, giving "5 " plus the ticket word (index 4) as
		// the name and "5" plus that word, a space and the charging word as the explanation.
		SkillBox.CASH_TICKET_NAME = "5 " + STR_SRC_WORD[STR_WORD_RES_TICKET];
		SkillBox.CASH_TICKET_EXPLAIN = "5" + STR_SRC_WORD[STR_WORD_RES_TICKET] + " " + STR_SRC_WORD[STR_WORD_CHARGING];

		// Three slots are made, but only slot 0 is filled here, from word index 1; slots 1 and 2
		// stay null.
		GameGiftBox.GIFT_CAT_KIND_STR = new String[3];
		GameGiftBox.GIFT_CAT_KIND_STR[0] = STR_SRC_WORD[STR_WORD_CASH_MONEY_SIGN];

		// STR_CASH_MONEY is 0, so this is the first line of the etc file.
		GameNetConnect.ACTUAL_BUY_MENT = STR_SRC_ETC[STR_CASH_MONEY];

		// Returns true on every path that completes; a short or missing table shows up as an
		// exception above rather than as false.
		return true;
	}
}
