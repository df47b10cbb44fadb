package com.pelmebex.sanguo15.yihuan;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
