/*
 * Stand-in for part of the Efun SDK (sign-in, billing and platform are not rebuilt here).
 */
package com.efun.sdk.entrance.entity;

public class EfunPlatformEntity {

	private final String values;

	public EfunPlatformEntity(String userId, String serverCode, String roleId, String roleName, String roleLevel,
			String remark) {
		values = "userId=" + userId + " serverCode=" + serverCode + " roleId=" + roleId + " roleName=" + roleName
				+ " roleLevel=" + roleLevel + " remark=" + remark;
	}

	@Override
	public String toString() {
		return values;
	}
}
