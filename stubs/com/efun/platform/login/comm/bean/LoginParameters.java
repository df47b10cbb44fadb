/*
 * Stand-in for part of the Efun SDK (sign-in, billing and platform are not rebuilt here).
 */
package com.efun.platform.login.comm.bean;

/**
 * A sign-in answer: code 1000 or 1006 signed in, 1101 cancelled.
 */
public class LoginParameters {

	private final String code;
	private final long userId;
	private final String sign;
	private final long timestamp;

	public LoginParameters(String code, long userId, String sign, long timestamp) {
		this.code = code;
		this.userId = userId;
		this.sign = sign;
		this.timestamp = timestamp;
	}

	public String getCode() {
		return code;
	}

	public long getUserId() {
		return userId;
	}

	public String getSign() {
		return sign;
	}

	public long getTimestamp() {
		return timestamp;
	}
}
