/*
 * Stand-in for Google Analytics: hands out trackers that send nothing, since no analytics service
 * can be had here.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	public static GoogleAnalytics getInstance(Context context) {
		// A new instance on every call, unlike the real one, a singleton.
		return new GoogleAnalytics();
	}

	public Tracker newTracker(int configResId) {
		return new Tracker();
	}
}
