/*
 * Robolectric tests that fire the TimerAlarm broadcast and inspect the single notification it
 * posts. They check its title and text, which come from shared preferences or from defaults. They
 * also check that tapping it opens NotificationActivity, which in turn starts MiniGame.
 */
package com.jalvelix.minigame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TimerAlarmTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Sending the broadcast only queues it, so idling the main looper is what runs the receiver;
	 * exactly one notification must be posted afterwards.
	 */
	private Notification alarmFires() {
		context.sendBroadcast(new Intent(context, TimerAlarm.class));
		ShadowLooper.idleMainLooper();
		List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, posted.size());
		return posted.get(0);
	}

	@Test
	public void reminderOpensTheGame() {
		// This preferences file name and these two keys are what the alarm reads for the
		// notification's title and text, and commit() writes them before the broadcast.
		context.getSharedPreferences("com.jalvelix.minigame", Context.MODE_PRIVATE).edit()
			.putString("notificationTitle", "Come back").putString("notificationDesc", "Your empire waits").commit();
		Notification notification = alarmFires();
		assertEquals("Come back", shadowOf(notification).getContentTitle());
		assertEquals("Your empire waits", shadowOf(notification).getContentText());
		// The content intent's saved intent is the one a tap would deliver, so its component shows
		// which activity opens.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());

		// The activity is launched with the tap intent to follow the path a real tap takes into
		// the game.
		NotificationActivity opened = Robolectric.buildActivity(NotificationActivity.class, tap).setup().get();
		assertEquals(MiniGame.class.getName(), shadowOf(opened).getNextStartedActivity().getComponent().getClassName());
		assertTrue(opened.isFinishing());
	}

	@Test
	public void defaultsWithoutPreferences() {
		// With no saved preferences, the notification must fall back to its built-in title and
		// description.
		Notification notification = alarmFires();
		assertEquals("Empire of a billionaire", shadowOf(notification).getContentTitle());
		assertEquals("default desc", shadowOf(notification).getContentText());
	}
}
