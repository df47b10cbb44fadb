/*
 * Wraps the private SharedPreferences file "zalrilin" for string, int and long values. Each
 * getInstance call builds a new wrapper, but every wrapper opens the same file, so a value written
 * through one is read through another.
 */
package com.zalrilin.push;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {

	private final SharedPreferences preferences;

	private PreferenceManager(Context context) {
		preferences = context.getSharedPreferences("zalrilin", Context.MODE_PRIVATE);
	}

	public static PreferenceManager getInstance(Context context) {
		return new PreferenceManager(context);
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void putString(String key, String value) {
		// commit writes before it returns, unlike apply, so the value is stored by the time the
		// caller goes on.
		preferences.edit().putString(key, value).commit();
	}

	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public long getLong(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}

	public void putLong(String key, long value) {
		preferences.edit().putLong(key, value).commit();
	}
}
