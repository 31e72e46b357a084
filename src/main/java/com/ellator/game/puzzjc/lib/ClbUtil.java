package com.ellator.game.puzzjc.lib;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Random;

import android.util.Log;

import com.ellator.game.puzzjc.cons;

/**
 * Static helpers: byte readers and writers, C-style array and string functions, random numbers,
 * time, paths, and the value cipher for values kept in memory and in saves.
 */
public class ClbUtil {
	static Random random = new Random();

	//////////////////////////// byte data (little-endian; _reverse is big-endian) ////////////////////////////

	public static short readShort(byte[] d, int off) {
		// Little-endian, sign taken from the high byte: 0x34 0x12 give 0x1234, and 0xFE 0xFF give
		// -2.
		return (short)((d[off] & 0xFF) | (d[off + 1] << 8));
	}

	public static short readShort_Sign(byte[] d, int off) {
		// Identical to readShort; both are signed.
		return readShort(d, off);
	}

	public static int readInt(byte[] d, int off) {
		// The top byte is left unmasked, so it supplies the sign.
		return (d[off] & 0xFF) | (d[off + 1] & 0xFF) << 8 | (d[off + 2] & 0xFF) << 16 | d[off + 3] << 24;
	}

	public static int readInt_Sign(byte[] d, int off) {
		return readInt(d, off);
	}

	public static int readInt_reverse(byte[] d, int off) {
		return d[off] << 24 | (d[off + 1] & 0xFF) << 16 | (d[off + 2] & 0xFF) << 8 | (d[off + 3] & 0xFF);
	}

	public static void writeInt(int v, byte[] d, int off) {
		d[off] = (byte)v;
		d[off + 1] = (byte)(v >> 8);
		d[off + 2] = (byte)(v >> 16);
		d[off + 3] = (byte)(v >> 24);
	}

	public static void writeInt_reverse(int v, byte[] d, int off) {
		d[off] = (byte)(v >> 24);
		d[off + 1] = (byte)(v >> 16);
		d[off + 2] = (byte)(v >> 8);
		d[off + 3] = (byte)v;
	}

	public static void writeShort_Sign(short v, byte[] d, int off) {
		d[off] = (byte)v;
		d[off + 1] = (byte)(v >> 8);
	}

	//////////////////////////// arrays and strings ////////////////////////////

	// memset(array, value, start, count)
	public static void memset(byte[] a, int value, int start, int count) {
		// Fills start..start+count-1. Arrays.fill throws if that range leaves the array.
		Arrays.fill(a, start, start + count, (byte)value);
	}

	public static void memset(short[] a, int value, int start, int count) {
		Arrays.fill(a, start, start + count, (short)value);
	}

	public static void memset(int[] a, int value, int start, int count) {
		Arrays.fill(a, start, start + count, value);
	}

	public static void memset(long[] a, long value, int start, int count) {
		Arrays.fill(a, start, start + count, value);
	}

	// memcpy(src, srcPos, dst, dstPos, count), source first as in System.arraycopy
	public static void memcpy(byte[] src, int srcPos, byte[] dst, int dstPos, int count) {
		System.arraycopy(src, srcPos, dst, dstPos, count);
	}

	public static void memcpy(int[] src, int srcPos, int[] dst, int dstPos, int count) {
		System.arraycopy(src, srcPos, dst, dstPos, count);
	}

	// Bytes before the first 0 (the whole array if there is none).
	public static int strlen(byte[] s) {
		int len = 0;
		while (len < s.length && s[len] != 0)
			len++;
		return len;
	}

	// Writes num in decimal ASCII at s[pos..] and returns the number of bytes written.
	public static int AddNumberToString(byte[] s, int pos, int num) {
		// A negative number includes its '-', e.g. -45 writes 3 bytes. No terminating 0 is
		// written.
		byte[] digits = Integer.toString(num).getBytes();
		System.arraycopy(digits, 0, s, pos, digits.length);
		return digits.length;
	}

	public static String ConvertBytesToString(byte[] d, int off, short len) {
		try {
			// A decoding failure, including an unknown encoding, gives an empty string.
			return new String(d, off, len, cons.encodingChar);
		} catch (Exception e) {
			return "";
		}
	}

	//////////////////////////// random ////////////////////////////

	// 0..n-1; an empty range (a script may pass 0) gives 0.
	public static int Rand(int n) {
		if (n <= 0)
			return 0;
		return random.nextInt(n);
	}

