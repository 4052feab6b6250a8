package com.Garbemex.ReminderNotification;

import com.Garbemex.broadcast.RSSPullService;

/**
 * Started by the player's three-day alarm; posts the same reminder as the daily one.
 */
public class ReminderService extends RSSPullService {
}
