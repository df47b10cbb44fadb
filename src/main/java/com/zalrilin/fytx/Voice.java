/*
 * Keeps the Activity passed to setActivity in a static field.
 */
package com.zalrilin.fytx;

import android.app.Activity;

public class Voice {

	private static Activity activity;

	public static void setActivity(Activity activity) {
		Voice.activity = activity;
	}
}
