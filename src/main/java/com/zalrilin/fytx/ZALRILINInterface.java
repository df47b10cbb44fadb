/*
 * Adapts the Efun SDK to the game's UnionInterface: the constructor sets the SDK language and
 * initialises it, login results are passed on to UnionCommon.loginGame, and recharge, platform
 * display and logout-then-relogin are forwarded to EfunSDK calls. The user id stored after an
 * accepted login (mUserId) is the shared state that openRecharge and updateLevel read, so login
 * must finish before either is useful. receiveMsg parses pipe-separated game events and opens a
 * system share chooser with a matching text.
 */
package com.zalrilin.fytx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.efun.core.callback.EfunPayCallBack;
import com.efun.platform.login.comm.bean.LoginParameters;
import com.efun.platform.login.comm.callback.EfunLogoutListener;
import com.efun.platform.login.comm.callback.OnEfunLoginListener;
import com.efun.sdk.entrance.EfunSDK;
import com.efun.sdk.entrance.constant.EfunLanguageEnum;
import com.efun.sdk.entrance.constant.EfunPayType;
import com.efun.sdk.entrance.entity.EfunLoginEntity;
import com.efun.sdk.entrance.entity.EfunLogoutEntity;
import com.efun.sdk.entrance.entity.EfunPayEntity;
import com.efun.sdk.entrance.entity.EfunPlatformEntity;

public class ZALRILINInterface implements UnionInterface {
	private final String GAME_CODE = "lsjs";
	/**
	 * Set only in the login callback after an accepted result; it stays null until then, which
	 * openRecharge treats as not logged in.
	 */
	private String mUserId;
	private Activity activity = null;
	private String YHUserId = "";

	/**
	 * The language is set before initial(...) so the SDK starts with zh_HK settings; the activity
	 * is kept for every later SDK call, toast and share intent.
	 */
	public ZALRILINInterface(Activity activity) {
		this.activity = activity;
		EfunSDK.getInstance().efunSetLanguage(this.activity,
				EfunLanguageEnum.zh_HK);
		EfunSDK.getInstance().initial(activity);
	}

	@Override
	public void initSDK() {
		UnionCommon.GameName = "Efun-邪王傳";
		UnionCommon.init(false, false, false);
	}

	@Override
	public void openLogin() {
		UnionCommon.setUserCenterState(true, "账号管理");
		login();
	}

