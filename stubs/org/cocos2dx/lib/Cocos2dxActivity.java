/*
 * Stand-in for cocos2d-x's Cocos2dxActivity (the engine is not rebuilt here): a plain Activity
 * with no GL view and no GL thread, so runOnGLThread runs the Runnable on the main thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public abstract class Cocos2dxActivity extends Activity {

	public void runOnGLThread(Runnable runnable) {
		runOnUiThread(runnable);
	}
}
