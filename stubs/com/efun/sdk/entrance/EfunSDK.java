/*
 * Stand-in for part of the Efun SDK (sign-in, billing and platform are not rebuilt here).
 */
package com.efun.sdk.entrance;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.efun.platform.login.comm.bean.LoginParameters;
import com.efun.sdk.entrance.constant.EfunLanguageEnum;
import com.efun.sdk.entrance.entity.EfunLoginEntity;
import com.efun.sdk.entrance.entity.EfunLogoutEntity;
import com.efun.sdk.entrance.entity.EfunPayEntity;
import com.efun.sdk.entrance.entity.EfunPlatformEntity;

/**
 * Shows no UI and reaches no server: sign-in answers with the parameters handed to setNextLogin
 * beforehand (once), or with 1101 (cancelled); payment always answers unpaid.
 */
public class EfunSDK {

	private static final String TAG = "EfunSDK";
	private static final EfunSDK INSTANCE = new EfunSDK();
	private LoginParameters nextLogin;

	public static EfunSDK getInstance() {
		return INSTANCE;
	}

	public void setNextLogin(LoginParameters parameters) {
		nextLogin = parameters;
	}

	public void efunSetLanguage(Context context, EfunLanguageEnum language) {
		Log.i(TAG, "efunSetLanguage " + language);
	}

	public void initial(Activity activity) {
		Log.i(TAG, "initial");
	}

	public void efunLogin(Activity activity, EfunLoginEntity entity) {
		LoginParameters answer = nextLogin != null ? nextLogin : new LoginParameters("1101", 0, "", 0);
		nextLogin = null;
		Log.i(TAG, "efunLogin code=" + answer.getCode());
		entity.listener.onFinishLoginProcess(answer);
	}

	public void efunLogout(Activity activity, EfunLogoutEntity entity) {
		Log.i(TAG, "efunLogout");
		entity.listener.afterLogout();
	}

	public void efunPay(Activity activity, EfunPayEntity entity) {
		Log.i(TAG, "efunPay " + entity);
		entity.callBack.onPayFailure(new Bundle());
	}

	public void efunShowPlatform(Activity activity, EfunPlatformEntity entity) {
		Log.i(TAG, "efunShowPlatform " + entity);
	}
}