	public void login() {
		// Starts the SDK login UI; the result arrives later in onFinishLoginProcess, not as a
		// return value of this method.
		EfunLoginEntity mLoginEntity = new EfunLoginEntity(
				new OnEfunLoginListener() {
 
					@Override
					public void onFinishLoginProcess(LoginParameters para) {
						// Codes 1000 and 1006 both continue into the game login; 1101 only shows a
						// cancel toast; any other code is ignored without feedback.
						if ("1000".equals(para.getCode())
								|| "1006".equals(para.getCode())) {
							String sign = para.getSign();
							String efunUserid = para.getUserId() + "";
							String timestamp = para.getTimestamp() + "";
							if (vervifyTw(sign, efunUserid, timestamp)) {
								// The id is stored before the same id, sign and timestamp are
								// handed to UnionCommon.loginGame.
								mUserId = efunUserid;
								UnionCommon.loginGame("" + para.getUserId(), para.getSign(), para.getTimestamp()+"");
							}
						}  else if ("1101".equals(para.getCode())) {
							Toast.makeText(activity, "取消登入", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
		EfunSDK.getInstance().efunLogin(activity, mLoginEntity);
	}

	@Override
	public void openRecharge(String extrainfo) {
		// A null or empty id means no accepted login yet, so no pay request is made and a "please
		// log in" toast is shown instead.
		String userId = mUserId;
    	if (TextUtils.isEmpty(userId)) {
			Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
		} else {
			// 付费 EFUN 支付参数
			EfunPayType pt = EfunPayType.PAY_GOOGLE_WEB;
			// Role data is read from the static UnionCommon fields at call time, so the game must
			// have filled them before recharge is opened.
			String serverId = "" + UnionCommon.serverId;
			String roleId = "" + UnionCommon.playerId;
			String roleName = UnionCommon.playerName;
			String roleLevel = "" + UnionCommon.playerLeverl;
			String remark = "";
			String productId = "";
			String payStone = "";
			String payMoney = "";
			EfunPayEntity payEntity = new EfunPayEntity(pt, userId,
					serverId, roleId, roleName, roleLevel, remark, productId,
					payStone, payMoney,
					new EfunPayCallBack() {

						@Override
						public void onPaySuccess(Bundle bundle) {
							// Both callbacks only write a log line; no result is passed back to
							// the game.
							Log.i("efun", "===========success==============");
						}

						@Override
						public void onPayFailure(Bundle bundle) {
							Log.i("efun", "===========failure==============");
						}
					});
			EfunSDK.getInstance().efunPay(activity, payEntity);
		}
	}

	@Override
	public void openWindows(int recharge) {

	}

	@Override
	public void openUserCenter() {
		// Logs out through the SDK and then starts a new login straight away; the re-login does
		// not wait for afterLogout, whose body is empty.
		EfunLogoutEntity logoutEntity = new EfunLogoutEntity(
				new EfunLogoutListener() {
					@Override
					public void afterLogout() {
					}
				});
		EfunSDK.getInstance().efunLogout(activity, logoutEntity);
		login();
	}

	@Override
	public void cardRecharge(int payvalue, byte cardtype, int serialname) {

	}

	@Override
	public void cardRecharge(int payvalue, byte cardtype, int serialname,
			String K, String S, String rssrmk) {

	}

	private boolean vervifyTw(String sign, String efunUserid, String timestamp) {
		return true;
	}

	@Override
	public void closeLogin() {

	}

	@Override
	public void rechargeReceive(boolean RequestState, String Result) {

	}

	@Override
	public void takeHeartbeat(int state, String Result) {

	}

	@Override
	public void ServerLogin(int serverId) {

	}

	/**
	 * Counts platform shows so updateLevel acts at most once per instance.
	 */
	private int count = 0;

	@Override
	public void updateLevel(short level) {
		// Returns while no role is loaded (playerId 0) or once the platform was shown; e.g. a
		// first call with playerId 5 shows it and sets count to 1, and every later call returns
		// here.
		if (UnionCommon.playerId == 0 || count == 1) {
			return;
		}
		String serverCode = UnionCommon.serverId + "";
		String roleId = "" + UnionCommon.playerId;
		String roleName = UnionCommon.playerName;
		String roleLevel = UnionCommon.playerLeverl + "";
		String remark = "1";
		EfunPlatformEntity mEntity = new EfunPlatformEntity(mUserId, serverCode,
				roleId, roleName, roleLevel, remark);
		EfunSDK.getInstance().efunShowPlatform(activity, mEntity);
		count++;
	}

	@Override
	public void updateNickName(String NickName, int sex) {

	}

	@Override
	public String getNickName() {
		return null;
	}

	@Override
	public void GameExit() {
		// Ends the game by finishing the activity held since construction.
		activity.finish();
	}

	@Override
	public void failLogin(int isCacheuser, String username) {

	}

	@Override
	public void reqLogin(String uName, String pWord) {

	}

	@Override
	public String conveyText(String intextmsg) {
		return null;
	}

	@Override
	public void reqRegist(String uName, String pWord) {

	}

	@Override
	public void receiveMsg(String mTextMsg) {
		Log.e("sdk", "receiveMsg::" + mTextMsg);
		// Expects "type|text"; split takes a regex, so the pipe is escaped. E.g. "3|Wei" gives
		// type 3 and message "Wei".
		String[] shareMessages = mTextMsg.split("\\|");
		// split drops trailing empty parts, so "5|" also yields one element and returns here
		// without sharing.
		if (shareMessages.length < 2) {
			return;
		}

		int type;
		try {
			type = Integer.parseInt(shareMessages[0]);
		} catch (NumberFormatException e) {
			return;
		}
		String message = shareMessages[1];
		// Types other than the four report constants match no case and share nothing; the
		// REPORT_LEGION_FOUND text does not use message.
		switch (type) {
		case REPORT_GAMESTEP_UPDATE:
			shareFaceBook("【Efun-邪王傳】經過連番激戰，終於闖過" + message
					+ ",想和我一起征戰名將，體驗金戈鐵馬,旌旗蔽日的嗜血戰役嗎？快來加入和我一起玩吧！",
					"連番激戰，首殺亂賊");
			break;
		case REPORT_JOIN_COUNTRY:
			shareFaceBook("【Efun-邪王傳】我加入了" + message + "國 ，攻城掠地，一統亂世，非我莫屬！",
					"您成功加入國家，一統亂世，指日可待");
			break;
		case REPORT_LEGION_FOUND:
			shareFaceBook("【Efun-邪王傳】我在邪王傳中創立了軍團 ，大家快來和我一起玩吧！",
					"您成功加入軍團，呼朋喚友並肩的作戰");
			break;
		case REPORT_OFFICE_LEVELUP:
			shareFaceBook("【Efun-邪王傳】我在邪王傳中華麗晋升，官拜" + message
					+ "，從此俸祿纏身，萬人敬仰！", "加官進爵，位極人臣");
			break;
		}
	}

	/**
	 * Opens the system chooser for a plain-text send; dialogmessage is only the chooser title, not
	 * part of the shared text.
	 */
	private void shareFaceBook(String message, String dialogmessage) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, message);
		activity.startActivity(Intent.createChooser(intent, dialogmessage));
	}
}
