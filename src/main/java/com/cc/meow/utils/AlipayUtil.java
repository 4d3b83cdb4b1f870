/*
 * Starts an Alipay payment as soon as it is constructed: a background thread passes the
 * server-signed order string to PayTask and sends the raw result string to a main-looper Handler.
 * The handler pulls out resultStatus; on 9000 it sends the gold amount in a Bundle to
 * Mean_Recharge_Recharge.rechargeHandler, finishes the activity and toasts success, while every
 * other code only shows a toast.
 */
package com.cc.meow.utils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.cc.meow.ui.mean.Mean_Recharge_Recharge;

/**
 * 支付宝支付:payInfo 是服务器签好的订单串,交给 PayTask 支付;
 * 成功后通知充值页加金币,关闭支付页(同 WXPayEntryActivity)
 */
public class AlipayUtil {

	private Activity activity;
	private String gold;

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			// Runs on the main thread because mHandler is bound to the main looper, so finishing
			// the activity and toasting are allowed here.
			String resultStatus = getResultStatus((String) msg.obj);
			if ("9000".equals(resultStatus)) {
				Message reach = new Message();
				Bundle b = new Bundle();
				b.putString("gold", gold);
				reach.setData(b);
				Mean_Recharge_Recharge.rechargeHandler.sendMessage(reach);
				activity.finish();
				Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
			} else if ("8000".equals(resultStatus)) {
				// 结果确认中,以服务器为准
				Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
			} else if ("6001".equals(resultStatus)) {
				Toast.makeText(activity, "取消支付宝支付", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, "支付失败,请重新支付", Toast.LENGTH_SHORT).show();
			}
		}
	};

	public AlipayUtil(Activity activity, final String payInfo, String gold) {
		this.activity = activity;
		this.gold = gold;
		// 支付是耗时操作,不能放在主线程
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(AlipayUtil.this.activity);
				String result = alipay.pay(payInfo, true);
				Message msg = new Message();
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 结果形如 resultStatus={9000};memo={...};result={...}
	 */
	private static String getResultStatus(String result) {
		for (String item : result.split(";")) {
			if (item.startsWith("resultStatus={") && item.endsWith("}")) {
				// For resultStatus={9000} this strips the 14-character prefix and the closing
				// brace, giving 9000; with no matching item the empty string is returned and the
				// failure toast shows.
				return item.substring("resultStatus={".length(), item.length() - 1);
			}
		}
		return "";
	}
}
