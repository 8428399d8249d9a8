/*
 * Gates android.util.Log calls behind static flags that are all false until set, so nothing is
 * logged by default and null messages are dropped. CrashHandler reads fileLogEnabled to decide
 * whether crash reports go to a file. The short-named methods at the end forward to debug and
 * error.
 */
package com.alsania.utils;

import android.util.Log;

public class LogUtil {
	public static boolean debugEnabled;
	public static boolean infoEnabled;
	public static boolean errorEnabled;
	public static boolean fileLogEnabled;
	public static boolean verboseEnabled;
	public static boolean warnEnabled;
	private static boolean reservedFlag;
	
	public static void debug(String tag,String msg){
		if(debugEnabled){
			if(msg != null){
				Log.d(tag,msg);
			}
		}
	}
	
	public static void debug(String tag,String msg,Throwable tr){
		if(debugEnabled){
			if(msg == null){
			}
		}
	}
	
	public static void info(String tag , String msg){
		if (infoEnabled) {
			if(msg != null){
				Log.i(tag,msg);
			}
		}
	}
	
	public static void info(String tag){
		if (infoEnabled) {
			if(tag == null){
			}
		}
	}
	
	public static void error(String tag,String msg){
		if(errorEnabled){
			if(msg != null){
				Log.e(tag,msg);
			}
		}
	}

	/**
	 * The call is also dropped when msg is null, even if tr is set.
	 */
	public static void error(String tag, String msg, Throwable tr) {
		if (errorEnabled) {
			if (msg != null) {
				Log.e(tag, msg, tr);
			}
		}
	}

	public static void log(String tag, String msg) {
		debug(tag, msg);
	}

	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	public static void e(String tag, String msg) {
		error(tag, msg);
	}

	/** debug without a tag of its own: logged under "LogUtil". */
	public static void debug(String msg) {
		debug("LogUtil", msg);
	}
}
