/*
 * Shows one tracked loading dialog and builds confirm and error AlertDialogs. loadingDialog is the
 * shared state: showLoading dismisses the previous one before storing the new one, and closeDialog
 * always reaches closeLoading on the main thread. The AlertDialog buttons wrap
 * View.OnClickListener, so callers receive the clicked Button as the view.
 */
package com.cc.meow.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * 功能：加载框和提示对话框<br>
 * 加载框同时只有一个，closeDialog可在子线程调用
 */
public class DialogUtils {

	/**
	 * Bound to the main looper so closeDialog can hand the dismissal over from any thread.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * 当前的加载框
	 */
	private static Dialog loadingDialog;

	/**
	 * 显示加载框（先关闭之前的）
	 */
	public static Dialog showLoading(Context context) {
		// Dismissing first keeps at most one loading dialog tracked; otherwise the old one would
		// stay on screen with nothing left to close it.
		closeLoading();
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("加载中...");
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		loadingDialog = dialog;
		return dialog;
	}

	/**
	 * 关闭加载框
	 */
	public static void closeDialog() {
		// From another thread the close is posted and runs later, so if showLoading runs in
		// between, the newly shown dialog is the one closed.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			closeLoading();
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					closeLoading();
				}
			});
		}
	}

	private static void closeLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// Cleared even when the dialog was already hidden, so a second close does nothing.
		loadingDialog = null;
	}

	/**
	 * 询问对话框：确定、取消两个按钮，点击后关闭并执行对应的listener（可为null）
	 */
	public static Dialog showDialog(Context context, String message, String title, View.OnClickListener okListener, String okText,
			View.OnClickListener cancelListener, String cancelText) {
		AlertDialog.Builder builder = getBuilder(context, message, title, okListener, okText);
		builder.setNegativeButton(cancelText != null ? cancelText : "取消", getListener(cancelListener));
		return builder.show();
	}

	/**
	 * 错误提示框，只有确定按钮
	 */
	public static Dialog showErrorDialog(Context context, String message, View.OnClickListener okListener, String title) {
		return getBuilder(context, message, title, okListener, null).show();
	}

	private static AlertDialog.Builder getBuilder(Context context, String message, String title, View.OnClickListener okListener, String okText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setPositiveButton(okText != null ? okText : "确定", getListener(okListener));
		return builder;
	}

	private static DialogInterface.OnClickListener getListener(final View.OnClickListener listener) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					// The DialogInterface is cast back to AlertDialog to reach the Button for
					// which (positive or negative); the dialog closes after the click whether or
					// not a listener was given.
					listener.onClick(((AlertDialog) dialog).getButton(which));
				}
			}
		};
	}
}
