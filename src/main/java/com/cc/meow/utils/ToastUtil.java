/*
 * Shows short toasts from any thread: directly on the main thread, otherwise posted to a
 * main-looper Handler. The resource overload resolves the string on the calling thread before that
 * choice is made.
 */
package com.cc.meow.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 功能：提示信息，可在子线程调用（转到主线程显示）<br>
 */
public class ToastUtil {

	private static Handler handler = new Handler(Looper.getMainLooper());

	public static void showInfo(final Context context, final String info) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public static void showInfo(Context context, int resId) {
		showInfo(context, context.getString(resId));
	}
}
