/*
 * Stand-in for part of the Efun SDK (sign-in, billing and platform are not rebuilt here).
 */
package com.efun.sdk.entrance.constant;

public enum EfunLanguageEnum {
	zh_HK
}
