package com.cc.meow.wxapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付:用服务器返回的预支付信息组装 PayReq 发给微信,
 * 支付结果回到 WXPayEntryActivity。由充值页 new 出来直接调用,不作为界面启动。
 */
public class PayWxActivity {

	public void PayWxMain(Context context, String noncestr, String timestamp,
			String prepayid, String sign) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, Constants.APP_ID);
		api.registerApp(Constants.APP_ID);

		PayReq req = new PayReq();
		req.appId = Constants.APP_ID;
		req.partnerId = Constants.MCH_ID;
		req.prepayId = prepayid;
		req.nonceStr = noncestr;
		req.timeStamp = timestamp;
		req.packageValue = "Sign=WXPay";
		req.sign = sign;
		api.sendReq(req);
	}
}
