/*
 * Robolectric tests of the game activity. Each test builds and resumes a fresh GameActivity,
 * drives it through UnionCommon's static calls, system broadcasts and the push alarm, and checks
 * the outcome in logs, toasts, started intents, alarms and notifications. Logs are read per tag:
 * calls to Lua under Cocos2dxLuaJavaBridge, SDK calls under EfunSDK, and audio calls under
 * Cocos2dxHelper. After each test, the activity's timer is cancelled.
 */
package com.zalrilin.fytx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.util.DisplayMetrics;

import com.efun.platform.login.comm.bean.LoginParameters;
import com.efun.sdk.entrance.EfunSDK;
import com.pelmebex.sanguo15.yihuan.GameActivity;
import com.sun.net.httpserver.HttpServer;
import com.zalrilin.push.Common;
import com.zalrilin.push.PreferenceManager;
import com.zalrilin.push.ServiceCommon;
import com.zalrilin.server.NoticeServer;
import com.zalrilin.util.AndroidHelpTool;

import java.text.ParseException;
import java.util.TimeZone;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/**
	 * A player report. lv, gl and kid become UnionCommon.playerLeverl, gold and kindomId, while
	 * playid, nn and lv become a payment's roleId, roleName and roleLevel.
	 */
	private static final String PLAYER = "{\"lv\":7,\"nn\":\"Ann\",\"gl\":50,\"playid\":9,\"kid\":2,\"vipLv\":1}";

	private ActivityController<GameActivity> controller;
	/**
	 * Typed as the base class so the tests can reach its timer and task fields.
	 */
	private GameActivityBase activity;

	@Before
	public void start() {
		// setup runs create, start and resume, so each test begins with a foreground activity.
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void endTimer() {
		// A cancelled java.util.Timer ends its thread, so that thread does not run past the test.
		activity.timer.cancel();
	}

	/**
	 * Joins every message logged under the tag, one per line. For example, a single Lua answer
	 * gives "41 success\n". Logs build up until ShadowLog.clear.
	 */
	private static String logs(String tag) {
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			text.append(item.msg).append('\n');
		}
		return text.toString();
	}

	/**
	 * Lua answers are logged as the function id followed by the payload, for example "22
	 * {\"openid\":\"42\",...}".
	 */
	private static String lua() {
		return logs("Cocos2dxLuaJavaBridge");
	}

	/**
	 * data is inserted as raw JSON, so a string payload needs its own quotes, as in "\"raw\"".
	 */
	private static void report(int id, String data) {
		UnionCommon.receiveMsg("{\"_functionId\":" + id + ",\"_data\":" + data + "}");
	}

	/**
	 * Queues the stub SDK's answer for the next efunLogin call only.
	 */
	private static void signIn(String code, long userId) {
		EfunSDK.getInstance().setNextLogin(new LoginParameters(code, userId, "sig", 123));
	}

	/**
	 * The broadcast goes through the application, where the activity's receivers are registered.
	 * Idling runs them before the caller asserts.
	 */
	private void broadcast(String action) {
		activity.getApplication().sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Builds one list entry in the format checkPush parses. The time comes from epoch seconds, so
	 * 0 gives "1970-01-01 08:00:00".
	 */
	private static String notice(long seconds, String content) {
		return "{\"time\":\"" + Common.CTime(seconds, "yyyy-MM-dd HH:mm:ss") + "\",\"content\":\"" + content + "\"}";
	}

	/**
	 * Returns the text of each posted notification, in the order the shadow keeps them.
	 */
	private String[] notices() {
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification[] posted = shadowOf(nm).getAllNotifications().toArray(new Notification[0]);
		String[] texts = new String[posted.length];
		for (int i = 0; i < posted.length; i++) {
			texts[i] = posted[i].extras.getCharSequence(Notification.EXTRA_TEXT).toString();
		}
		return texts;
	}

	@Test
	public void startSetsUpTheGame() {
		// The default time zone is GMT+08:00 by the time the activity has started.
		assertEquals("GMT+08:00", TimeZone.getDefault().getID());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertSame(activity, NativeInterFace.s_instance);
		assertSame(activity, AndroidHelpTool.getActivity());
		assertTrue(logs("EfunSDK").contains("efunSetLanguage zh_HK"));
		assertTrue(UnionCommon.getUnionInterface() instanceof ZALRILINInterface);
		AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// The push alarm repeats every three hours, which is 10,800,000 ms.
		assertEquals(3 * 3600 * 1000L, shadowOf(am).peekNextScheduledAlarm().getIntervalMs());
		assertNotNull(ShadowPowerManager.getLatestWakeLock());
		// Screen-off and user-present receivers are registered on the application, not on the
		// activity.
		assertTrue(shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
		assertTrue(shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_USER_PRESENT)));
	}

	@Test
	public void heartbeatReachesLuaOnlyOnceRegisteredAndEndsWithTheActivity() {
		// A function id of 0 means that no heartbeat is registered, so a tick reaches nothing in
		// Lua.
		UnionCommon.takeHeartbeatFunctionId = 0;
		// Runs the timer's task directly instead of waiting for the timer. The idle then runs what
		// the task posted.
		activity.task.run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", lua());

		UnionCommon.setTakeHeartbeatFunctionId(5);
		activity.task.run();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(lua().contains("5 success"));

		// Destroying the activity cancels its timer, and a cancelled Timer throws
		// IllegalStateException on schedule.
		controller.pause().stop().destroy();
		assertThrows(IllegalStateException.class, () -> activity.timer.schedule(new TimerTask() {
			@Override
			public void run() {
			}
		}, 0));
	}

	@Test
	public void audioFollowsScreenAndActivity() {
		// Pausing stops effects before music, and resuming starts music before effects.
		String paused = "pauseAllEffects\npauseBackgroundMusic\n";
		String resumed = "resumeBackgroundMusic\nresumeAllEffects\n";
		ShadowLog.clear();
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertEquals(paused, logs("Cocos2dxHelper"));
		ShadowLog.clear();
		broadcast(Intent.ACTION_SCREEN_ON);
		assertEquals(resumed, logs("Cocos2dxHelper"));
		ShadowLog.clear();
		// Stopping the activity pauses audio as screen-off does, and start resumes it.
		controller.pause().stop();
		assertEquals(paused, logs("Cocos2dxHelper"));
		ShadowLog.clear();
		controller.start();
		assertEquals(resumed, logs("Cocos2dxHelper"));
	}

	@Test
	public void audioIsNotResumedWhileLockedOrStopped() {
		KeyguardManager keyguard = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
		// Restricted input mode stands for a shown lock screen, so screen-on alone must not resume
		// audio.
		shadowOf(keyguard).setInRestrictedInputMode(true);
		ShadowLog.clear();
		broadcast(Intent.ACTION_SCREEN_ON);
		assertEquals("", logs("Cocos2dxHelper"));

		// While the activity is stopped, neither unlock nor screen-on may resume audio.
		controller.pause().stop();
		shadowOf(keyguard).setInRestrictedInputMode(false);
		ShadowLog.clear();
		broadcast(Intent.ACTION_USER_PRESENT);
		broadcast(Intent.ACTION_SCREEN_ON);
		assertEquals("", logs("Cocos2dxHelper"));
	}

	@Test
	public void wakeLockIsHeldOnlyInTheForeground() {
		// The wake lock is held from resume and released on pause.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		controller.pause();
		assertFalse(lock.isHeld());
		controller.resume();
		assertTrue(lock.isHeld());
	}

	@Test
	public void initSdkSendsTheFlagsToLua() {
		UnionCommon.initSDK(11);
		// initSDK answers its id with three false flags and sets the game name.
		assertTrue(lua().contains("11 {\"isMangoLogin\":false,\"isMangoRecharge\":false,\"isEnterAmount\":false}"));
		assertEquals("Efun-邪王傳", UnionCommon.GameName);
	}

	@Test
	public void loginReachesLua() {
		UnionCommon.openWindows(21);
		signIn("1000", 42);
		UnionCommon.openLogin(22);
		// openLogin answers with the user id as the openid string, the signature as the key, and
		// the timestamp.
		assertTrue(lua().contains("21 {\"show\":true,\"name\":\"账号管理\"}"));
		assertTrue(lua().contains("22 {\"openid\":\"42\",\"key\":\"sig\",\"timestamp\":\"123\"}"));
	}

	@Test
	public void signInCodesDecideWhatLuaGets() {
		// No answer is queued, so the stub answers 1101. That shows a cancel toast and calls
		// nothing in Lua.
		UnionCommon.openLogin(23);
		assertEquals("取消登入", ShadowToast.getTextOfLatestToast());
		// Code 1200 reaches nothing in Lua and shows no new toast, so the count stays at 1.
		signIn("1200", 42);
		UnionCommon.openLogin(24);
		assertFalse(lua().contains("24 {"));
		assertEquals(1, ShadowToast.shownToastCount());
		// Code 1006 is accepted as 1000 is.
		signIn("1006", 42);
		UnionCommon.openLogin(25);
		assertTrue(lua().contains("25 {\"openid\":\"42\""));
	}

	@Test
	public void switchAccountLogsOutAndSignsInAgain() {
		signIn("1000", 42);
		UnionCommon.openLogin(31);
		signIn("1000", 43);
		ShadowLog.clear();
		// Switching logs out first, then signs in again and answers the earlier openLogin's id,
		// 31, with the new user 43.
		UnionCommon.openUserCenter(true);
		assertTrue(logs("EfunSDK").startsWith("efunLogout"));
		assertTrue(lua().contains("31 {\"openid\":\"43\""));
	}

	@Test
	public void rechargeNeedsLoginThenPaysForTheReportedRole() {
		// Before any sign-in, a recharge only shows a toast.
		UnionCommon.zalrilinRecharge("x");
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		signIn("1000", 42);
		UnionCommon.openLogin(32);
		report(3, "{\"serverId\":5,\"serverName\":\"S5\",\"payUrl\":\"\"}");
		report(2, PLAYER);
		// The payment carries the signed-in user, the server id from report 3 and the role from
		// report 2. The stub always answers failure, which is logged under "efun".
		UnionCommon.openRecharge("x");
		assertTrue(logs("EfunSDK").contains("userId=42 serverCode=5 roleId=9 roleName=Ann roleLevel=7"));
		assertTrue(logs("efun").contains("failure"));
	}

	@Test
	public void reportsStoreWhatTheyCarry() {
		report(2, PLAYER);
		assertEquals(7, UnionCommon.playerLeverl);
		assertEquals(50, UnionCommon.gold);
		assertEquals(2, UnionCommon.kindomId);
		report(3, "{\"serverId\":6,\"serverName\":\"S6\",\"payUrl\":\"http://pay\"}");
		assertEquals("S6", UnionCommon.serverName);
		assertEquals("http://pay", UnionCommon.payUrl);
		// Empty QD_Property1, QD_Code1, QD_Code2 and Login_Type are stored as "0", but an empty
		// QD_Key stays empty, giving "0|p2|0|0|c||0|G".
		report(4, "{\"QD_Property1\":\"\",\"QD_Property2\":\"p2\",\"QD_Code1\":\"\",\"QD_Code2\":\"\",\"QD_Code\":\"c\","
				+ "\"QD_Key\":\"\",\"Login_Type\":\"\",\"GameName\":\"G\"}");
		assertEquals("0|p2|0|0|c||0|G", UnionCommon.QD_Property1 + "|" + UnionCommon.QD_Property2 + "|"
				+ UnionCommon.QD_Code1 + "|" + UnionCommon.QD_Code2 + "|" + UnionCommon.QD_Code + "|"
				+ UnionCommon.QD_Key + "|" + UnionCommon.Login_Type + "|" + UnionCommon.GameName);
		report(5, "{\"name\":\"Bob\",\"state\":1}");
		assertEquals("Bob", UnionCommon.playerName);
		// Function 1 logs its data string under "sdk" as is, and the '|' is kept.
		report(1, "\"raw\"");
		assertTrue(logs("sdk").contains("receiveMsg::raw"));
		report(1, "\"raw|text\"");
		assertTrue(logs("sdk").contains("receiveMsg::raw|text"));
	}

	@Test
	public void ignoredAndBadReportsReachNothing() {
		ShadowLog.clear();
		// Ids -1 and 99 and text that is not JSON all log nothing under "sdk".
		report(-1, "\"a|b\"");
		report(99, "\"a|b\"");
		UnionCommon.receiveMsg("{not json");
		assertFalse(logs("sdk").contains("receiveMsg::"));
	}

	@Test
	public void platformIsShownOnceForAKnownPlayer() {
		// The nameless report with a zero id shows no platform. The first full report shows it,
		// and a repeat does not.
		report(2, "{\"lv\":1,\"nn\":\"\",\"gl\":0,\"playid\":0,\"kid\":0,\"vipLv\":0}");
		assertFalse(logs("EfunSDK").contains("efunShowPlatform"));
		report(2, PLAYER);
		report(2, PLAYER);
		// A split with limit -1 keeps trailing empty pieces, so the count of pieces minus one is
		// the count of matches. For example, "aXbX" split on X gives 3 pieces, so 2 matches.
		assertEquals(1, logs("EfunSDK").split("efunShowPlatform", -1).length - 1);
	}

	@Test
	public void shareOpensTheShareSheet() {
		// A join-country report opens a share chooser, and the country name is inserted into the
		// shared text.
		report(UnionInterface.REPORT_JOIN_COUNTRY, "{\"name\":\"魏\"}");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("您成功加入國家，一統亂世，指日可待", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertEquals("【Efun-邪王傳】我加入了魏國 ，攻城掠地，一統亂世，非我莫屬！", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void backToLoginAnswersOnlyARegisteredFunction() {
		ShadowLog.clear();
		// Registering 0 leaves reLoginGame silent, while a real id is answered with "success".
		UnionCommon.backGameLogin(0);
		UnionCommon.reLoginGame();
		assertEquals("", lua());
		UnionCommon.backGameLogin(41);
		UnionCommon.reLoginGame();
		assertEquals("41 success\n", lua());
	}

	@Test
	public void exitFinishesTheGame() {
		UnionCommon.ExitGame();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void timesAreShownInGmt8() {
		assertTrue(Math.abs(System.currentTimeMillis() - Common.Now()) < 1000);
		// Epoch 0 is shown as 08:00 because times are formatted in GMT+8.
		assertEquals("1970-01-01 08:00:00", Common.CTime(0, "yyyy-MM-dd HH:mm:ss"));
		// 3,723,000 ms is 1 h 2 min 3 s, which gives "01:02:03".
		assertEquals("01:02:03", Common.ReciprocalTime(3723000));
	}

	@Test
	public void reciprocalTimeHandlesSignAndBoundaries() {
		// A negative span keeps its sign on the hours.
		assertEquals("-01:00:00", Common.ReciprocalTime(-3600000));
		assertEquals("00:01:00", Common.ReciprocalTime(60000));
		assertEquals("00:00:01", Common.ReciprocalTime(1000));
		// Anything under a second is dropped, so 999 ms gives "00:00:00".
		assertEquals("00:00:00", Common.ReciprocalTime(999));
	}

	@Test
	public void deviceInfoNamesTheDevice() {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The device part is the manufacturer in upper case, the model, the release, then the
		// screen width and height.
		assertEquals("DEC:" + Build.MANUFACTURER.toUpperCase() + " " + Build.MODEL + " | " + Build.VERSION.RELEASE
				+ "|" + dm.widthPixels + "|" + dm.heightPixels + ",VER:null|null,"
				+ "IMEI:67c5a12f3b3b8f0e503257c8bd1a21b4,IMSI:0", Common.MBInfo(activity));
	}

	@Test
	public void noticeFromTheServerIsPostedWhenTheAlarmRings() throws Exception {
		// due is 1 to 1000 ms ahead. For example, at 1,000,000,000,700 ms it is 1,000,000,001 s,
		// which is 300 ms away.
		long due = System.currentTimeMillis() / 1000 + 1;
		HttpServer server = NoticeServer.start("[" + notice(due, "Siege tonight") + "]");
		PreferenceManager pm = PreferenceManager.getInstance(activity);
		pm.putString("loginsettingurl", "http://127.0.0.1:" + server.getAddress().getPort() + "/server/");
		AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// The first ring posts nothing, because the list is still empty, and starts the fetch.
		shadowOf(am).peekNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		// Waits up to 50 × 100 ms, which is 5 s, for the fetch to store the list.
		for (int i = 0; i < 50 && pm.getString("pushlist", "").isEmpty(); i++) {
			Thread.sleep(100);
		}
		server.stop(0);
		// Sleeps until 100 ms past due, so the second ring's window contains the notice.
		Thread.sleep(Math.max(0, due * 1000 + 100 - System.currentTimeMillis()));
		shadowOf(am).peekNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Siege tonight", String.join(",", notices()));
	}

	@Test
	public void onlyNoticesDueSinceTheLastCheckArePosted() throws Exception {
		PreferenceManager pm = PreferenceManager.getInstance(activity);
		// This setting yields an empty fetch URL, so checkPush fetches nothing and the list set
		// below is kept.
		pm.putString("loginsettingurl", "http://127.0.0.1:1/login/");
		assertEquals("", Common.getNoticePushUrl());
		long now = System.currentTimeMillis() / 1000;
		// The last check is set to one hour ago.
		pm.putLong("pushchecktime", (now - 3600) * 1000);
		// Of the three notices, the one from two hours ago falls before the last check, the one
		// from a minute ago is due, and the one an hour ahead waits.
		pm.putString("pushlist", "[" + notice(now - 7200, "posted") + "," + notice(now - 60, "due") + ","
				+ notice(now + 3600, "later") + "]");
		ServiceCommon.checkPush(activity);
		assertEquals("due", String.join(",", notices()));

		pm.putString("pushlist", "[{\"time\":\"tonight\",\"content\":\"bad\"}]");
		// A direct call lets the ParseException escape, whereas onReceive would catch it.
		assertThrows(ParseException.class, () -> ServiceCommon.checkPush(activity));
	}

	@Test
	public void gameInfoReadsWhatTheGameSaved() {
		// With nothing saved, the state code defaults to -1, which means the game has not been
		// entered.
		assertFalse(Common.isEnterGameSuccess());
		// Writes straight into the "zalrilin" file that PreferenceManager reads. A state code of 0
		// counts as entered.
		activity.getSharedPreferences("zalrilin", Context.MODE_PRIVATE).edit()
				.putInt("gameseason", 3).putInt("entersuccessstatecode", 0).commit();
		assertEquals(3, Common.getGameSeason());
		assertTrue(Common.isEnterGameSuccess());
	}
}
