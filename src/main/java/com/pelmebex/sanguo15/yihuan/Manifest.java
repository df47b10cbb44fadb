/*
 * Exposes the package's custom permission name as a compile-time string constant.
 */
package com.pelmebex.sanguo15.yihuan;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.pelmebex.sanguo15.yihuan.permission.C2D_MESSAGE";
	}
}
