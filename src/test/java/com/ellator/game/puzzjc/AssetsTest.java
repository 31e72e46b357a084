package com.ellator.game.puzzjc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ellator.game.puzzjc.game.Game_Popup;
import com.ellator.game.puzzjc.game.LanguageGlobal;
import com.ellator.game.puzzjc.lib.AniContainer;
import com.ellator.game.puzzjc.lib.ClbLoader;
import com.ellator.game.puzzjc.lib.Graph;
import com.ellator.game.puzzjc.lib.ImgData;
import com.ellator.game.puzzjc.lib.ImgDataPack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetsTest
{
	/** The data files load as the game loads them: an image, a number font, an animation and the texts. */
	@Test
	public void imageNumberFontAnimationAndTextsLoad()
	{
		// The loaders below are given the Robolectric application as their context.
		Applet.context = RuntimeEnvironment.getApplication();

		ImgData logo = (ImgData) ClbLoader.CreateImage(Rid.i_logo_company);
		assertTrue(logo.imgs[0].getWidth() > 0);

		// Graph.DrawNum draws parts 0-9 as the digits, 11 as '+' and 12 as '-' from each colour sheet
		ImgDataPack num = (ImgDataPack) ClbLoader.CreateImage(Rid.i_number_chip_middle, -1, 0);
		assertTrue(num.partCount >= 13);
		for (int p = 0; p <= 12; p++)
		{
			// partData holds four shorts per part; as read here, index 0 is x, 2 is width and 3 is
			// height.
			short x = num.partData[p * 4], w = num.partData[p * 4 + 2], h = num.partData[p * 4 + 3];
			// Every part lies inside the sheet's width.
			assertTrue(w > 0 && h > 0 && x + w <= num.imgs[0].getWidth());
		}
		// 46 = 11*4+2, the width of part 11. Signed, -120 must be exactly that much wider than
		// unsigned 120.
		assertEquals(Graph.GetNumberWidth(num, 120, 0, false) + num.partData[46], Graph.GetNumberWidth(num, -120, 0, true));

		// the title's animation, and the image it draws (loaded when it is first painted)
		AniContainer title = ClbLoader.CreateAniContainer(Rid.a_title);
		// The title animation uses exactly one image resource.
		assertEquals(1, title.resCount);
		assertNotNull(ClbLoader.CreateImage(title.res_id_List[0], title.res_use_idx[0], 0));

		// every text file with the lines that its readers index
		assertTrue(LanguageGlobal.InitSetting());
		// Index 4 requires the main-menu text to have at least five lines.
		assertNotNull(LanguageGlobal.STR_SRC_MAINMENU[4]);
		assertNotNull(Game_Popup.warnString[1]);
		assertNotNull(LanguageGlobal.STR_SRC_NET);
	}
}
