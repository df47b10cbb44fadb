/*
 * Receives the repeating broadcast scheduled by startAlarm and runs checkPush on each ring.
 * checkPush keeps its state in PreferenceManager: "pushlist" holds the last fetched notice list as
 * JSON, and "pushchecktime" holds the time of the previous check. Each ring posts the stored
 * notices that came due since that time, records now, and then fetches a fresh list on a
 * background thread. A notice is therefore posted only on a ring after the one that fetched it.
 */
package com.zalrilin.push;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push notices: the alarm set by startAlarm reaches this receiver, which runs checkPush.
 */
public class ServiceCommon extends BroadcastReceiver {

	/**
	 * One hour in milliseconds (3,600,000), the unit of startAlarm's arguments.
	 */
	private static final long HOUR = 1000L * 60 * 60;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			checkPush(context);
		} catch (ParseException e) {
			// An unparsable notice time ends the check here: pushchecktime is not advanced, and no
			// new list is fetched.
			e.printStackTrace();
		}
	}

	/**
	 * Repeats every everyHours hours, the first time after firstHours hours.
	 */
	public static void startAlarm(Context context, int firstHours, int everyHours) {
		// The same request code and Intent give the same PendingIntent on every call, so a new
		// setRepeating replaces the alarm set earlier.
		PendingIntent operation = PendingIntent.getBroadcast(context, 0, new Intent(context, ServiceCommon.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The hours are multiplied by a long, so the values do not overflow int. For example,
		// everyHours 3 gives a 10,800,000 ms interval. Repeating alarms are inexact from API 19
		// on.
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + firstHours * HOUR,
				everyHours * HOUR, operation);
	}

	/**
	 * Posts each notice of the list last fetched whose time falls after the previous check and
	 * not after now, then fetches the list anew for the next check.
	 */
	public static void checkPush(Context context) throws ParseException {
		PreferenceManager pm = PreferenceManager.getInstance(context);
		long now = System.currentTimeMillis();
		// The default of 0 means that the first check posts every stored notice whose time has
		// passed.
		long lastCheck = pm.getLong("pushchecktime", 0);
		SimpleDateFormat format = Common.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Re-creating an existing channel with the same id does not add a second one, so this is
		// run on every check.
		nm.createNotificationChannel(new NotificationChannel("push", "push", NotificationManager.IMPORTANCE_DEFAULT));
		try {
			// Before the first fetch, the default "[]" means that nothing is posted.
			JSONArray notices = new JSONArray(pm.getString("pushlist", "[]"));
			for (int i = 0; i < notices.length(); i++) {
				JSONObject notice = notices.getJSONObject(i);
				long time = format.parse(notice.getString("time")).getTime();
				// The window is (lastCheck, now]. For example, if the last check was an hour ago,
				// a notice two hours old is skipped, one a minute old is posted, and one an hour
				// ahead waits.
				if (time > lastCheck && time <= now) {
					Notification notification = new Notification.Builder(context, "push")
							.setSmallIcon(android.R.drawable.ic_dialog_info)
							.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
							.setContentText(notice.getString("content"))
							.setAutoCancel(true)
							.build();
					// The id is the notice time in seconds, for example 1,700,000,000, which fits
					// in an int. Two notices in the same second share an id, so the later one
					// replaces the earlier one.
					nm.notify((int) (time / 1000), notification);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The time is stored before the fetch, so the next ring's window starts here whether or
		// not the fetch succeeds.
		pm.putLong("pushchecktime", now);

		final String url = Common.getNoticePushUrl();
		// An empty URL skips the fetch, so the stored list stays as it is.
		if (!url.isEmpty()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try (InputStream in = new URL(url).openStream()) {
						// The "\A" delimiter makes next() return the whole body as one token. An
						// empty body throws and is logged. The body is stored without being parsed
						// and is parsed only at the next ring.
						pm.putString("pushlist", new Scanner(in, "UTF-8").useDelimiter("\\A").next());
					} catch (Exception e) {
						Log.e("ServiceCommon", "notice fetch failed: " + url, e);
					}
				}
			}).start();
		}
	}
}