	// min..max-1; an empty range gives min.
	public static int Rand_2(int min, int max) {
		if (max <= min)
			return min;
		// For example, Rand_2(3, 7) gives 3..6.
		return min + random.nextInt(max - min);
	}

	// Fills a[start..start+count) with a random permutation of 0..count-1.
	public static void MixArray_Byte(byte[] a, int start, int count) {
		for (int i = 0; i < count; i++)
			a[start + i] = (byte)i;
		MixArray_Byte_NoInit(a, start, count, 1);
	}

	// Shuffles the present contents of a[start..start+count), times times over.
	public static void MixArray_Byte_NoInit(byte[] a, int start, int count, int times) {
		for (int t = 0; t < times; t++) {
			// Fisher-Yates: j ranges over 0..i, so every order is equally likely on each pass.
			for (int i = count - 1; i > 0; i--) {
				int j = random.nextInt(i + 1);
				byte temp = a[start + i];
				a[start + i] = a[start + j];
				a[start + j] = temp;
			}
		}
	}

	// Shuffles a[start..start+count) so that, where the contents allow it, no two neighbours are
	// equal: after a shuffle, each entry equal to the one before it is swapped with a later entry
	// that differs.
	public static void MixArray_Byte_NoNaver(byte[] a, int start, int count) {
		MixArray_Byte_NoInit(a, start, count, 1);
		// Entries are only swapped with later ones. An equal pair with no differing entry after it
		// stays as it is.
		for (int i = start + 1; i < start + count; i++) {
			if (a[i] != a[i - 1])
				continue;
			for (int j = i + 1; j < start + count; j++) {
				if (a[j] != a[i - 1]) {
					byte temp = a[i];
					a[i] = a[j];
					a[j] = temp;
					break;
				}
			}
		}
	}

	// Sorts a[left..right] (right inclusive). cmp returns 1 when its first argument sorts at or
	// after the second and 0 otherwise, so only > 0 is tested.
	public static void QuickSort(Object[] a, int left, int right, CompareTo_Delegate cmp) {
		if (left >= right)
			return;
		Object pivot = a[right];
		Object temp;
		int store = left;
		for (int i = left; i < right; i++) {
			// Entries that the pivot sorts after move to the left part; the rest stay right.
			if (cmp.compareTo(pivot, a[i]) > 0) {
				temp = a[i];
				a[i] = a[store];
				a[store] = temp;
				store++;
			}
		}
		// The pivot goes into its final place at store; the two sides are then sorted apart.
		a[right] = a[store];
		a[store] = pivot;
		QuickSort(a, left, store - 1, cmp);
		QuickSort(a, store + 1, right, cmp);
	}

	//////////////////////////// math ////////////////////////////

	public static int MAX(int a, int b) {
		return a > b ? a : b;
	}

	public static int MIN(int a, int b) {
		return a < b ? a : b;
	}

	// Straight-line distance between two points, rounded down.
	public static int Distance2D(int x1, int y1, int x2, int y2) {
		// long, so squaring large differences cannot overflow an int.
		long dx = x2 - x1;
		long dy = y2 - y1;
		// For example, (0,0) to (3,4) gives 5.
		return (int)Math.sqrt(dx * dx + dy * dy);
	}

	// Overlap of two rectangles given by centre and size; a point is passed as a 1x1 rectangle.
	public static boolean CollisionRectPoint(int x, int y, int w, int h, int px, int py, int pw, int ph) {
		// The test is strict, so rectangles whose edges only touch do not collide. For example, w
		// = 10, pw = 1 and centres 5 apart give 10 < 11, which is a hit.
		return cons.ABS(x - px) * 2 < w + pw && cons.ABS(y - py) * 2 < h + ph;
	}

	//////////////////////////// system ////////////////////////////

	// Wall-clock time in ms since the epoch; saved times are compared with it in later runs.
	public static long CurrentTimeMs() {
		return System.currentTimeMillis();
	}

	// kind 1: month (1..12), kind 2: day of the month (1..31).
	public static int GetCurrentDayTime(int kind) {
		Calendar cal = Calendar.getInstance();
		switch (kind) {
		case 1:
			// Calendar.MONTH counts from 0, hence the +1.
			return cal.get(Calendar.MONTH) + 1;
		case 2:
			return cal.get(Calendar.DAY_OF_MONTH);
		}
		// Any other kind gives 0.
		return 0;
	}

