// Stand-in for Umeng social: the WeChat (and WeChat circle) handler; no real service.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
		// 不分享到朋友圈，忽略
	}
}
