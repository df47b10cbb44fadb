/*
 * Stand-in for part of the Efun SDK (sign-in, billing and platform are not rebuilt here).
 */
package com.efun.platform.login.comm.callback;

import com.efun.platform.login.comm.bean.LoginParameters;

public interface OnEfunLoginListener {

	void onFinishLoginProcess(LoginParameters para);
}
