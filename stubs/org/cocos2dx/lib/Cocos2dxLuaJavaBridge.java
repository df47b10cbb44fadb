/*
 * Stand-in for cocos2d-x's Lua bridge (the engine and its Lua are not rebuilt here): logs, under
 * its class name, what the Lua function with the given id would receive.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

	public static void callLuaFunction(int luaFunctionId, String value) {
		Log.i("Cocos2dxLuaJavaBridge", luaFunctionId + " " + value);
	}
}
