/*
 * Checks the two repeating alarms that starting the player schedules, and what each does when it
 * fires. Each alarm starts its service, and the service posts the "Listen to the Holy Quran today"
 * notification, which opens the player. Alarms are checked in scheduled order, paired by index
 * with the expected service, first hour and interval.
 */
package com.Garbemex.AlQuranMP3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.Garbemex.ReminderNotification.ReminderService;
import com.Garbemex.broadcast.RSSPullService;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

public class ReminderTest extends AppTest {

	@Test
	public void thePlayersAlarmsStartServicesThatPostTheReminder() throws Exception {
		seed();
		start(SurahPlayerActivity.class);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		assertEquals(2, alarms.getScheduledAlarms().size());
		Class<?>[] services = { RSSPullService.class, ReminderService.class };
		// The first alarm triggers at 21:00 and repeats daily for RSSPullService; the second
		// triggers at 16:00 and repeats every three days for ReminderService.
		int[] hours = { 21, 16 };
		long[] intervals = { AlarmManager.INTERVAL_DAY, 3 * AlarmManager.INTERVAL_DAY };
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (int i = 0; i < 2; i++) {
			ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(i);
			Calendar first = Calendar.getInstance();
			first.setTimeInMillis(alarm.getTriggerAtMs());
			assertEquals(hours[i], first.get(Calendar.HOUR_OF_DAY));
			assertEquals(intervals[i], alarm.getIntervalMs());
			// Firing sends the PendingIntent, which Robolectric records as a started service
			// instead of running it.
			alarms.fireAlarm(alarm);
			Intent started = shadowOf(app).getNextStartedService();
			assertEquals(services[i].getName(), started.getComponent().getClassName());

			// Clears the first service's notification, so the second check can only pass on a new
			// one.
			notifications.cancelAll();
			// startCommand(0, 1) passes no flags and start id 1; the check below expects each
			// service to post under notification id 0.
			Robolectric.buildService(services[i].asSubclass(Service.class), started).create().startCommand(0, 1);
			idleFor(0);
			Notification reminder = shadowOf(notifications).getNotification(0);
			assertEquals("Listen to the Holy Quran today", lastNotification());
			assertEquals(SurahPlayerActivity.class.getName(),
					shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
		}
	}
}
