/*
 * Static holder for an Activity: setActivity stores it, and getActivity returns it, or null before
 * it is set.
 */
package com.zalrilin.util;

import android.app.Activity;

public class AndroidHelpTool {

	private static Activity activity;

	public static void setActivity(Activity activity) {
		AndroidHelpTool.activity = activity;
	}

	public static Activity getActivity() {
		return activity;
	}
}
