/*
 * Drives the client's request queue against GameServer. Each test starts with the server reset and
 * a fixed Android id, and keeps references to the booted client. SocialJobsTest.settle runs frames
 * until the queue has been sent and no request is running.
 */
package com.ellator.game.puzzjc.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.GameHost;
import com.ellator.game.puzzjc.data.CharacterManager;
import com.ellator.game.puzzjc.net.GameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The game-server client: its queue, its duplicate check, and what a failed send does.
 */
@RunWith(RobolectricTestRunner.class)
public class NetRwDataTest
{
	GameHost h;
	NetRwData net;
	FacebookCon fc;

	@Before
	public void setUp()
	{
		// The Android id is set to DEVICE so that GameServer.GetUser(DEVICE) is this client's
		// account.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, SocialJobsTest.DEVICE);
		GameServer.Reset();
		// Clears the screens left by an earlier test in the same process before booting.
		Applet.popCanvasStackAll();
		h = GameHost.boot();
		net = Applet.netManager.netData;
		fc = Applet.netManager.facebookCon;
	}

	@Test
	public void aRequestAlreadyQueuedIsDropped_andTheQueueIsSentAndAnswered()
	{
		net.SetNetWork(15, 0, 0, 0, 0, 0);
		net.SetNetWork(13, 0, 0, 0, 0, 0);
		net.SetNetWork(15, 0, 0, 0, 0, 0);
		net.SetNetWork(14, 0, 2, 0, 1, 2);
		net.SetNetWork(14, 0, 2, 0, 1, 2);
		// Five calls queue three requests. The second 15 is dropped even with a 13 between the
		// two, so the duplicate check looks past the last entry.
		assertEquals(3, net.netQueue.size());
		// CheckNetWork reads false while a matching request is queued and true when none is. A 14
		// with other values (1 instead of 0) does not match.
		assertFalse(net.CheckNetWork(14, 0, 2));
		assertTrue(net.CheckNetWork(14, 1, 2));

		// the gift list (15), the messages (13), then the friend's ticket claimed (14)
		int ticket = CharacterManager.defaultHeroData.GetTicketCnt();
		net.NetWorkStart();
		SocialJobsTest.settle(h);
		assertTrue(net.netQueue.isEmpty());
		assertTrue(net.CheckNetWork(14, 0, 2));
		assertEquals(1, Applet.messageBox.message.GetListCnt());
		assertEquals(1, Applet.messageBox.gift.GetListServerCnt());
		assertEquals(ticket + 1, CharacterManager.defaultHeroData.GetTicketCnt());
		// The claimed ticket leaves one gift in the user's server list.
		assertEquals(1, GameServer.GetUser(SocialJobsTest.DEVICE).gifts.size());
	}

	@Test
	public void aFailedSendGetsItsFailureAnswer_retriedOnceFromTheAnswer_andTheRegistrationDoesNotLoop() throws Exception
	{
		GameServer.GetUser(SocialJobsTest.DEVICE).dia = 9;
		// The server is stopped with 9 diamonds on record. dropped counts the sends it refused.
		GameServer.Stop();
		int sends = GameServer.dropped;
		try
		{
			fc.serverRequest_ResourceData();
			SocialJobsTest.settle(h);
			// One resource request costs two dropped sends: the send itself and the single retry
			// made from its failure answer. No diamonds reach the hero.
			assertEquals(sends + 2, GameServer.dropped);
			assertEquals(1, Applet.netManager.GetServerResource());
			assertEquals(0, CharacterManager.defaultHeroData.GetDiaCnt());

			fc.serverUpdate_SocialRegist();
			SocialJobsTest.settle(h);
			h.frames(20);
			// The registration drops just one send and does not resend, even over 20 more frames,
			// and socialDataInitUpload stays 0.
			assertEquals(sends + 3, GameServer.dropped);
			assertEquals(0, Applet.netManager.socialDataInitUpload);
		}
		finally
		{
			// The server is started again in finally, so the rest of the test runs against a live
			// server even when an assertion fails.
			GameServer.Start(RuntimeEnvironment.getApplication());
		}

		// the server back, the same request goes through
		fc.serverRequest_ResourceData();
		SocialJobsTest.settle(h);
		assertEquals(9, CharacterManager.defaultHeroData.GetDiaCnt());
	}
}
