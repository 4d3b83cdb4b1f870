// Stand-in for Umeng social: the platforms the app names; no real service.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, QQ, SINA
}