	public static String DirectoryCombine(String a, String b) {
		// Joins with a single '/' and does not check whether a already ends with one.
		return a + "/" + b;
	}

	// Paths are relative to the assets, as AssetManager.open takes them.
	public static String DirectoryCombine_FullPath(String path) {
		return path;
	}

	public static void SystemGC() {
		System.gc();
	}

	public static void Debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	//////////////////////////// value cipher ////////////////////////////
	// A rotation of the bits by the key within the width of each type: unpack undoes pack exactly,
	// 0 stays 0, and the same key always gives the same packed value (packed values are saved and
	// copied as they are).

	public static byte PackValueCipher(int key, byte value) {
		// Only the low 3 bits of the key count, so a key that is a multiple of 8 leaves the byte
		// unchanged.
		int r = key & 7;
		int v = value & 0xFF;
		// For example, key 1 turns 0x81 into 0x03.
		return (byte)(v << r | v >>> (8 - r));
	}

	public static short PackValueCipher(int key, short value) {
		int r = key & 15;
		int v = value & 0xFFFF;
		return (short)(v << r | v >>> (16 - r));
	}

	public static int PackValueCipher(int key, int value) {
		// Integer.rotateLeft uses only the low 5 bits of the key, and Long.rotateLeft the low 6. A
		// value must be unpacked at the width it was packed with, because the same key rotates
		// each width differently.
		return Integer.rotateLeft(value, key);
	}

	public static long PackValueCipher(int key, long value) {
		return Long.rotateLeft(value, key);
	}

	public static byte GetUnpackValueCipher(int key, byte value) {
		int r = key & 7;
		int v = value & 0xFF;
		return (byte)(v >>> r | v << (8 - r));
	}

	public static short GetUnpackValueCipher(int key, short value) {
		int r = key & 15;
		int v = value & 0xFFFF;
		return (short)(v >>> r | v << (16 - r));
	}

	public static int GetUnpackValueCipher(int key, int value) {
		return Integer.rotateRight(value, key);
	}

	public static long GetUnpackValueCipher(int key, long value) {
		return Long.rotateRight(value, key);
	}

	public static byte GetUnpackCipherByArrayIndex(int key, byte[] a, int i) {
		return GetUnpackValueCipher(key, a[i]);
	}

	public static short GetUnpackCipherByShortArrayIndex(int key, short[] a, int i) {
		return GetUnpackValueCipher(key, a[i]);
	}

	public static int GetUnpackCipherByIntArrayIndex(int key, int[] a, int i) {
		return GetUnpackValueCipher(key, a[i]);
	}

	public static long GetUnpackCipherByLongArrayIndex(int key, long[] a, int i) {
		return GetUnpackValueCipher(key, a[i]);
	}

	public static void SetPackCipherByArrayIndex(int key, byte[] a, int i, int value) {
		// The value is cut to its low 8 bits before packing.
		a[i] = PackValueCipher(key, (byte)value);
	}

	public static void SetPackCipherByShortArrayIndex(int key, short[] a, int i, short value) {
		a[i] = PackValueCipher(key, value);
	}

	public static void SetPackCipherByIntArrayIndex(int key, int[] a, int i, int value) {
		a[i] = PackValueCipher(key, value);
	}

	public static void SetPackCipherByLongArrayIndex(int key, long[] a, int i, long value) {
		a[i] = PackValueCipher(key, value);
	}

	// (key, array, value, start, count), in the order of memset
	public static void PackCipherArrayMemset(int key, byte[] a, int value, int start, int count) {
		// The value is packed once, and every slot gets the same packed value.
		Arrays.fill(a, start, start + count, PackValueCipher(key, (byte)value));
	}

	public static void PackCipherShortArrayMemset(int key, short[] a, int value, int start, int count) {
		Arrays.fill(a, start, start + count, PackValueCipher(key, (short)value));
	}

	public static void PackCipherIntArrayMemset(int key, int[] a, int value, int start, int count) {
		Arrays.fill(a, start, start + count, PackValueCipher(key, value));
	}

	public static void PackCipherLongArrayMemset(int key, long[] a, long value, int start, int count) {
		Arrays.fill(a, start, start + count, PackValueCipher(key, value));
	}
}
