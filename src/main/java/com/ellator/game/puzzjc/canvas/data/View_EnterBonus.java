/*
 * Runs the daily attendance-reward popup, a 5×5 calendar of 25 daily rewards, along with the saved
 * streak counters behind it. CheckLastDay advances the streak when the date changes. init, Update,
 * InputKey and Paint form a per-frame state machine: an intro leads to the reward window
 * (STATE_BONUS), a touch applies that day's reward and slides the window out to the calendar view
 * (STATE_RUN), and the close button leads to STATE_END. After STATE_END, Update frees the images
 * and returns 1. The streak fields hold packed values, so they are read and written only through
 * the getters and setters.
 */
package com.ellator.game.puzzjc.canvas.data;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.TouchScreen;
import com.ellator.game.puzzjc.cdata.Sound;
import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.game.LanguageGlobal;
import com.ellator.game.puzzjc.lib.ClbLoader;
import com.ellator.game.puzzjc.lib.ClbRms;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.lib.Graph;
import com.ellator.game.puzzjc.lib.KeyAniManager;
import com.ellator.game.puzzjc.lib.PixelOp;
import com.ellator.game.puzzjc.lib.myImage;

public class View_EnterBonus
{
	public static final byte	MAX_DAYS				= 25;

	/**
	 * Each of these four fields holds the result of ClbUtil.PackValueCipher with Applet.testValue,
	 * not the plain number, and SaveData and LoadData copy those packed values unchanged.
	 */
	private short				days;
	private byte				last_day;
	private byte				last_month;
	private int					totalDays;

	/**
	 * Two entries per day: day i's reward type is compensation[2*i] and its count is
	 * compensation[2*i+1], giving 50 entries for MAX_DAYS days; for example, day 0 gives type 2,
	 * count 5, and day 24 gives type 0, count 5.
	 */
	public static int[]			compensation			= new int[]
	{
		2, 5, 1, 100,
		2, 5, 1, 150,
		
		0, 1,
		2, 5, 1, 150,
		
		1, 150,
		1, 200,
		
		0, 2,
		2, 5, 1, 200,
		
		0, 1,
		1, 250,
		
		0, 3,
		2, 5, 1, 250,
		
		1, 300,
		1, 300,
		
		0, 4,
		2, 5, 1, 400,
		
		0, 3,
		1, 500,
		
		0, 5
	};

	/**
	 * state picks the screen, while runState reuses these constants for the transition:
	 * STATE_VIEW_START for the first 10 ticks after a change, then STATE_START, or STATE_RUN while
	 * a PushState slide-out runs.
	 */
	public static final int STATE_START				= 0;
	public static final int STATE_VIEW_START		= STATE_START + 1;
	public static final int STATE_RUN				= STATE_VIEW_START + 1;
	public static final int STATE_BONUS				= STATE_RUN + 1;
	public static final int STATE_END				= STATE_BONUS + 1;

	/**
	 * Counts Update calls since the last changeRunState, so every state change restarts it at 0.
	 */
	public int				tick;
	public int				state;
	public int				runState;
	public int				pushState;

	public myImage			imgBoard;
	public myImage			imgInner;

	public View_EnterBonus()
	{
	}

	// 아이템들 초기화
	public void ItemInitialize()
	{
		// With the sentinel 100, the first CheckLastDay call with any other month counts as a new
		// day and restarts the streak.
		SetLastMonth((byte) 100);
		SetLastDay((byte) 100);
		SetDays((short) -1);
		SetTotalDays(0);
	}

	// 출석 일수 초기화
	public void LoopInit()
	{
		// Set to -1 so the next AddDays(1) in CheckLastDay lands on index 0.
		SetDays((short) -1);
	}

	public void init(int mode)
	{
		// Mode 0 plays the full intro that ends in the reward window, and any other mode opens
		// straight to the calendar view.
		ChangeState(mode == 0 ? STATE_START : STATE_VIEW_START);
	}

	// 이미지 로딩
	public void Load()
	{
		// Keeps repeated ChangeState calls into the start states from loading the images again.
		if (imgBoard == null)
		{
			imgBoard = ClbLoader.CreateImage(12, 0, 0);
			imgInner = ClbLoader.CreateImage(13, 0, 0);

			ClbUtil.SystemGC();
		}
	}

	public void Free()
	{
		cons.SAFE_DELETE_IMAGE(imgBoard);
		imgBoard = null;
		cons.SAFE_DELETE_IMAGE(imgInner);
		imgInner = null;

		ClbUtil.SystemGC();
	}

