package com.ellator.game.puzzjc.game;

import com.ellator.game.puzzjc.game.puzzle.GameMain;
import com.ellator.game.puzzjc.lib.ClbUtil;

/**
 * The play tutorial. A chapter (1..7, text file fName_tut[chapter-1]) is chosen on the result
 * screen after a stage's first clear and runs in the next play: no COM turns, no move limit,
 * scores count only from the last chapter on, and the new blocks and messages come from the text:
 * lines 0..7 are the new blocks of columns 0..7 (digits 1..7, one per new block, repeating),
 * lines 8.. are the messages, one per move. The play is cleared once every message was shown.
 */
public class GameTutorial {
	public static final int CHAPTER_MAXNUM = 7;
	public static final int TEXT_LINE_START = 8;

	public int tutorial;			// chapter running in the play, 0 = none
	public String[] txt_tut;
	public boolean bScoreApply;		// match scores count in the tutorial

	private int chapter;			// chosen by Init, started by the next play
	private int textLine;
	private int[] blockLine = new int[8];

	/** The chapter that follows a stage's first clear: stage n (0-based) leads to chapter n+1. */
	public int CheckTutorialResult(int stage)
	{
		// Stages 0..6 lead to chapters 1..7. A later stage, or a stage that was cleared before,
		// chooses no chapter.
		if (stage >= 0 && stage < CHAPTER_MAXNUM && GameMain.bFirstClear) return stage + 1;
		return 0;
	}

	public void Init(int _chapter)
	{
		chapter = _chapter;
	}

	/** Called when a play starts: runs the chosen chapter, if any. */
	public void Start()
	{
		tutorial = chapter;
		// The choice is used up here, so a chapter runs for one play only unless Init is called
		// again.
		chapter = 0;
		bScoreApply = false;
		if (tutorial <= 0) return;

		LanguageGlobal.TutorialSetting(tutorial - 1);
		// Scores count only in the last chapter (7). Chapters 1..6 play without scores.
		bScoreApply = (tutorial >= CHAPTER_MAXNUM);
		textLine = TEXT_LINE_START;
		// Every column starts again at the first digit of its line.
		ClbUtil.memset(blockLine, 0, 0, blockLine.length);
	}

	public void End()
	{
		tutorial = 0;
		bScoreApply = false;
	}

	/** Next new block of column x from its line; a missing line or digit gives a random kind. */
	public int GetNewBlockByLine(int x)
	{
		String line = (txt_tut != null && x < txt_tut.length) ? txt_tut[x] : null;
		if (line == null || line.length() == 0) return ClbUtil.Rand(5);

		// The digit position wraps around the line. Example: the line "132" gives kinds 0, 2, 1,
		// 0, 2, … for successive new blocks. A character outside '1'..'7' gives a random kind
		// instead.
		int kind = line.charAt(blockLine[x]++ % line.length()) - '1';
		return (kind >= 0 && kind < 7) ? kind : ClbUtil.Rand(5);
	}

	/** The message of the current move, or null. */
	public String GetText()
	{
		if (txt_tut == null || textLine >= txt_tut.length) return null;
		return txt_tut[textLine];
	}

	public void NextText()		{ textLine++; }

	// after the last message's move (at least one move)
	public boolean CheckEnd()	{ return textLine > TEXT_LINE_START && (txt_tut == null || textLine >= txt_tut.length); }
}
