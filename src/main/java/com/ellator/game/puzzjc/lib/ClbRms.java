package com.ellator.game.puzzjc.lib;

import android.content.Context;

import com.ellator.game.puzzjc.Applet;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Named record stores kept in the app's private files, one record open at a time.
 * Reads and writes are sequential, so a record must be read back in the order it was written.
 * Values are stored big-endian.
 */
public final class ClbRms
{
	static String recName;		// name of the open record, null when none is open
	static boolean writeMode;
	static byte[] buf;			// record bytes (read) or write buffer
	static int len;				// bytes in the record
	static int pos;				// read/write position

	/**
	 * Read mode loads the whole record and returns false if it does not exist. Write mode starts an
	 * empty record of capacity size (it grows when needed); close commits it.
	 */
	public static boolean open(String name, boolean write, int size)
	{
		// All state is static. Opening a record while another is open drops the unclosed one
		// without writing it.
		recName = name;
		writeMode = write;
		pos = 0;
		if (write)
		{
			buf = new byte[size];
			len = 0;
			return true;
		}
		try (InputStream ins = Applet.context.openFileInput(name))
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int n;
			while ((n = ins.read(b)) != -1) out.write(b, 0, n);
			buf = out.toByteArray();
			// In read mode the buffer is exactly the record, so len equals buf.length.
			len = buf.length;
			return true;
		}
		catch (IOException e)
		{
			// With buf null, readValue returns 0 and close writes nothing.
			buf = null;
			len = 0;
			return false;
		}
	}

	/**
	 * In write mode the written bytes replace the record. Safe to call after a failed open.
	 */
	public static void close()
	{
		// Only write mode touches the file; closing a read leaves the record as it was.
		if (writeMode && buf != null)
		{
			try (FileOutputStream out = Applet.context.openFileOutput(recName, Context.MODE_PRIVATE))
			{
				// Only the len bytes written are saved, not the spare capacity.
				out.write(buf, 0, len);
			}
			catch (IOException e)
			{
				// A failed write is only logged. The state below is reset either way.
				e.printStackTrace();
			}
		}
		recName = null;
		writeMode = false;
		buf = null;
		len = pos = 0;
	}

	public static boolean Delete(String name)
	{
		return Applet.context.deleteFile(name);
	}

	// makes the write buffer reach end and the record at least that long
	static void grow(int end)
	{
		// The buffer doubles or grows to end, whichever is larger; e.g. capacity 16 and end 20
		// give 32.
		if (end > buf.length) buf = Arrays.copyOf(buf, Math.max(end, buf.length * 2));
		// len follows the furthest byte written, including bytes written through writeValue.
		if (end > len) len = end;
	}

	//--------------------------------------------------------------- read
	/** Sign-extended. */
	public static int readByte()
	{
		// The read methods assume the caller stays within the record; there is no end check.
		return buf[pos++];
	}

	/** Sign-extended. */
	public static int readShort()
	{
		// Big-endian: bytes 0xFF 0xFE give -2.
		int v = (short)(((buf[pos] & 0xff) << 8) | (buf[pos + 1] & 0xff));
		pos += 2;
		return v;
	}

	public static int readInt()
	{
		int v = ((buf[pos] & 0xff) << 24) | ((buf[pos + 1] & 0xff) << 16) | ((buf[pos + 2] & 0xff) << 8) | (buf[pos + 3] & 0xff);
		pos += 4;
		return v;
	}

	public static long readLong()
	{
		long hi = readInt();
		// The low half is masked, so its sign bit does not spill into the high word.
		long lo = readInt() & 0xffffffffL;
		return (hi << 32) | lo;
	}

	public static void readByteArray(byte[] a, int off, int n)
	{
		System.arraycopy(buf, pos, a, off, n);
		pos += n;
	}

	public static void readIntArray(int[] a, int off, int n)
	{
		for (int i = 0; i < n; i++) a[off + i] = readInt();
	}

	public static void readLongArray(long[] a, int off, int n)
	{
		for (int i = 0; i < n; i++) a[off + i] = readLong();
	}

	//--------------------------------------------------------------- write
	public static void writeByte(byte v)
	{
		grow(pos + 1);
		buf[pos++] = v;
	}

	/** Writes the low 16 bits. */
	public static void writeShort(int v)
	{
		grow(pos + 2);
		// High byte first, matching readShort.
		buf[pos++] = (byte)(v >> 8);
		buf[pos++] = (byte)v;
	}

	public static void writeInt(int v)
	{
		grow(pos + 4);
		putInt(v, pos);
		pos += 4;
	}

	public static void writeLong(long v)
	{
		// The high word goes first, matching readLong.
		writeInt((int)(v >> 32));
		writeInt((int)v);
	}

	public static void writeByteArray(byte[] a, int off, int n)
	{
		grow(pos + n);
		System.arraycopy(a, off, buf, pos, n);
		pos += n;
	}

	public static void writeIntArray(int[] a, int off, int n)
	{
		for (int i = 0; i < n; i++) writeInt(a[off + i]);
	}

	public static void writeLongArray(long[] a, int off, int n)
	{
		for (int i = 0; i < n; i++) writeLong(a[off + i]);
	}

	static void putInt(int v, int at)
	{
		buf[at] = (byte)(v >> 24);
		buf[at + 1] = (byte)(v >> 16);
		buf[at + 2] = (byte)(v >> 8);
		buf[at + 3] = (byte)v;
	}

	//--------------------------------------------------------------- script counters
	/**
	 * The int in slot (bytes slot*4 .. slot*4+3) of the open record, whatever the read position.
	 * A slot the record does not reach, or a record that failed to open, reads as 0: the script
	 * cannot see whether its open succeeded.
	 */
	public static int readValue(byte slot)
	{
		// Slot 3 covers bytes 12..15. A negative slot gives a negative offset and reads as 0.
		int at = slot * 4;
		if (buf == null || at < 0 || at + 4 > len) return 0;
		return ((buf[at] & 0xff) << 24) | ((buf[at + 1] & 0xff) << 16) | ((buf[at + 2] & 0xff) << 8) | (buf[at + 3] & 0xff);
	}

	/**
	 * Writes value into slot of the record being written; slots below it that were not written
	 * stay 0. The sequential position does not move.
	 */
	public static void writeValue(int value, byte slot)
	{
		int at = slot * 4;
		grow(at + 4);
		// pos is unchanged, so later sequential writes start from pos and can overwrite slots
		// written here.
		putInt(value, at);
	}
}
