/*
 * Static wrapper over the private miao_config preferences file; init must run before any other
 * call, since every method reads sp. Writes use commit(), so they reach storage synchronously on
 * the calling thread.
 */
package com.cc.meow.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 功能：本地配置存储，MeowApplication中init后使用<br>
 */
public class SharedPreferencesUtils {

	private static final String NAME = "miao_config";

	private static SharedPreferences sp;

	public static void init(Context context) {
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 没有时返回""
	 */
	public static String getStringDate(String key) {
		return sp.getString(key, "");
	}

	public static void setStringDate(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public static boolean getBooleanDate(String key) {
		return sp.getBoolean(key, false);
	}

	public static void setBooleanDate(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public static void setIntDate(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	/**
	 * 清除登录用户的信息
	 */
	public static void clearUser() {
		// Removes only unionid, sex and isnew in a single commit; every other key stays.
		sp.edit().remove("unionid").remove("sex").remove("isnew").commit();
	}
}
