/*
 * Stand-in for part of the Efun SDK (sign-in, billing and platform are not rebuilt here).
 */
package com.efun.sdk.entrance.entity;

import com.efun.platform.login.comm.callback.EfunLogoutListener;

public class EfunLogoutEntity {

	public final EfunLogoutListener listener;

	public EfunLogoutEntity(EfunLogoutListener listener) {
		this.listener = listener;
	}
}
