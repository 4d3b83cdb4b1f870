/*
 * Regex checks for mobile numbers and all-Chinese text.
 */
package com.cc.meow.utils;

/**
 * 功能：输入校验<br>
 */
public class VerifyUtil {

	/**
	 * 手机号：1开头的11位数字
	 */
	public static boolean isMobile(String str) {
		// A 1, then a digit from 3 to 9, then nine digits: 11 in all, so a number starting 12
		// fails.
		return str != null && str.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 全部是汉字
	 */
	public static boolean isChinese(String str) {
		return str != null && str.matches("^[\\u4e00-\\u9fa5]+$");
	}
}
