/*
 * Stand-in for the Google Analytics tracker: takes the app's hits and sends nothing.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

	public void setScreenName(String screenName) {
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
	}

	public void send(Map<String, String> hit) {
	}
}
