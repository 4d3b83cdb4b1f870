// Stand-in for Umeng social: the Sina Weibo SSO handler; no real service.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {

	public void setTargetUrl(String targetUrl) {
		// 没有授权回调页面，忽略
	}
}
