/*
 * Stand-in for cocos2d-x's Cocos2dxHelper (the engine is not rebuilt here): plays no sound, only
 * logs each audio call under its class name.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxHelper {

	private static final String TAG = "Cocos2dxHelper";

	public static void pauseBackgroundMusic() {
		Log.i(TAG, "pauseBackgroundMusic");
	}

	public static void resumeBackgroundMusic() {
		Log.i(TAG, "resumeBackgroundMusic");
	}

	public static void pauseAllEffects() {
		Log.i(TAG, "pauseAllEffects");
	}

	public static void resumeAllEffects() {
		Log.i(TAG, "resumeAllEffects");
	}
}
