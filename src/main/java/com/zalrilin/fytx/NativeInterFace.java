/*
 * A public static slot that holds the game activity once it has started.
 */
package com.zalrilin.fytx;

import android.app.Activity;

public class NativeInterFace {

	public static Activity s_instance;
}
