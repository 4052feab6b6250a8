/*
 * Builds a new notification each time a broadcast arrives. Because it is posted under a fixed id,
 * a new reminder replaces any reminder still shown.
 */
package com.Garbemex.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.Garbemex.AlQuranMP3.R;
import com.Garbemex.AlQuranMP3.SurahPlayerActivity;

/**
 * Posts the reminder to listen, which opens the player when tapped.
 */
public class NotificationBroadCast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent notificationIntent = new Intent(context, SurahPlayerActivity.class);
		// NEW_TASK is required to start an activity from a receiver's context; CLEAR_TOP reuses a
		// player already in the task by clearing the activities above it.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		Notification.Builder builder = new Notification.Builder(context);
		builder.setContentTitle("Al Quran MP3");
		builder.setContentText("Listen to the Holy Quran today");
		builder.setContentIntent(pendingIntent);
		builder.setSmallIcon(R.drawable.app_icon);
		// getNotification is the older name of build. The flags and defaults are then set on the
		// built object, and auto-cancel removes the notification when it is tapped.
		Notification myNotication = builder.getNotification();
		myNotication.flags |= Notification.FLAG_AUTO_CANCEL;
		myNotication.defaults |= Notification.DEFAULT_SOUND;
		myNotication.defaults |= Notification.DEFAULT_VIBRATE;
		notificationManager.notify(0, myNotication);
	}
}
