/*
 * A public static Activity slot that other code sets and reads.
 */
package com.zalrilin.fytx;

import android.app.Activity;

public class MyJavaHelper {

	public static Activity s_instance;
}
