// Stand-in for Umeng update: the update check always answers 'no update' (status 1) to the
// app's listener, so nothing is downloaded or installed; no real service.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class UmengUpdateAgent {
	private static UmengUpdateListener updateListener;

	public static void setUpdateAutoPopup(boolean autoPopup) {
		// 不弹出自带的更新对话框
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void setDownloadListener(UmengDownloadListener listener) {
		// 没有更新，所以不会下载
	}

	/** 检查更新：回答 1（没有更新） */
	public static void update(Context context) {
		final UmengUpdateListener listener = updateListener;
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onUpdateReturned(1, null);
			}
		});
	}

	public static void startDownload(Context context, UpdateResponse info) {
		// update() 从不回答 0，不会走到这里
	}

	public static void startInstall(Context context, File file) {
		// 同上
	}
}
