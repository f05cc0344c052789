package com.renlanor.liantong.utils;

import android.util.Log;

/**
 * Wraps android.util.Log behind one flag. Every method checks the flag before logging.
 */
public class LogUtil {

	/****log show or hide flag****/
	private static boolean isLogOn = true;
	
	public LogUtil() {
		LogUtil.isLogOn = true;
	}
	
	/***
	 *  log - info
	 *  
	 *  @param TAG,log信息标记
	 *  @param msg,log的显示内容
	 *  
	 * **/
	@SuppressWarnings("static-access")
	public static void log(String TAG, String msg){
		
		if(isLogOn){
			Log.i(TAG, msg);
		}
		
	}
	
	/***
	 *  log - verbose
	 *  
	 *  @param TAG,log信息标记
	 *  @param msg,log的显示内容
	 *  
	 * **/
	@SuppressWarnings("static-access")
	public static void logV(String TAG, String msg){
		
		if(isLogOn){
			Log.v(TAG, msg);
		}
		
	}
	
	/***
	 *  log - debug
	 *  
	 *  @param TAG,log信息标记
	 *  @param msg,log的显示内容
	 *  
	 * **/
	@SuppressWarnings("static-access")
	public static void logD(String TAG, String msg){
		
		if(isLogOn){
			Log.d(TAG, msg);
		}
		
	}
	
	/***
	 *  log - error
	 *  
	 *  @param TAG,log信息标记
	 *  @param msg,log的显示内容
	 *  
	 * **/
	@SuppressWarnings("static-access")
	public static void logE(String TAG, String msg){
		
		if(isLogOn){
			Log.e(TAG, msg);
		}
			
	}
}
