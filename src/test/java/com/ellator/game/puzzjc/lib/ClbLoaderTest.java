package com.ellator.game.puzzjc.lib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.Rid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Image loading by resource id through the list files, and the shared count of a loaded image.
 */
@RunWith(RobolectricTestRunner.class)
public class ClbLoaderTest
{
	/**
	 * An image found through its list file line (CR LF lines, little-endian header) is shared by
	 * the shared table between two loads, and freed only by the last delete.
	 */
	@Test
	public void listFileImageIsSharedUntilTheLastDelete()
	{
		Applet.context = RuntimeEnvironment.getApplication();
		int id = Rid.i_pressanikey;		// line 1 of data/f_res_img_26.bin; no screen loads it
		// Not loaded yet, so the first CreateImage reads it from the file.
		assertNull(ClbLoader.CheckLoad_ImageById(id));

		ImgData img = (ImgData) ClbLoader.CreateImage(id);
		assertNotNull(img.imgs[0]);
		assertTrue(myImage.getWidth_Image(img, 0) > 0);
		// A second load gives the same object instead of reading the file again.
		assertSame(img, ClbLoader.CreateImage(id));

		// The first delete returns false while another load still holds the image: it stays in the
		// table with its pixels.
		assertFalse(ClbLoader.DeleteImage(img));
		assertSame(img, ClbLoader.CheckLoad_ImageById(id));
		assertNotNull(img.imgs);
		// The last delete returns true, removes the entry and drops imgs.
		assertTrue(ClbLoader.DeleteImage(img));
		assertNull(ClbLoader.CheckLoad_ImageById(id));
		assertNull(img.imgs);

		// no line for the id in its list file, and no list file at all
		assertNull(ClbLoader.CreateImage(199));
		assertNull(ClbLoader.CreateImage(9000));
	}
}
