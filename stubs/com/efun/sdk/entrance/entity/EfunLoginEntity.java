/*
 * Stand-in for part of the Efun SDK (sign-in, billing and platform are not rebuilt here).
 */
package com.efun.sdk.entrance.entity;

import com.efun.platform.login.comm.callback.OnEfunLoginListener;

public class EfunLoginEntity {

	public final OnEfunLoginListener listener;

	public EfunLoginEntity(OnEfunLoginListener listener) {
		this.listener = listener;
	}
}
