/*
 * Defines the contract an SDK adapter implements for UnionCommon: login, recharge, user center,
 * nickname and exit calls, plus integer codes for actions, login failures and reports. UnionCommon
 * calls these methods and uses the report codes as receiveMsg ids.
 */
package com.zalrilin.fytx;

public interface UnionInterface {

	/**
	 * Interface fields are implicitly public static final, so these are compile-time constants;
	 * the negative action codes stay apart from the positive report codes.
	 */
	int ACTION_CITYVIEW_ATTACHED = -1001;

	int ACTION_CITYVIEW_DETACHED = -1002;

	int ACTION_RECHARGEVIEW_ATTACHED = -1003;

	int ACTION_RECHARGEVIEW_DETACHED = -1004;

	int LOGIN_FAIL_NETWORK = 1;

	int LOGIN_FAIL_WRONG = 2;

	int LOGIN_FAIL_CHANGE = 3;
	
	//应用启动就要调用的
	public void initSDK();
	

	//点击登陆按钮开启 登陆界面
	public void openLogin();
	
	public void takeHeartbeat(int functionId, String data);
	

	//刷新用户信息  用于界面显示
	public void updateLevel(final short level);
	
	//打开用户中心 
	public void openUserCenter();
	
	//调用充值页面
	public void openRecharge(String extrainfo);

	//实现的方法  在角色创建之后或者创建界面修改名字之后调用
	public void updateNickName(final String name, final int state);
	
	//登陆完成之后回调此方法并返回参数   参数定义json
	public void ServerLogin(int functionId);
	
	public void GameExit();

	public void rechargeReceive(boolean recivePayResult, String tApplication);
	
	//关闭登陆页面
	public void closeLogin();
	
	public void reqLogin(String acctName, String password);
	
	public void failLogin(int loginFailType, String describe);

	public void reqRegist(String acctName, String password);

	public void cardRecharge(int index, byte providerInt, int price);
	
	/**
	 * Overloads the three-argument cardRecharge; a call resolves by the count and types of its
	 * arguments.
	 */
	public void cardRecharge(final int providerId,final byte channelId,
			final int cardNum,final String cardCode,final String realAmount,
			final String cardRegion);

	//得到nickname接口 get
	public String getNickName();
	
	public int PreLoginServerMsgID = 1001;

	public int REPORT_ALIPAY = 2001;
	
	public int REPORT_RECOMMEND_SHARE = 201;
	
	public int REPORT_PLAYERLEVEL = 401;
	/**
	 * 秘密基地贡献
	 */
	public int SECRET_BASE_ICON = 501;
	
	/**
	 * 需要登陆服务器的充值
	 */
	public int REPORT_TOSDKPAY = 301;
	public int TOSDKPAY_WITH_INFOS = 302;
	
	/**
	 * 需要充值点数信息
	 */
	public int REPORT_PLAYERINFO = 601;
	
	
	
	/**
	 * 汇报主线任务进度
	 **/
	public int REPORT_GAMESTEP_UPDATE = 10001;
	
	/**
	 * 汇报加入势力
	 **/
	public int REPORT_JOIN_COUNTRY = 10002;
	
	/**
	 * 汇报创建军团
	 **/
	public int REPORT_LEGION_FOUND = 10003;
	
	
	/***
	 * 汇报官职升级
	 */
	
	public int REPORT_OFFICE_LEVELUP = 10004;
	
	
	/**
	 * Has the same value as REPORT_ALIPAY, 2001.
	 */
	public int TapjoyActionID = 2001;

	public void openWindows(int functionId);
	
	/**
	 * UnionCommon.receiveMsg passes either the raw _data string or a "code|name" string for report
	 * codes 10001 to 10004.
	 */
	public void receiveMsg(final String str);
	
	String conveyText(String text);
}
