// Stand-in for Umeng social: a platform's SSO handler; no SSO screen is opened, no real service.
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

	public void addToSocialSDK() {
		// 没有真实服务，无需注册
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
