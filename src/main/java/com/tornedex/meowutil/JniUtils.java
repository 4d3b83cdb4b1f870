/*
 * Exposes the native method zmTosn, implemented in the fun_melibs library, which the static
 * initializer loads.
 */
package com.tornedex.meowutil;

import android.content.Context;

/**
 * [摘要] 类实现原理 ：jni调用 <br />
 */
public class JniUtils {

	public static native String zmTosn(String value, Context context);

	// 加载库
	static {
		System.loadLibrary("fun_melibs");
	}

}
