/*
 * Plays one whole session under Robolectric without assertions, printing the log to standard
 * output. After the activity starts, the test calls UnionCommon in the order the Lua side would: a
 * heartbeat id, SDK init, window and login requests, server and player reports, a recharge, and
 * one more report. It then starts a local notice server and fires the push alarm twice. The first
 * ring fetches the list, and the second posts the notice that came due in between.
 */
package com.pelmebex.sanguo15.yihuan;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.efun.platform.login.comm.bean.LoginParameters;
import com.efun.sdk.entrance.EfunSDK;
import com.sun.net.httpserver.HttpServer;
import com.zalrilin.fytx.UnionCommon;
import com.zalrilin.push.Common;
import com.zalrilin.push.PreferenceManager;
import com.zalrilin.server.NoticeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Android (here Robolectric) starts GameActivity, then this plays the game's Lua side
 * once, calling UnionCommon as the engine's Lua bridge would. Run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void playOnce() throws Exception {
		// Routes every log line to standard output, which is where the bridge and SDK calls of the
		// session become visible.
		ShadowLog.stream = System.out;
		// setup runs create, start and resume, which installs the union interface and schedules
		// the push alarm.
		Robolectric.buildActivity(GameActivity.class).setup();

		UnionCommon.setTakeHeartbeatFunctionId(1);
		UnionCommon.initSDK(2);
		UnionCommon.openWindows(3);
		// The stub SDK answers the next efunLogin with this, once only, so it must be queued
		// before openLogin.
		EfunSDK.getInstance().setNextLogin(new LoginParameters("1000", 10086, "signature", 1797552364));
		UnionCommon.openLogin(4);
		UnionCommon.receiveMsg("{\"_functionId\":3,\"_data\":{\"serverId\":12,\"serverName\":\"S12\",\"payUrl\":\"\"}}");
		UnionCommon.receiveMsg("{\"_functionId\":2,\"_data\":{\"lv\":30,\"nn\":\"ZhaoYun\",\"gl\":500,"
				+ "\"playid\":777,\"kid\":1,\"vipLv\":3}}");
		UnionCommon.openRecharge("60");
		UnionCommon.receiveMsg("{\"_functionId\":10004,\"_data\":{\"name\":\"General\"}}");

		// Push: the alarm rings once to fetch the notice list, and again once its notice is due.
		long due = System.currentTimeMillis() / 1000 + 1;
		HttpServer server = NoticeServer.start("[{\"time\":\"" + Common.CTime(due, "yyyy-MM-dd HH:mm:ss")
				+ "\",\"content\":\"The siege of Luoyang starts at 20:00\"}]");
		Context app = RuntimeEnvironment.getApplication();
		// Common.getNoticePushUrl builds checkPush's fetch URL from this setting, which points it
		// at the local server.
		PreferenceManager.getInstance(app).putString("loginsettingurl",
				"http://127.0.0.1:" + server.getAddress().getPort() + "/server/");
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Ring one posts nothing and starts the fetch. The sleep then waits until 500 ms past due,
		// so ring two finds the fetched notice inside its window and posts it.
		for (int ring = 0; ring < 2; ring++) {
			// The alarm that the activity scheduled at start is fired by hand, and idling the main
			// looper then runs the receiver's onReceive.
			shadowOf(am).peekNextScheduledAlarm().operation.send();
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(Math.max(0, due * 1000 + 500 - System.currentTimeMillis()));
		}
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			System.out.println("Notification posted: " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		// Ring two also starts a fetch, so the server is kept up briefly while that fetch runs.
		Thread.sleep(500);
		server.stop(0);
	}
}
