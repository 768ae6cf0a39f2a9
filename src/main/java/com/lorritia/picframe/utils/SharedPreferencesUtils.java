package com.lorritia.picframe.utils;

import android.content.Context;

/**
 * Flags kept across runs in the app's shared preferences.
 */
public class SharedPreferencesUtils {
	private static final String HELP_COURSE = "help_course";

	/** Whether the help overlay was closed once, so it no longer shows by itself. */
	public static boolean getHelpCourse(Context context) {
		// One string names both the file and the key; mode 0 is MODE_PRIVATE.
		return context.getSharedPreferences(HELP_COURSE, 0).getBoolean(HELP_COURSE, false);
	}

	public static void setHelpCourse(Context context) {
		// commit writes before returning, so the flag is stored once this call ends.
		context.getSharedPreferences(HELP_COURSE, 0).edit().putBoolean(HELP_COURSE, true).commit();
	}
}