	public void TouchSetting(int dx, int dy)
	{
		TouchScreen.initTouch();

		// Registers one button with id 17: in STATE_BONUS a 200×80 take button below centre, and
		// in STATE_RUN a 100×100 close button at lcd_cw+300, lcd_ch-390, where Paint draws
		// imgBtnClose (left+300, top+10, with top = lcd_ch-400).
		if (state == STATE_BONUS)
		{
			// 버튼 처리
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(17, Graph.lcd_cw, Graph.lcd_ch + 320, 200, 80, 1, 1, 0, 0);
		}
		else // 닫기(X) 버튼
		if (state == STATE_RUN)
		{
			// 버튼 처리
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(17, Graph.lcd_cw + 300, Graph.lcd_ch - 390, 100, 100, 1, 1, 0, 0);
		}
	}

	public void InputKey(int touch)
	{
		if (touch == 0) return;

		// Drops input during the first five ticks after any state or run-state change.
		if (tick < 5) return;

		// Here any touch counts without checking which button was hit; only STATE_RUN checks for
		// key 17.
		if (state == STATE_BONUS)
		{
			// Taken once: the window is already sliding out to STATE_RUN.
			if (runState == STATE_RUN) return;
			// 받기 버튼
			ApplyBonus(GetDays());

			// After 10 ticks of slide-out, Update calls ChangeState(STATE_RUN), which switches the
			// touch layout to the close button.
			PushState(STATE_RUN);

			Sound.SetEf(2, 0);
		}
		else
		if (state == STATE_RUN)
		{
			if (Applet.KeyPressCheck(17))
			{
				Applet.ChangeMoveTick(-5, 17, false);

				TouchScreen.DeleteClrBtn();

				ChangeState(STATE_END);

				Sound.SetEf(2, 0);
			}
		}

		// Runs for every non-zero touch past the tick guard, whether or not it was handled.
		Applet.KeyPressReset();
	}

	public int Update()
	{
		tick++;

		// Run-state transitions are checked before the state switch, and a finished slide-out
		// returns at once so the old state's logic does not run on that tick.
		if (runState == STATE_RUN)
		{
			if (tick > 10)
			{
				ChangeState(pushState);
				return 0;
			}
		}
		else
		if (runState == STATE_VIEW_START)
		{
			if (tick > 10)
			{
				runState = STATE_START;
			}
		}

		switch (state)
		{
			case STATE_START:
			{
				// STATE_START timeline: one sound at tick 3, an effect plus a delayed sound at
				// tick 25, and the switch to STATE_BONUS at tick 31.
				if (tick == 3)
				{
					Sound.SetEf(3, 0);
				}
				else
				if (tick > 30)
				{
					ChangeState(STATE_BONUS);
					return 0;
				}
				else
				if (tick == 25)
				{
					Sound.SetEf(7, 3);
					Sound.SetSoundDelay(28, 0, false, 0, 2);
				}
			}
			break;

			case STATE_VIEW_START:
			{
				if (tick == 3)
				{
					Sound.SetEf(3, 0);
				}
				else
				if (tick > 15)
				{
					ChangeState(STATE_RUN);
					return 0;
				}
			}
			break;

			case STATE_BONUS:
			{
			}
			break;

			case STATE_END:
			{
				// After the 15-tick exit animation, the images are released and the return value 1
				// tells the caller the popup is finished.
				if (tick > 15)
				{
					Free();
					return 1;
				}
			}
			break;
		}
		return 0;
	}

	// 상태 변환
	public void ChangeState(int new_state)
	{
		state = new_state;

		// Every state therefore opens with runState STATE_VIEW_START and tick 0, its 10-tick entry
		// phase.
		changeRunState(STATE_VIEW_START);

		switch (state)
		{
			case STATE_START:
			case STATE_VIEW_START:
				Load();
				break;

			case STATE_RUN:
			{
				Applet.TouchSetting(0, 0);
			}
			break;

			case STATE_BONUS:
			{
				Applet.TouchSetting(0, 0);

				Sound.SetEf(3, 1);
			}
			break;
		}
	}

	/**
	 * Defers a state change: stores the target and starts the 10-tick STATE_RUN phase, after which
	 * Update applies it.
	 */
	public void PushState(int state)
	{
		pushState = state;
		changeRunState(STATE_RUN);
	}

	// 런상태 변환
	public void changeRunState(int new_state)
	{
		runState = new_state;
		tick = 0;
	}

