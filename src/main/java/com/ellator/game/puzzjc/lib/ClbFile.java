package com.ellator.game.puzzjc.lib;

import com.ellator.game.puzzjc.Applet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ClbFile
{
	/**
	 * The whole asset file at path, or null when it cannot be read.
	 */
	public static byte[] Read(String path)
	{
		try (InputStream ins = Applet.context.getAssets().open(path))
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Reads in 4096-byte chunks until read returns -1.
			byte[] b = new byte[4096];
			int n;
			while ((n = ins.read(b)) != -1) out.write(b, 0, n);
			return out.toByteArray();
		}
		catch (IOException e)
		{
			// A missing asset or a read error gives null, which callers must check. The stream is
			// closed on both paths.
			return null;
		}
	}
}
