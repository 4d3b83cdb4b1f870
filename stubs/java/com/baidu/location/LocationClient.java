// Stand-in for the Baidu location SDK: there is no fix, so the listeners are never called,
// unless a test sets one with setLocation; then start() and requestLocation() report it to
// the listeners on the main thread. No location service.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static BDLocation fix;

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	/** 仅供测试：设置定位结果（null = 无法定位） */
	public static void setLocation(BDLocation location) {
		fix = location;
	}

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * Ignored, so a scan span brings no repeated fixes here: each start or requestLocation reports
	 * at most once, unlike the Baidu SDK.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		report();
	}

	public void requestLocation() {
		report();
	}

	private void report() {
		final BDLocation location = fix;
		if (location == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener l : listeners) {
					l.onReceiveLocation(location);
				}
			}
		});
	}
}
