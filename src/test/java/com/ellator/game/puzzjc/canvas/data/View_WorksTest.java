package com.ellator.game.puzzjc.canvas.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.GameHost;
import com.ellator.game.puzzjc.data.CharacterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Achievements: the second day of attendance reaches the first step of its kind, whose reward
 * arrives in the message box once; the achievements screen, opened from the bottom bar, shows it.
 * Stage 45 reached pays the first step of the stages kind once.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class View_WorksTest
{
	@Test
	public void aReachedStepSendsItsRewardToTheMessageBoxOnce()
	{
		GameHost h = GameHost.boot();
		h.until(3, 200);
		h.frames(70);
		h.tap(360, 900);
		h.until(15, 90);
		h.frames(40);
		h.key(16);
		h.frames(20);
		h.key(17);
		// Through the bonus first, so the test starts on the map with its first day counted.
		h.until(4, 30);

		View_Works works = Applet.works;
		int gifts = Applet.messageBox.gift.GetListCnt();
		assertEquals(0, works.GetWorksStep(View_Works.WORKS_KIND_ENTER));
		View_EnterBonus bonus = Applet.enterBonus;
		bonus.CheckLastDay(bonus.GetLastMonth(), bonus.GetLastDay() + 1);	// a second day: step 1 of 2 days
		assertEquals(1, works.GetWorksStep(View_Works.WORKS_KIND_ENTER));
		assertEquals(gifts + 1, Applet.messageBox.gift.GetListCnt());
		assertFalse(works.UpdateResult(View_Works.WORKS_KIND_ENTER));		// the next step needs 15 days
		assertEquals(gifts + 1, Applet.messageBox.gift.GetListCnt());

		h.tap(260, 1232);												// the bottom bar's achievements
		h.until(9, 10);
		h.frames(20);
		// The screen counts two days, while the step reached is 1.
		assertEquals(2, works.workCurCnt[View_Works.WORKS_KIND_ENTER]);
	}

	@Test
	public void theStageThatReachesAStepPaysItOnce()
	{
		GameHost.boot();
		Applet.SetCDataIndex2(0, (short) 44);				// a save with stage 45 open
		int gifts = Applet.messageBox.gift.GetListCnt();
		CharacterManager.StoryEpisodeClearProcess();		// its clear: 45 reached
		assertEquals(1, Applet.works.GetWorksStep(View_Works.WORKS_KIND_STAGE));
		assertEquals(gifts + 1, Applet.messageBox.gift.GetListCnt());
		CharacterManager.StoryEpisodeClearProcess();		// the next step needs 150
		assertEquals(gifts + 1, Applet.messageBox.gift.GetListCnt());
	}
}
