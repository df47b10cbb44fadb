/*
 * Serves as the abstract base activity for a Cocos2d-x game. onCreate publishes the instance to
 * static holders, locks landscape orientation, prepares a screen wake lock, hands the activity to
 * the push and alarm helpers, and registers screen broadcast receivers that each fire once. A
 * timer ticks each minute; its task posts a message to a handler, which forwards a heartbeat to a
 * Lua callback on the GL thread. Audio pauses on stop or screen-off and resumes on start or
 * unlock, and the _stopped flag links the lifecycle methods to the receivers.
 */
package com.zalrilin.fytx;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.zalrilin.push.ServiceCommon;
import com.zalrilin.util.AndroidHelpTool;

import java.text.ParseException;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public abstract class GameActivityBase extends Cocos2dxActivity {

	PowerManager.WakeLock wakeLock;
	BroadcastReceiver mScreenOff, mScreenOn, mHome;

    public static GameActivityBase instance;
    
	/**
	 * Its single background thread runs the heartbeat task; once onDestroy calls timer.cancel(),
	 * this Timer can never be scheduled again.
	 */
	Timer timer = new Timer();
	TimerTask task = new TimerTask() {
		@Override
		public void run() { 
			// This runs on the timer's thread, so it only posts message code 1, and the handler
			// does the work on its own thread.
			Message message = new Message();  
            message.what = 1; 
            handler.sendMessage(message);  
		}
	};
	
	/**
	 * Created during construction, so it binds to the looper of the thread that builds the
	 * activity, which on Android is the main thread.
	 */
	final Handler handler = new Handler() { 
        public void handleMessage(Message msg) {  
               switch (msg.what) {  
                 case 1:  
                	 // A zero id means Lua has not registered a heartbeat through
                	 // UnionCommon.setTakeHeartbeatFunctionId, so the tick is dropped.
                	 if(UnionCommon.takeHeartbeatFunctionId != 0) {
	     		       instance.runOnGLThread(new Runnable() {
	     				
	     					@Override
	     					public void run() {
	     						Cocos2dxLuaJavaBridge.callLuaFunction(UnionCommon.takeHeartbeatFunctionId, "success");                			
	     					}
	     				});
                	 }

                     break;  
                 }  
             super.handleMessage(msg);  
            }  
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// UnionCommon reaches the UI and GL threads through this static handle, so it must be set
		// before any UnionCommon method that posts work.
		instance = this;
		// Changes the JVM-wide default zone, so later date formatting anywhere in the process uses
		// UTC+8 unless given a zone.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
		NativeInterFace.s_instance = this;
		MyJavaHelper.s_instance = this;
		Voice.setActivity(this);
		ZYWebView.setActivity(this);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// The lock is only created here; onResume acquires it and onPause releases it, so the
		// screen is held bright only while in the foreground.
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		//wake lock
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
				PowerManager.ON_AFTER_RELEASE,"Galaxywar");
		
		//--------------------android工具类初始化---------------------
		AndroidHelpTool.setActivity(this);
		
		//--------------------闹钟初始化---------------------
		AlarmHelper.init(this);
		
		//--------------------推送相关------------------------
		try {
			// A ParseException from the push check is only logged, so onCreate still goes on to
			// the alarm, the timer and the receivers.
			ServiceCommon.checkPush(this);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		ServiceCommon.startAlarm(this, 0, 3);
		
		//开启心跳定时器
		timer.schedule(task, 0, 1000*60);//1分钟执行1次
		
		//注册前台、后台切换监听
		mScreenOff = new BroadcastReceiver() {  
	        @Override  
	        public void onReceive(Context context, Intent intent) {	 
	            // Unregistering first makes this receiver fire once: only the first screen-off
	            // after onCreate pauses audio.
	            getApplication().unregisterReceiver(this);
			    onScreenOFF();  
	        }  
	    };
	    getApplication().registerReceiver(mScreenOff, new IntentFilter(
				Intent.ACTION_SCREEN_OFF));
	    mScreenOn = new BroadcastReceiver() {  
	        @Override  
	        public void onReceive(Context context, Intent intent) {  
	        		
			    // While the keyguard shows, this receiver stays registered and audio stays paused;
			    // the user-present receiver resumes it after unlock.
			    if(!isScreenLocked()) {
			    	getApplication().unregisterReceiver(this);
			    	onScreenON();
			    }
		    	  
	        }  
	    };    
	    getApplication().registerReceiver(mScreenOn, new IntentFilter(Intent.ACTION_SCREEN_ON));
	    
	    mHome = new BroadcastReceiver() {  
	        @Override  
	        public void onReceive(Context context, Intent intent) {
	            getApplication().unregisterReceiver(this);
			    onScreenON();
	        }  
	    };    
	    getApplication().registerReceiver(mHome, new IntentFilter(Intent.ACTION_USER_PRESENT));
	}
	
	
	private void onScreenOFF() {
		Cocos2dxHelper.pauseAllEffects();
		Cocos2dxHelper.pauseBackgroundMusic();
	}

	/**
	 * Skips resuming after onStop, so the screen turning on over another app does not restart the
	 * game's audio; onStart resumes it later.
	 */
	private void onScreenON() {
		if (!_stopped) {
			Cocos2dxHelper.resumeBackgroundMusic();
			Cocos2dxHelper.resumeAllEffects();
		}
	}
	
	/**
	 * True while the keyguard shows or input is restricted.
	 */
	public boolean isScreenLocked() { 
	    KeyguardManager mKeyguardManager = (KeyguardManager) 
	getSystemService(KEYGUARD_SERVICE); 
	    return mKeyguardManager.inKeyguardRestrictedInputMode(); 
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		wakeLock.acquire();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (wakeLock != null) {
			wakeLock.release();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
		// Receivers still registered on the application would hold this activity after it is gone.
		for (BroadcastReceiver receiver : new BroadcastReceiver[] { mScreenOff, mScreenOn, mHome }) {
			try {
				getApplication().unregisterReceiver(receiver);
			} catch (IllegalArgumentException e) {
				// Already unregistered itself after its first use.
			}
		}
	}
	
	/**
	 * Shared between the lifecycle methods and onScreenON: true from onStop until the next
	 * onStart.
	 */
	private boolean _stopped = false;
	@Override
	protected void onStart() {
		super.onStart();
		
		Cocos2dxHelper.resumeBackgroundMusic();
		Cocos2dxHelper.resumeAllEffects();
		_stopped = false;
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		Cocos2dxHelper.pauseAllEffects();
		Cocos2dxHelper.pauseBackgroundMusic();
		// Set after pausing so that a screen-on or unlock broadcast arriving in the background
		// does not resume audio.
		_stopped = true;
	}		
}
