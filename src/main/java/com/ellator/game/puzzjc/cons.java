package com.ellator.game.puzzjc;

import android.graphics.Bitmap;
import android.util.Log;

import com.ellator.game.puzzjc.lib.AniContainer;
import com.ellator.game.puzzjc.lib.ClbLoader;
import com.ellator.game.puzzjc.lib.StandingChara;
import com.ellator.game.puzzjc.lib.myImage;
import com.ellator.game.puzzjc.lib.myViewRes;

/**
 * Shared constants, out-values and small macros of the engine.
 */
public class cons {
	// Out-values: functions such as Graph.MoveAnchor hand back their results here, and callers
	// read them straight after the call.
	public static int wrapInt_x;
	/**
	 * Every such call overwrites these shared values, so copy them before calling again.
	 */
	public static int wrapInt_y;
	public static int wrapInt_2;
	public static int wrapInt_3;
	public static long wrapLong;

	public static String encodingChar = "UTF-8";

	// ClbRms record name per save kind (Applet.SaveFile/LoadFile; 6 is the puzzle).
	public static String[] saveFileName = {
		"save00", "save01", "save02", "save03", "save04", "save05", "save06",
		"save07", "save08", "save09", "save10", "save11", "save12",
	};

	// Line pitch of wrapped text, in logical pixels of the 720x1280 screen.
	public static int TEXT_GAP_NORMAL = 36;

	// Text size of each of the 7 system fonts (ClbTextData.sysFont); font 2 is the default.
	public static int[] SYSFONT_SIZE_HEIGHT = { 20, 24, 28, 32, 36, 40, 48 };

	public static Bitmap.Config BITMAP_FORMAT = Bitmap.Config.ARGB_8888;

	// 16.16 fixed point, the same as Graph's own copies.
	public static int FIX(int i) {
		// For example, FIX(1) = 65536. This overflows once |i| reaches 32768.
		return i << 16;
	}

	public static int UNFIX(int i) {
		// The arithmetic shift floors toward minus infinity: UNFIX(0x18000) = 1, while
		// UNFIX(-0x8000) = -1.
		return i >> 16;
	}

	public static int FIXMULT(int fx, int fy) {
		// The long product keeps the high bits: FIX(2) * FIX(3) is 6 * 2^32, far past int. The
		// result is FIXMULT = FIX(6).
		return (int)((long)fx * fy >> 16);
	}

	public static int FIXDIV(int x, int y) {
		// A y of 0 throws ArithmeticException. For example, FIXDIV(FIX(1), FIX(4)) = 16384, which
		// is 0.25.
		return (int)(((long)x << 16) / y);
	}

	public static int ABS(int v) {
		// Integer.MIN_VALUE has no positive counterpart and comes back unchanged.
		return v < 0 ? -v : v;
	}

	public static long ABS(long v) {
		return v < 0 ? -v : v;
	}

	public static int BIT_CHECK(int v, int bit) {
		// This returns the masked bit, not 0 or 1: BIT_CHECK(8, 3) = 8, so test it with != 0. Java
		// takes bit modulo 32.
		return v & (1 << bit);
	}

	// Sum of two angles in degrees, wrapped to 0..359 (an index of ClbMath.Sin/Cos).
	public static int ROTATE_RESULT(int a, int b) {
		// The second modulo lifts negative sums. 10 + (-30) gives -20, which becomes 340.
		// ROTATE_RESULT(350, 20) = 10.
		return ((a + b) % 360 + 360) % 360;
	}

	public static void DebugLog(String msg) {
		Log.d("puzzjc", msg);
	}

	public static void OutputMsg(String msg) {
		Log.e("puzzjc", msg);
	}

	public static void SAFE_DELETE_IMAGE(myImage img) {
		if (img != null)
			ClbLoader.DeleteImage(img);
	}

	public static void SAFE_DELETE_ANICONTAINER(AniContainer ac) {
		if (ac != null)
			ClbLoader.DeleteAniContainer(ac, ResourceManager.imgResHashTable);
	}

	public static void SAFE_DELETE_STANDINGCHARA(StandingChara sc) {
		if (sc != null)
			ClbLoader.DeleteStandingCharacter(sc, ResourceManager.imgResHashTable);
	}

	public static void SAFE_DELETE_VIEWRES(myViewRes res) {
		if (res != null)
			ClbLoader.DeleteMyViewResource(res);
	}
}
