/*
 * Holds app-wide constants: user-facing error texts, SharedPreferences and intent-extra keys, the
 * polling endpoint, message codes, map zoom levels, grouped ids and polling intervals in
 * milliseconds.
 */
package com.renlanor.liantong.utils;

public class Constants {

	public final static String APP_EXCEPTION = "程序异常";
	public final static String PROTOCOL_EXCEPTION = "无响应";
	public final static String IO_EXCEPTION = "网络状况不稳定，请稍后再试";
	public final static String CONNECTION_TIMEOUT_EXCEPTION = "链接超时，请稍后再试";
	/**
	 * File name opened by ConfigTools.getSharedPreferences.
	 */
	public static final String SHARED_PREFERENCE_NAME = "tjb_share_preference";
	public static final String USER_NAME = "username";
	public static final String PASSWORD = "password";
	public static final String ALREADY_SHOW_USER_GUIDE = "already_show_user_guide";
	public static final String LAST_USER_GUIDE_VERSION = "last_user_guide_version";
	public static final String SERVER_URI = "http://api.tracking.example:8088/PersonalInterface.aspx/?=";
	public static final String ALARMLOG = "alarm_result";
	public static final String CARDETAIL = "car_detail";
	/**
	 * Intent extra key for the car-code string read by TJBService; LOGINUSINID below is the
	 * matching key for the login id.
	 */
	public static final String CARCODESSTR = "carcodestr";

	/**
	 * TJBService's polling loop writes these to Message.what; they are separate from the "1" and
	 * "0" reply strings that loop also tests.
	 */
	public static final int SC_OK = 1;
	public static final int SC_ERROR = 0;
	public static final String LOGINUSINID = "loginusinid";


	public static final float ZOOMLEVEL_CITY = 16;
	public static final float ZOOMLEVEL_COUNTRY = 4;
	
	/**
	 * Status codes are kept as strings, so they are compared with equals against text values.
	 */
	public class ResponseValue {
		public static final String UNSTART = "1";	//未开始
		public static final String UNOPERATE = "2";	//待操作
		public static final String SERVER_SUCCESS = "3"; //服务器执行成功
		public static final String SERVER_FAIL = "4"; //服务器执行失败
		public static final String DEVICE_SUCCESS = "5"; //GPS端执行成功
		public static final String DEVICE_FAIL = "6"; //GPS端执行失败
	}
	

	
	public class RouteIDS {
		
		public static final int LOCATION_M = 101;
		public static final int TRACK_M = 102;
		public static final int TRAIL_M = 103;
		public static final int DEFENSE = 201;
		public static final int UNDEFENSE = 202;
		public static final int CONNECTOIL = 203;
		public static final int CUTOIL = 204;
		public static final int FINDCAR = 205;
		public static final int CARDETAIL = 301;
		public static final int QUERY_RESULT = 501;
		public static final int QUERY_RESULT_AG = 502;

	}

	public class MessageIDs {

		public static final int LOGIN_SUCCESS = 10000;
		public static final int LOGIN_FAILED = 10001;
		
		public static final int REFRESH_CAR_LIST = 104;
		public static final int REQUEST_CAR_LIST = 1000;

	}

	/**
	 * Intervals in milliseconds: 10 s, 30 s and 60 s; QUERY_ALARM_GAP is the sleep between alarm
	 * polls.
	 */
	public static final int TRACK_GAP = 10 * 1000;
	public static final int LOCATION_GAP = 30 * 1000;
	public static final int QUERY_ALARM_GAP = 60 * 1000;
	
	
	/**
	 * Twelve alarm-type names; the field is not final, so callers can replace the array or its
	 * entries.
	 */
	public static String[] AlarmType = {"掉电报警","停车报警","非法行驶报警","位移报警","防盗器报警","禁止驶入围栏报警","禁止驶出围栏报警","紧急报警","超速报警","震动报警","进线路报警","出线路报警"};

}
