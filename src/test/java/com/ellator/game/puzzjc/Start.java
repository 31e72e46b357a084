package com.ellator.game.puzzjc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.ellator.game.puzzjc.net.GameServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the game under Robolectric as a device would, and reads typed commands from standard input,
 * one a line: tap X Y, drag X1 Y1 X2 Y2, key N, back, wait N (frames), shot FILE.png, quit. Coordinates are the
 * game's 720x1280 screen. After each command it prints the active screen id, after a line "toast: TEXT" for each
 * Toast the game showed meanwhile (Robolectric draws none).
 * It does only the host's part that Robolectric leaves out: the surface callback, idling the main looper, a
 * device id, and the app's data folder, which outlives the run (kept in target/puzzjc-data, or -Dpuzzjc.data=DIR).
 */
public class Start
{
	/**
	 * Runs Session through JUnit so the Robolectric runner builds its sandbox and shadows for it.
	 */
	public static void main(String[] args)
	{
		// Robolectric gives its sandbox an empty System.in: hand the real one over (a JDK object, shared by both class loaders)
		System.getProperties().put("puzzjc.stdin", System.in);
		Result r = new JUnitCore().run(Session.class);
		for (Failure f : r.getFailures())
			System.err.println(f.getTrace());
		// Robolectric's main thread is not a daemon
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Session
	{
		// the tests' host for touches, its frames run by the game thread
		final GameHost host = new GameHost() {
			@Override
			public void frames(int n)
			{
				try {
					waitFrames(n);
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
			}
		};

		@Test
		public void run() throws Exception
		{
			// Copied in before the activity starts so the game loads the kept data; a missing
			// folder copies nothing.
			File keep = new File(System.getProperty("puzzjc.data", "target/puzzjc-data"));
			File data = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir);
			copyFiles(keep, data);
			// A fixed device id, which the host would otherwise supply.
			Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "local-device");
			GameServer.Start(RuntimeEnvironment.getApplication());

			host.activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			SurfaceView view = findSurface(host.activity.getWindow().getDecorView());
			SurfaceHolder holder = view.getHolder();
			// Robolectric never announces the surface itself, so each of the game's callbacks is
			// told it exists, as on a device.
			for (SurfaceHolder.Callback cb : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
				cb.surfaceCreated(holder);

			// The real input that main stored, read through the properties because this class runs
			// under Robolectric's loader.
			BufferedReader in = new BufferedReader(new InputStreamReader((java.io.InputStream) System.getProperties().get("puzzjc.stdin")));
			int toasts = 0;
			for (String line; (line = in.readLine()) != null;)
			{
				String[] w = line.trim().split("\\s+");
				// A blank line splits to one empty word; blanks and # lines are skipped and print
				// nothing.
				if (w[0].isEmpty() || w[0].startsWith("#"))
					continue;
				if (w[0].equals("quit"))
					break;
				try {
					command(w);
				} catch (RuntimeException e) {
					System.out.println("? " + line + " (" + e + ")");
				}
				// The count carries across commands, so each toast shown is printed once.
				for (; toasts < ShadowToast.shownToastCount(); toasts++)
					System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
				System.out.println(Applet.getActiveCanvasId());
				System.out.flush();
				// Saved after every command, so a run that is killed keeps its progress.
				copyFiles(data, keep);
			}
			copyFiles(data, keep);
		}

		void command(String[] w) throws Exception
		{
			switch (w[0])
			{
			case "tap":
				host.tap(num(w, 1), num(w, 2));
				break;
			case "drag":
				host.drag(num(w, 1), num(w, 2), num(w, 3), num(w, 4));
				break;
			case "key":
				// A final copy for the lambda; the key is applied on the game thread, then three
				// frames let it take effect.
				final int key = num(w, 1);
				Applet.postGameThread(() -> Applet.KeyForceApply(key));
				waitFrames(3);
				break;
			case "back":
				host.activity.onBackPressed();
				waitFrames(3);
				break;
			case "wait":
				waitFrames(num(w, 1));
				break;
			case "shot":
				// Held while compressing, so code locking the same bitmap cannot write the frame
				// under it.
				synchronized (Applet.frameBitmap) {
					try (FileOutputStream out = new FileOutputStream(w[1])) {
						Applet.frameBitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
					}
				}
				break;
			default:
				throw new IllegalArgumentException("unknown command");
			}
		}

		static int num(String[] w, int i)
		{
			return Integer.parseInt(w[i]);
		}

		/** Lets the game thread run n frames, idling the main looper meanwhile. */
		static void waitFrames(int n) throws InterruptedException
		{
			// The end is relative to the current tick: waiting 5 at tick 100 returns once tick
			// reaches 105.
			int end = Applet.tick + n;
			for (int last = Applet.tick, still = 0; Applet.tick < end; )
			{
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
				Thread.sleep(10);
				// Counts polls with no new tick; past 1000 polls (over ten seconds of 10 ms
				// sleeps) the game thread counts as stopped.
				still = Applet.tick == last ? still + 1 : 0;
				last = Applet.tick;
				if (still > 1000)
					throw new IllegalStateException("the game thread stopped");
			}
			// A last idle runs whatever the final frames posted to the main thread.
			shadowOf(Looper.getMainLooper()).idle();
		}

		/**
		 * Depth first; null when the tree holds no SurfaceView.
		 */
		static SurfaceView findSurface(View v)
		{
			if (v instanceof SurfaceView)
				return (SurfaceView) v;
			if (v instanceof ViewGroup)
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				{
					SurfaceView s = findSurface(((ViewGroup) v).getChildAt(i));
					if (s != null)
						return s;
				}
			return null;
		}

		static void copyFiles(File from, File to) throws Exception
		{
			File[] list = from.listFiles();
			// listFiles gives null for a missing folder, as on the first run, and then there is
			// nothing to copy.
			if (list == null)
				return;
			to.mkdirs();
			// Same-named files are overwritten; files found only in the target stay.
			for (File f : list)
				if (f.isDirectory())
					copyFiles(f, new File(to, f.getName()));
				else
					Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
