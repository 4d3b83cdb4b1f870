// Stand-in for the WeChat SDK: no WeChat and no payment. A PayReq is kept in lastReq and
// answered 'cancelled' (errCode -2) the way WeChat answers: by opening the app's
// wxapi.WXPayEntryActivity, whose handleIntent hands the answer to the activity. Only an
// intent a test builds itself (EXTRA_ERR_CODE) can carry another errCode.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	/** 支付结果（errCode）在 WXPayEntryActivity 的 intent 里的键 */
	public static final String EXTRA_ERR_CODE = "wx_pay_err_code";
	/** 最后一次发出的请求 */
	public static BaseReq lastReq;

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				lastReq = req;
				if (req instanceof PayReq) {
					Intent intent = new Intent();
					intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
					intent.putExtra(EXTRA_ERR_CODE, -2);
					if (!(context instanceof Activity)) {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					context.startActivity(intent);
				}
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				handler.onResp(new PayResp(intent.getIntExtra(EXTRA_ERR_CODE, -2)));
				return true;
			}
		};
	}
}
