// Stand-in for Alipay's client SDK (com.alipay.sdk.app.PayTask): no payment is made and nothing
// is sent. pay() always answers "not paid / cancelled" (resultStatus 6001); only a test's own call
// to setResultStatus may set another answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static String resultStatus = "6001";

	/** 仅供测试 */
	public static void setResultStatus(String status) {
		resultStatus = status;
	}

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={" + resultStatus + "};memo={};result={}";
	}
}
