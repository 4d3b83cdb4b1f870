/*
 * Starts activities by class, optionally with flags or extras; every goTo funnels into start(),
 * which calls startActivity directly on the main thread and posts it to a main-looper Handler from
 * any other thread.
 */
package com.cc.meow.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * 功能：界面跳转，可在子线程调用（转到主线程）<br>
 */
public class IntentUtils {

	private static Handler handler = new Handler(Looper.getMainLooper());

	public static void goTo(Context context, Class<?> cls) {
		start(context, new Intent(context, cls));
	}

	public static void goTo(Context context, Class<?> cls, int flags) {
		Intent intent = new Intent(context, cls);
		intent.addFlags(flags);
		start(context, intent);
	}

	public static void goTo(Context context, Class<?> cls, Bundle extras) {
		Intent intent = new Intent(context, cls);
		intent.putExtras(extras);
		start(context, intent);
	}

	private static void start(final Context context, final Intent intent) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			// A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK here, which only the
			// flags overload can add.
			context.startActivity(intent);
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					context.startActivity(intent);
				}
			});
		}
	}
}
