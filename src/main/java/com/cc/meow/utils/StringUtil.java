/*
 * Null and blank checks plus lenient int parsing.
 */
package com.cc.meow.utils;

/**
 * 功能：字符串工具<br>
 */
public class StringUtil {

	/**
	 * null或空字符串
	 */
	public static boolean isNull(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * null、空白或"null"
	 */
	public static boolean isNulls(String str) {
		// Trimming first means "  null " also counts as empty.
		return str == null || str.trim().length() == 0 || "null".equals(str.trim());
	}

	/**
	 * 转为int，不能转换时返回defValue
	 */
	public static int Obj2Int(Object obj, int defValue) {
		if (obj == null) {
			return defValue;
		}
		try {
			// Trim lets " 42 " parse to 42, while "4.2" or "abc" gives defValue.
			return Integer.parseInt(obj.toString().trim());
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	public static int Obj2Int(Object obj) {
		return Obj2Int(obj, 0);
	}
}
