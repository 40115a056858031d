/*
 * Posts a notification when its broadcast arrives, with the title and text read from shared
 * preferences and built-in defaults as fallback. Tapping it opens NotificationActivity through a
 * TaskStackBuilder back stack, and auto-cancel removes it once tapped.
 */
package com.jalvelix.minigame;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

public class TimerAlarm extends BroadcastReceiver { 
	NotificationManager nm;
    /**
     * Both counters are fields of this receiver object, so the badge number and id advance only
     * across broadcasts handled by the same instance.
     */
    private int numMessages = 0;
    private int NOTIFICATION_ID = 100;
	@Override 
	public void onReceive(Context context, Intent intent) {
		Log.i("Notification", "Intent Start");    
		SharedPreferences prefs = context.getSharedPreferences("com.jalvelix.minigame", Context.MODE_WORLD_READABLE);
		Log.d("NOTIFICATION", "got preferences");
		String title = prefs.getString("notificationTitle", "Empire of a billionaire");
		String desc = prefs.getString("notificationDesc", "default desc");
		NotificationCompat.Builder mBuilder =
			    new NotificationCompat.Builder(context)
			    .setSmallIcon(R.drawable.icon)
			    .setContentTitle(title)
			    .setContentText(desc);
		mBuilder.setNumber(++numMessages);
		mBuilder.setAutoCancel(true);
		Intent resultIntent = new Intent(context, NotificationActivity.class);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
	    stackBuilder.addNextIntent(resultIntent);
	    PendingIntent resultPendingIntent =
	            stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
	    mBuilder.setContentIntent(resultPendingIntent);
	    NotificationManager mNotificationManager =
	            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    // Post-increment gives each notification from this instance its own id, 100 then 101, so
	    // an earlier one is not replaced.
	    mNotificationManager.notify(NOTIFICATION_ID++, mBuilder.build());
		Log.i("Notification", "Intent End");
	}
}
