package com.zalrilin.util;

import com.zalrilin.application.BApplication;
import com.zalrilin.push.PreferenceManager;

/**
 * Reads what the game saved: its season, and the code of its first successful entry (negative
 * until the account has entered the game).
 */
public class GameInfoHelpTool {

	public static int getGameSeason() {
		return PreferenceManager.getInstance(BApplication.getContext()).getInt("gameseason", 0);
	}

	public static int getEnterSuccessStateCode() {
		return PreferenceManager.getInstance(BApplication.getContext()).getInt("entersuccessstatecode", -1);
	}
}
