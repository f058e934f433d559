// Stand-in for Google Analytics (com.google.android.gms.analytics), an analytics service that is not rebuilt here:
// it hands out trackers that keep nothing and send nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

	public static GoogleAnalytics getInstance(Context context) {
		return INSTANCE;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker();
	}

	/**
	 * Ignored here; the real method reads the tracker settings from this resource.
	 */
	public Tracker newTracker(int configResId) {
		return new Tracker();
	}
}
