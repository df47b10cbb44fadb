/*
 * Keeps the Context handed to init in a static field.
 */
package com.zalrilin.fytx;

import android.content.Context;

public class AlarmHelper {

	private static Context context;

	public static void init(Context context) {
		AlarmHelper.context = context;
	}
}
