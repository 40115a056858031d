/*
 * Robolectric tests that start a real MiniGame against an in-memory score server on local port 80.
 * They check results through the debug messages WebHandler logs under the "HTTP" tag, and one test
 * calls makeRequest directly from a background thread.
 */
package com.jalvelix.minigame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import scoreserver.ScoreServer;

@RunWith(RobolectricTestRunner.class)
public class MiniGameTest {
	private ScoreServer scoreServer;
	private MiniGame game;

	@Before
	public void setUp() throws Exception {
		// The server starts before the activity, so it is already listening for any request made
		// during setup.
		scoreServer = new ScoreServer(80);
		game = Robolectric.buildActivity(MiniGame.class).setup().get();
	}

	@After
	public void tearDown() {
		// Stopping the server frees port 80 so that the next test's setUp can bind it again.
		scoreServer.stop();
	}

	/**
	 * Only DEBUG entries under the "HTTP" tag count, and a prefix match lets the tests ignore
	 * whatever follows in the message.
	 */
	private static boolean logged(String prefix) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HTTP")) {
			if (item.type == Log.DEBUG && item.msg.startsWith(prefix)) return true;
		}
		return false;
	}

	@Test
	public void start() {
		assertSame(game, MiniGame._sharedInstance);
		assertSame(game, game.webHandler.miniGame);
	}

	@Test
	public void bestScoreIsTheHighestStored() {
		// The server merges scores with Math.max, so after 120 and then 75 the stored best stays
		// 120.
		game.webHandler.setScore("120");
		game.webHandler.setScore("75");
		game.webHandler.getBestScore("40");
		assertTrue(logged("maxScore: 120"));
	}

	@Test
	public void dailyBonusOncePerDay() {
		// The first checkUser on a given day adds that day and returns counter 1, and a repeat on
		// the same day returns -1.
		game.webHandler.checkForBonus();
		assertTrue(logged("Daily bonus for day 1"));
		game.webHandler.checkForBonus();
		assertTrue(logged("Bonus already collected!"));
	}

	@Test
	public void noBestScoreLogsTheException() {
		// No score was ever stored for id 41, so the server answers "[]" and reading a best score
		// from it is expected to fail with a JSONException.
		game.webHandler.getBestScore("41");
		assertTrue(logged("exception org.json.JSONException"));
	}

	@Test
	public void requestOffTheUiThreadReturnsTheAnswer() throws Exception {
		final String[] answer = new String[1];
		// The call runs on its own thread, and join() makes sure the answer is written before the
		// assertion reads it.
		Thread thread = new Thread(() -> answer[0] = game.webHandler.makeRequest("http://scores.example/dev/burningcomet/insertuser.php?checkUser", "{\"fbId\":\"40\"}"));
		thread.start();
		thread.join();
		assertEquals("[{\"counter\":1}]", answer[0]);
	}
}
