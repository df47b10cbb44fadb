/*
 * Acts as a static bridge between Lua scripts and an SDK implementation held in unionInterface.
 * Lua registers callback ids through openLogin, initSDK, openWindows, backGameLogin and
 * setTakeHeartbeatFunctionId; an id of 0 means none, and the matching callback is skipped.
 * Requests to the SDK are posted to the UI thread through GameActivityBase.instance, while results
 * for Lua are posted to the GL thread as JSON text. receiveMsg parses game messages into the
 * public static player, server and channel fields. setUnionInterface and the activity's onCreate
 * must both run before any method that uses them.
 */
package com.zalrilin.fytx;

import android.util.Log;

import com.google.gson.JsonObject;

import java.util.Date;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class UnionCommon {
	
	private static UnionInterface unionInterface=null;
	
	/**
	 * Stored by openLogin; loginGame reports to it, and setUserCenterState requires it to be
	 * non-zero.
	 */
	private static int zalrilinLoginFunctionId=0;
	
	/**
	 * Stored by openWindows and called by setUserCenterState.
	 */
	private static int openUserCenterId=0;
	
	/**
	 * Stored by initSDK before the SDK starts, so that init can report back to Lua.
	 */
	private static int initSdkFunctionId=0;
	
	/**
	 * Stored by backGameLogin and called by reLoginGame.
	 */
	private static int backFunctionId=0;
	
	//所有data
	public static int zalrilinAllDataId = 0;
	//用户等级
	public static int playerLeverl = 0;
	//用户名称
	public static String playerName = "";
	//角色金币
	public static int gold = 0;
	//角色id
	public static int playerId = 0;
	//王国id
	public static int kindomId = -1;
	//对应的java服务器id
	public static int serverId = 0;
	//服务器名称
	public static String serverName = "";
	//服务器充值接口
	public static String payUrl = "";
	//角色vip等级
	public static int VipLeverl = 0;
	//渠道自定义属性
	public static String QD_Property1 = "0";
	/**
	 * Like QD_Property1, these default to "0", and receiveMsg case 4 turns an empty incoming value
	 * into "0".
	 */
	public static String QD_Property2 = "0";
	public static String QD_Code1 = "0";
	public static String QD_Code2 = "0";
	public static String QD_Code = "0";
	//游戏名称
	public static String GameName = "风云天下OL";
	/**
	 * Unlike the fields above, an empty value stays empty here rather than becoming "0".
	 */
	public static String QD_Key = "";
	public static String Login_Type = "0";
	
	
	
	
	
	//是否搞定退出后执行
	public static boolean doSomethingbeforeExit = false;
	//是否显示退出比对图片
	public static boolean ShowExitView = true;
	public static UnionInterface getUnionInterface() {
		return unionInterface;
	}

	public static void setUnionInterface(UnionInterface unionInterface) {
		UnionCommon.unionInterface = unionInterface;
	}
	
	//首先初始化心跳函数

	public static int takeHeartbeatFunctionId = 0;
	/**
	 * The activity's heartbeat handler reads this every minute; passing 0 turns the heartbeat off.
	 */
	public static void setTakeHeartbeatFunctionId(int f){
		takeHeartbeatFunctionId  = f;	
		Log.i("devlog",  "setTakeHeartbeatFunctionId===" + takeHeartbeatFunctionId );
	}
	
	public static void ExitGame(){
		unionInterface.GameExit();
		
	}
    
	/**
	 * Milliseconds since the Unix epoch, which the default time zone does not affect.
	 */
	public static long Now(){
		return new Date().getTime();
	}
    
	/**
	 * Calls the SDK on the caller's thread, whereas openRecharge posts the same call to the UI
	 * thread.
	 */
	public static void zalrilinRecharge(String num){
		unionInterface.openRecharge(num);
	}
	
	public static void openRecharge(final String extrainfo) {
		GameActivityBase.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				unionInterface.openRecharge(extrainfo);
			}
		});
		
	}
	
	
	public static void backGameLogin(int backGameFunctionId){
		backFunctionId=backGameFunctionId;
	}
	/**
	 * Sends "success" on the GL thread to the id from backGameLogin; does nothing while no id is
	 * registered.
	 */
	public static void reLoginGame(){
		
		GameActivityBase.instance.runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				if(backFunctionId!=0){
					Cocos2dxLuaJavaBridge.callLuaFunction(backFunctionId, "success");
				}
			}
		});
		
	}
	
	public static void openUserCenter(boolean show) {
		
		GameActivityBase.instance.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				unionInterface.openUserCenter();
			}
		});
		
	}
	
	/**
	 * Expects JSON such as
	 * {"_functionId":3,"_data":{"serverId":7,"serverName":"S7","payUrl":"u"}}, which sets serverId
	 * to 7 along with the name and pay URL. Parsing runs on the UI thread, so the static fields
	 * change there and not on the caller's thread.
	 */
	public static void receiveMsg(final String str) {
		
		
		Log.e("sdk_",str);
		GameActivityBase.instance.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					JSONObject jsonObject = new JSONObject(str);
					int functionId = jsonObject.getInt("_functionId");
					// -1 marks a message with nothing to do; unknown ids fall to default and are
					// ignored as well.
					if (functionId==-1) {
						return;
					}
					switch (functionId) {
					case 1:
						String data = jsonObject.getString("_data");
						unionInterface.receiveMsg(data);
						break;
					case 2:
						
						JSONObject jo = jsonObject.getJSONObject("_data");
						// Fields are assigned in order, and a missing key throws: if "kid" is
						// absent, level, name, gold and player id are already updated, while
						// kindomId and VipLeverl keep their old values and updateLevel is skipped.
						playerLeverl = jo.getInt("lv");
						playerName = jo.getString("nn");
						gold = jo.getInt("gl");
						playerId = jo.getInt("playid");
						kindomId = jo.getInt("kid");
						VipLeverl = jo.getInt("vipLv");
						// The level is narrowed to short, so values above 32767 wrap; for example
						// 40000 becomes -25536.
						unionInterface.updateLevel((short)playerLeverl);
						break;
					case 3:
						JSONObject joserver = jsonObject.getJSONObject("_data");
						serverId = joserver.getInt("serverId");
						serverName = joserver.getString("serverName");
						payUrl = joserver.getString("payUrl");
						break;
						
					case 4:
						JSONObject joConfig = jsonObject.getJSONObject("_data");
						// The seven values are read before any assignment. If one is missing,
						// nothing changes. GameName is read midway, so if only it is missing, the
						// five property and code fields are already updated while QD_Key and
						// Login_Type are not.
						String p1 = joConfig.getString("QD_Property1");
						String p2 = joConfig.getString("QD_Property2");
						String c1 = joConfig.getString("QD_Code1");
						String c2 = joConfig.getString("QD_Code2");
						String c = joConfig.getString("QD_Code");
						String Qk = joConfig.getString("QD_Key");
						String logT = joConfig.getString("Login_Type");
						// An empty string becomes "0": QD_Property1 "" gives "0", while "12" stays
						// "12".
						QD_Property1 = p1.equals("")?"0":p1;
						QD_Property2 = p2.equals("")?"0":p2;
						QD_Code1 = c1.equals("")?"0":c1;
						QD_Code2 = c2.equals("")?"0":c2;
						QD_Code = c.equals("")?"0":c;
						GameName = joConfig.getString("GameName");
						QD_Key = Qk.equals("")?"":Qk;
						Login_Type = logT.equals("")?"0":logT;
						break;
					case 5:
						JSONObject joNewPlayer = jsonObject.getJSONObject("_data");
						// The name is set before state is read, so a missing state still changes
						// playerName but skips updateNickName.
						playerName = joNewPlayer.getString("name");
						int state = joNewPlayer.getInt("state");
						unionInterface.updateNickName(playerName, state);
						break;
					// Cases 10001 to 10004 read _data.name and forward "code|name" to the SDK;
					// code 10002 with name "X" sends "10002|X".
					case UnionInterface.REPORT_GAMESTEP_UPDATE:// 主线任务进度
						String bossName = jsonObject.getJSONObject("_data").getString("name");
						unionInterface.receiveMsg(UnionInterface.REPORT_GAMESTEP_UPDATE+"|"+bossName);
						break;
					case UnionInterface.REPORT_JOIN_COUNTRY:
						String kindomName = jsonObject.getJSONObject("_data").getString("name");
						unionInterface.receiveMsg(UnionInterface.REPORT_JOIN_COUNTRY+"|"+kindomName);
						break;
					case UnionInterface.REPORT_LEGION_FOUND:
						String legionName = jsonObject.getJSONObject("_data").getString("name");
						unionInterface.receiveMsg(UnionInterface.REPORT_LEGION_FOUND+"|"+legionName);
						break;
					case UnionInterface.REPORT_OFFICE_LEVELUP:
						String officeName = jsonObject.getJSONObject("_data").getString("name");
						unionInterface.receiveMsg(UnionInterface.REPORT_OFFICE_LEVELUP+"|"+officeName);
						break;				
					default:
						break;
					}
				} catch (JSONException e) {
					// Malformed JSON or a missing key is only logged, and the message is dropped
					// from that point on.
					e.printStackTrace();
				}
			}
		});
	}
	
	public static void openWindows(int functionId){

		Log.e("sdk","用户中心"+functionId);
		
		// Only records the id; the callback fires later from setUserCenterState.
		openUserCenterId =functionId;

	}
	
	/**
	 * Builds {"show":…,"name":…} on the GL thread and passes it on only when both a login id and a
	 * user-center id are registered; otherwise the state is dropped.
	 */
	public static void setUserCenterState(final boolean show,final  String name) {
		
		GameActivityBase.instance.runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				JsonObject js = new JsonObject();
				js.addProperty("show", show);
				js.addProperty("name", name);
				Log.e("sdk","用户中心"+"==============");
				if(zalrilinLoginFunctionId!=0){
					Log.e("sdk","用户中心"+"+++++++++++++++");
					if(openUserCenterId!=0){
						Cocos2dxLuaJavaBridge.callLuaFunction(openUserCenterId, js.toString());
					}
				}			
			}
		});
	}
	
	
	public static void initSDK(int functionId) {

		// The id is stored before the SDK's init is posted, so init already finds it when the SDK
		// reports back.
		initSdkFunctionId = functionId;

		Log.e("sdk","initsdk------"+initSdkFunctionId);
		GameActivityBase.instance.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				unionInterface.initSDK();
			}
		});
	}
	
	/**
	 * Reports the three flags to the initSDK callback as JSON, for example
	 * {"isMangoLogin":true,"isMangoRecharge":false,"isEnterAmount":false}.
	 */
	public static void init(final boolean IsMangoLogin, final boolean IsMangoRecharge, final boolean isEnterAmount) {

		GameActivityBase.instance.runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				JsonObject js = new JsonObject();
				js.addProperty("isMangoLogin", IsMangoLogin);
				js.addProperty("isMangoRecharge", IsMangoRecharge);
				js.addProperty("isEnterAmount", isEnterAmount);
				Log.e("sdk", js.toString());
				Log.e("sdk", initSdkFunctionId+"");
				if(initSdkFunctionId!=0){
					Log.e("sdk","init------"+js.toString());
					Cocos2dxLuaJavaBridge.callLuaFunction(initSdkFunctionId, js.toString());
				}		
			}
		});
		
		
	}
	
    
	public static void openLogin(int functionId) {
		Log.e("sdk", functionId+"");
		// Stored before the login UI opens, so loginGame can reach Lua once the SDK returns
		// credentials.
		zalrilinLoginFunctionId = functionId;
		GameActivityBase.instance.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				unionInterface.openLogin();
			}
		});
		
	}
	
	/**
	 * Sends {"openid":uid,"key":sign,"timestamp":timestamp} to the openLogin callback on the GL
	 * thread; with no registered id, the login result is dropped.
	 */
	public static void loginGame(final String uid,final String sign, final String timestamp) {
		
		GameActivityBase.instance.runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				JsonObject js = new JsonObject();
				js.addProperty("openid", uid);
				js.addProperty("key", sign);
				js.addProperty("timestamp", timestamp);
				Log.e("sdk", js.toString());
				Log.e("sdk", zalrilinLoginFunctionId+"  1");
				if(zalrilinLoginFunctionId!=0){
					Cocos2dxLuaJavaBridge.callLuaFunction(zalrilinLoginFunctionId, js.toString());
				}			
			}
		});
		
		
	}
	
}
