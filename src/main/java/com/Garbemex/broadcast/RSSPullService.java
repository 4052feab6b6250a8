package com.Garbemex.broadcast;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the player's daily alarm: hands on to NotificationBroadCast, which posts the
 * reminder, and stops.
 */
public class RSSPullService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Explicit intent, so only NotificationBroadCast receives it.
		sendBroadcast(new Intent(this, NotificationBroadCast.class));
		// stopSelf(startId) stops only if no newer start has come in. NOT_STICKY keeps the system
		// from restarting the service after a kill.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
