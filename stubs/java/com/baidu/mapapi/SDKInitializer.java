// Stand-in for the Baidu map SDK: nothing to initialise; no map service.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
