/*
 * Stand-in for part of the Efun SDK (sign-in, billing and platform are not rebuilt here).
 */
package com.efun.sdk.entrance.entity;

import com.efun.core.callback.EfunPayCallBack;
import com.efun.sdk.entrance.constant.EfunPayType;

public class EfunPayEntity {

	public final EfunPayCallBack callBack;
	private final String values;

	public EfunPayEntity(EfunPayType payType, String userId, String serverCode, String roleId, String roleName,
			String roleLevel, String remark, String productId, String payStone, String payMoney,
			EfunPayCallBack callBack) {
		this.callBack = callBack;
		values = "payType=" + payType + " userId=" + userId + " serverCode=" + serverCode + " roleId=" + roleId
				+ " roleName=" + roleName + " roleLevel=" + roleLevel + " remark=" + remark + " productId="
				+ productId + " payStone=" + payStone + " payMoney=" + payMoney;
	}

	@Override
	public String toString() {
		return values;
	}
}
