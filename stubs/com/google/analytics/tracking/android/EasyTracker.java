package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics SDK's tracker: nothing is sent anywhere, each hit goes to the log.
 */
public class EasyTracker {
	private static final EasyTracker INSTANCE = new EasyTracker();

	public static EasyTracker getInstance(Context context) {
		return INSTANCE;
	}

	public void send(Map<String, String> params) {
		Log.i("EasyTracker", params.toString());
	}

	public void activityStart(Activity activity) {
		Log.i("EasyTracker", "start " + activity);
	}

	public void activityStop(Activity activity) {
		Log.i("EasyTracker", "stop " + activity);
	}
}
