// Stand-in for the WeChat SDK: WeChat's answer to a request; no real service.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	/** 0 成功，-2 用户取消 */
	public int errCode;

	/** 5 = 支付结果 */
	public abstract int getType();
}
