/*
 * Stand-in for part of the Efun SDK (sign-in, billing and platform are not rebuilt here).
 */
package com.efun.core.callback;

import android.os.Bundle;

public interface EfunPayCallBack {

	void onPaySuccess(Bundle bundle);

	void onPayFailure(Bundle bundle);
}
