/*
 * Sends screen views and events to the app tracker that MainApplication hands out, so the
 * activity's application must be a MainApplication or the cast fails.
 */
package kz.lorrobex.newstuff.helper;

import android.app.Activity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import kz.lorrobex.nine.MainApplication;

public class GoogleAnalyticsMethods {
    static Tracker tracker;

    public static void sendScreenName(Activity activity, String screenName) {
        tracker = ((MainApplication) activity.getApplication()).getTracker(MainApplication.TrackerName.APP_TRACKER);
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    public static void sendScreenAction(Activity activity, String category, String action) {
        tracker = ((MainApplication) activity.getApplication()).getTracker(MainApplication.TrackerName.APP_TRACKER);
        // Only category and action vary per event; the label is always empty.
        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel("").build());
    }
}
