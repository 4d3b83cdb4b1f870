// Stand-in for Apache Cordova's LOG: format-style logging onto android.util.Log.
package org.apache.cordova;

import android.util.Log;

public class LOG {

	public static void d(String tag, String s, Object... args) {
		Log.d(tag, String.format(s, args));
	}

	public static void e(String tag, String s) {
		Log.e(tag, s);
	}

	public static void e(String tag, String s, Object... args) {
		Log.e(tag, String.format(s, args));
	}
}