	public void Paint()
	{
		int left = Graph.lcd_cw;
		int top = Graph.lcd_ch - 400;

		short cur_days = GetDays();

		if (state == STATE_START ||
				state == STATE_VIEW_START)

		{
			//디폴트 창 효과
			left += Applet.PopupMoveTick(75, 15, tick, 1);
		}
		else
			if (state == STATE_END)
			{
				left += Applet.PopupMoveTick(75, 15, tick, 2);
			}

		//달력 보더
		Graph.DrawImage(imgBoard, left, top, 0, 0, 0, 1, 0, 0, null);
		Graph.DrawImage(Applet.imgTitleBand, left, top, 0, 0, 0, 1, 1, 0, null);
		Applet.DrawOutlineString(left, top, 1, 1, Applet.color_titleBand_txt, Applet.color_titleBand_outline,
				LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_ENTER_BONUS], 2, 4);
		Graph.DrawImage(imgInner, left, top + 85, 0, 0, 0, 1, 1, 0, null);

		Applet.DrawOutlineString(left + 20, top + 97, 1, 1, Applet.color_titleBand_txt, Applet.color_titleBand_outline,
				LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_RECEIVE_ENTER_BONUS], 2);
		//วาดปฏิทินการเข้าเล่น
		for (int i = 0; i < MAX_DAYS; i++)
		{
			// Five columns at 125 px spacing: cell i sits at column i%5 and row i/5, so i=7 lands
			// at left, top+340.
			int icon_x = (left - 250 + (125 * (i % 5)));
			int icon_y = (top + 215 + (125 * (i / 5)));

			// Frame 2 is used for days up to and including today, and frame 3 for days still
			// ahead.
			Graph.DrawImage(imgInner, icon_x, icon_y, i <= cur_days ? 2 : 3, 0, 0, 1, 1, 0, null);

			// icon
			Applet.DrawCompensationIcon(icon_x + 1, icon_y + 1, compensation[i * 2], 0, compensation[i * 2 + 1], 0,
					25, 1, 1, -3, Applet.imgNumber_chip_middle);

			// Past days get a numbered stamp here; today's stamp is drawn after the loop so it can
			// animate.
			if (i < cur_days)
			{
				Graph.DrawImage(imgInner, icon_x - 45, icon_y - 31, 1, 0, 0, 1, 1, 0, null);
				Graph.DrawNum(Applet.imgNumber_Micro, icon_x - 44, icon_y - 28, 0, i + 1, 1, 1, -2, false);
			}
		}
		int cur_icon_x = (left - 250 + (125 * (cur_days % 5)));
		int cur_icon_y = (top + 215 + (125 * (cur_days / 5)));

		if (state == STATE_START ||
				state == STATE_VIEW_START)

		{
			// Stamp drop-in from tick 11: the scale falls by 8 per tick, from 212 at tick 11 to
			// 100 at tick 25, while the value passed to PixelOp.set grows by 15 per tick.
			if (tick > 10)
			{
				Applet.gPixelOp.kind = 0;

				int scale = 100;

				if (this.tick < 25)
				{
					scale = 100 + 8 * (25 - this.tick);

					PixelOp.set(Applet.gPixelOp, 1, 100 + 15 * (tick - 10), -16777216L);
				}
				Graph.DrawImageScale(imgInner, cur_icon_x - 45, cur_icon_y - 31, 1, 0, 0, scale, scale,
						1, 1, 0, 0, Applet.gPixelOp);
			}
		}
		else
		{
			// After the intro, today's stamp is static and numbered cur_days+1, one-based like the
			// past days.
			Graph.DrawImage(imgInner, cur_icon_x - 45, cur_icon_y - 31, 1, 0, 0, 1, 1, 0, null);
			Graph.DrawNum(Applet.imgNumber_Micro, cur_icon_x - 44, cur_icon_y - 28, 0, cur_days + 1, 1, 1, -2, false);
		}

		if (state == STATE_BONUS)
		{
			// 보상
			int x = Graph.lcd_cw;
			int y = Graph.lcd_ch + 100;

			int rt = 500;
			int rb = 500;

			// On entry the offset shrinks by 75 px per tick from 750 to 0 by tick 10 (tick 4 gives
			// +450); during the STATE_RUN slide-out it grows back to 750.
			if (runState == STATE_RUN)
			{
				x += ((tick > 10 ? 10 : tick) * 75);
			}
			else
			{
				x += ((10 - (tick > 10 ? 10 : tick)) * 75);
			}

			Applet.DrawTitleWindow(x, y, rt, rb, 1, 1, 0, 0, 0, null, LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_ENTER_GIFT]);

			Graph.DrawImageScale(imgInner, x, y + 50, 2, 0, 0, 130, 130, 1, 1, 0, 0, null);

			// 효과
			if (tick > 10)
			{
				// The light animation starts once the window has arrived, with its frame counted
				// from tick 10.
				KeyAniManager.Paint_OP_Container_Ani(Applet.aniWinLight, tick - 10, x, y + 50, 0, 100, 100, 0, 0, 0, 0, 0L);
			}

			// icon
			cur_days = GetDays();

			// Days outside 0..MAX_DAYS-1 have no entry in compensation, so no reward is shown.
			if (cur_days >= 0 && cur_days < MAX_DAYS)
			{
				Applet.DrawCompensationIcon(x, y + 45, compensation[cur_days * 2], 0, compensation[cur_days * 2 + 1], 0,
						40, 1, 1, -3, Applet.imgNumber_chip_middle);

				//보상 설명
				PixelOp.set(Applet.gPixelOp, 1, 160, -16777216L);
				Graph.FillRect_Ex(x, y - 100, 490, 60, 1, 1, 0, Applet.gPixelOp);
				Applet.tempCompensation.Set(compensation[cur_days * 2], 0, compensation[cur_days * 2 + 1]);
				Applet.DrawShadowString(x, y - 100, 1, 1, -1L, -16777216L,
						Applet.tempCompensation.ToString(1));
			}
		}
		else
		{
			Applet.DrawImageScaleByMoveTick(Applet.imgBtnClose, left + 300, top + 10, 0, 0, 0, 1, 1, 0, null, 17, 0, 0, 15, 0);
		}
	}

	public int SaveData()
	{
		// The write order byte, byte, short, int must match LoadData exactly.
		ClbRms.writeByte(last_month);
		ClbRms.writeByte(last_day);
		ClbRms.writeShort(days);
		ClbRms.writeInt(totalDays);

		return 1;
	}

	// 데이터 로딩
	public int LoadData()
	{
		last_month = (byte) ClbRms.readByte();
		last_day = (byte) ClbRms.readByte();
		days = (short) ClbRms.readShort();
		totalDays = ClbRms.readInt();

		return 1;
	}

	// 날짜가 바뀌었으면 출석 처리, 달이 바뀌었거나 day가 0이면 일수 초기화
	public boolean CheckLastDay(int month, int day)
	{
		// The same month and day as the last recorded visit means today was already counted, so
		// nothing changes.
		if (GetLastMonth() == month &&
				GetLastDay() == day)
		{
			return false;
		}
		else
		{
			// A new month, or day 0, restarts the streak. The count is reset to -1 and then
			// incremented, so the first day of a streak is stored as 0, the index of its reward.
			if (day == 0 ||
					GetLastMonth() != month)

			{
				// 첫시작일
				LoopInit();
			}
			SetLastMonth((byte) month);
			SetLastDay((byte) day);
			// AddDays has no upper bound, so a streak can pass MAX_DAYS-1; ApplyBonus and the
			// reward block in Paint then skip it.
			AddDays((short) 1);
			AddTotalDays(1); // 출석체크횟수를 1일 증가시켜준다.
			//저장
			Applet.SaveFile(7, 0, 0);
			//업적달성저장
			Applet.works.UpdateResult(3);

			return true;
		}
	}

	public void ApplyBonus(int days)
	{
		// Out-of-range days, including the -1 left by LoopInit, get no reward.
		if (days < 0 || days >= MAX_DAYS)
		{
			return;
		}

		int type = View_EnterBonus.compensation[days * 2];
		int count = View_EnterBonus.compensation[days * 2 + 1];
		Applet.tempCompensation.Set(type, 0, count);
		
		//보상적용
		Applet.tempCompensation.Apply(false);
	}

	public byte GetLastMonth()
	{
		// Each getter unpacks with the same Applet.testValue that its setter packs with, so both
		// must use the same key.
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, last_month);
	}

	public void SetLastMonth(byte month)
	{
		last_month = ClbUtil.PackValueCipher(Applet.testValue, month);
	}

	public byte GetLastDay()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, last_day);
	}

	public void SetLastDay(byte day)
	{
		last_day = ClbUtil.PackValueCipher(Applet.testValue, day);
	}

	public short GetDays()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, days);
	}

	public void SetDays(short day)
	{
		days = ClbUtil.PackValueCipher(Applet.testValue, day);
	}

	public void AddDays(short add)
	{
		// Reads, adds and repacks, so no arithmetic is ever done on the packed form.
		SetDays((short) (GetDays() + add));
	}

	public int GetTotalDays()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, totalDays);
	}

	public void SetTotalDays(int day)
	{
		totalDays = ClbUtil.PackValueCipher(Applet.testValue, day);
	}

	public void AddTotalDays(int add)
	{
		SetTotalDays(GetTotalDays() + add);
	}
}
