// Stand-in for Umeng social: the service's configuration; no real service.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	public void setSsoHandler(UMSsoHandler handler) {
		// 不会启动 SSO 授权界面，无需保存
	}

	/** 没有 SSO 授权界面返回结果，所以没有对应的 handler */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
