/*
 * Converts dp to pixels and formats millisecond timestamps in the default time zone.
 */
package com.cc.meow.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能：单位和时间转换<br>
 */
public class ConvertUtils {

	public static int dp2px(Context context, float dp) {
		// Adding 0.5 rounds to the nearest pixel: 10dp at density 1.5 is 15.0 + 0.5, giving 15;
		// 3dp at 1.5 is 4.5 + 0.5, giving 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dip2px(Context context, float dip) {
		return dp2px(context, dip);
	}

	/**
	 * 列表刷新时间
	 */
	public static String getTimeString(long time) {
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
	}

	/**
	 * 基础数据版本时间
	 */
	public static String getDataTimeString(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}
}
