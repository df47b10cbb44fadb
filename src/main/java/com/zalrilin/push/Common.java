/*
 * Static helpers for the push module: time values and formatters fixed to GMT+8, a countdown text
 * in hh:mm:ss form, a notice-push URL derived from the stored login-setting URL, and a device
 * description built from build info, screen size and id fields. The time helpers that touch the
 * zone change the JVM-wide default time zone as a side effect, so any later TimeZone.getDefault
 * call sees GMT+8. getPixels, and so MBInfo, need AndroidHelpTool.getActivity() to return a live
 * activity.
 */
package com.zalrilin.push;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.zalrilin.application.BApplication;
import com.zalrilin.util.AndroidHelpTool;
import com.zalrilin.util.GameInfoHelpTool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Common {

	/**
	 * Milliseconds since the epoch, unlike CTime and getDate(long), which take seconds.
	 */
	public static long Now()
	{
		return new Date().getTime();
	}
	/**
	 * Takes seconds, since getDate multiplies by 1000; e.g. CTime(3600, "HH:mm") gives "09:00"
	 * because the formatter works in GMT+8.
	 */
	public static String CTime(long seconds,String pattern)
	{
		return getSimpleDateFormat(pattern).format(getDate(seconds));
	}
	/**
	 * Formats a millisecond span as hh:mm:ss with two-digit fields and a leading minus for
	 * negative spans; the sub-second rest is dropped. Trace: 3723000 ms gives 1 h (rest 123000), 2
	 * min (rest 3000), 3 s, so "01:02:03"; 100 hours print as "100".
	 */
	public static String ReciprocalTime(long millis)
	{
		String Result = "";
		if( millis < 0)
		{
			millis = Math.abs(millis);
			Result = "-";
		}
		long[] unitMillis={1000*60*60,1000*60,1000};
        
        for ( long unit : unitMillis ) {
        	// A colon goes before every unit except hours, so the result always has three fields.
        	if( unit != unitMillis[0])	Result += ":";
        	if( millis >= unit )
        	{
            	long count = millis / unit;
            	if( count < 10 )
            	{
            		Result += "0" + count;
            	}
            	else
            	{
                	Result += count + "";
            	}
            	millis = millis%unit;
        	}
        	else
        	{
        		// A unit larger than the remaining span prints 00 and leaves millis unchanged for
        		// the next unit.
        		Result += "00";
        	}
        }
		
		return Result;
	}
	
	 /**
     * 得到当前时区下的当前时间
     */
    public static Date getDate() {
        // Changes the process-wide default zone, not only this result; the returned Date is itself
        // a zone-free instant.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        return new Date();
    }
    public static Date getDate(long seconds) {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        return new Date(1000L * seconds);
    }
 
    /**
     * 得到当前时区下的时间格式化类
     */
    public static SimpleDateFormat getSimpleDateFormat() {
        SimpleDateFormat sdf=new SimpleDateFormat();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        // The formatter takes the default zone just set, so its output is in GMT+8.
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf;
    }
    /**
     * 得到当前时区下的时间格式化类
     */
    public static SimpleDateFormat getSimpleDateFormat(String pattern) {
        SimpleDateFormat sdf=new SimpleDateFormat(pattern);
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf;
    }

	public static final int getGameSeason() 
	{
		return GameInfoHelpTool.getGameSeason();
	}
	
	/*	
	 * Method :isEnterGameSuccess
	 * @Description :返回控制帐号首次是否登录成功
	 */
    public static boolean isEnterGameSuccess(){
    	// Any state code of zero or above counts as success; negative codes give false.
    	return GameInfoHelpTool.getEnterSuccessStateCode() >= 0;
    }
	
	public static String getNoticePushUrl(){
		String NoticePush = "";
		
		String loginSettingUrl = PreferenceManager.getInstance(BApplication.getContext()).getString("loginsettingurl", "");
		Log.i("Common", "Common_settingUrl = " + loginSettingUrl);
		// Every "/server/" segment is replaced by "/notice/push/", e.g. "/a/server/list" becomes
		// "/a/notice/push/list"; without that segment an empty string is returned.
		if(loginSettingUrl.contains("/server/")){
			NoticePush = loginSettingUrl.replaceAll("/server/", "/notice/push/");
			Log.e("Config", "noticePushUrl+++" + NoticePush);
		}else{
			Log.e("Config", "无法解析推送Push的地址!!Config.Notice_Push_Url");
		}
			
			return NoticePush;
	};
	
	/**
	 * Joins DEC, VER, IMEI and IMSI fields with commas; DEC itself separates manufacturer and
	 * model, OS release, width and height with pipes, taking the sizes from getPixels.
	 */
	public static String MBInfo(Context context){
		int[] px = getPixels();
		String mbinfo = "DEC:"+ android.os.Build.MANUFACTURER.toUpperCase()  + " "+
						android.os.Build.MODEL+
						" | "+android.os.Build.VERSION.RELEASE +"|"+px[0]+"|"+px[1]+","+
						"VER:"+ getImeiAndMac(context)+","+
						"IMEI:"+getImei(context) +","+
						"IMSI:"+getImsi(context);
		
		Log.i("MBInfo", mbinfo);
		return mbinfo;
	}
	
	 /**
	  * IMSI 固定返回 0
	  */
	 public static String getImsi(Context context){
		 return "0";
	 }
	 
	 public static String getImeiAndMac(Context context)
	 {
		 String Imei = "null";
		 String mac  = "null";
		String info = Imei+"|"+mac;
		
		Log.e("getImeiAndMac" ," Imei + mac : "+info );
		return info;
	}
	 
	 public static String getImei(Context context)
	 {
		 TelephonyManager tm = ( TelephonyManager ) context.getSystemService(Context.TELEPHONY_SERVICE);

		 String Imei = "null";
		 String mac  = " null ";
		 String info = Imei + " " + mac;
		// The returned value is the MD5 digest of the joined text as produced by
		// MessageDigestUtil.getMD5, not the text itself.
		String md5 = MessageDigestUtil.getMD5(info);
		Log.e("getImei" ,"md5 : "+md5);
		return md5;
	}
	
	 public static int[] getPixels()
	 {
		// Uses the activity held by AndroidHelpTool; if that returned null, the next line would
		// throw.
		Activity avy = AndroidHelpTool.getActivity();
		DisplayMetrics dm = new DisplayMetrics();  
		avy.getWindowManager().getDefaultDisplay().getMetrics(dm);  
		// Width and height appear twice, at indexes 0–1 and 3–4, with densityDpi at index 2;
		// MBInfo reads only the first two.
		int [] res = { dm.widthPixels, dm.heightPixels, dm.densityDpi, dm.widthPixels, dm.heightPixels };
		Log.i("TIGER", "PixelsWidth=" + dm.widthPixels + "/Height=" + dm.heightPixels + "/density=" + dm.density + "/densityDpi=" + dm.densityDpi );
		return res;
	}
}
