/*
 * Thin wrappers that take a Message from the handler's pool with what plus arg1 or obj, or send an
 * empty one, and queue it on that handler.
 */
package com.cc.meow.utils;

import android.os.Handler;
import android.os.Message;

/**
 * 功能：向handler发送消息<br>
 */
public class HandlerUtils {

	public static void send(Handler handler, int what, int arg1) {
		Message msg = handler.obtainMessage(what);
		msg.arg1 = arg1;
		handler.sendMessage(msg);
	}

	public static void send(Handler handler, int what, Object obj) {
		handler.sendMessage(handler.obtainMessage(what, obj));
	}

	public static void sendEmpty(Handler handler, int what) {
		handler.sendEmptyMessage(what);
	}
}
