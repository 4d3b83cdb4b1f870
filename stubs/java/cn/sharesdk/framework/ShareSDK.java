// Stand-in for ShareSDK: hands out the three platforms the app names; no real service.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

public class ShareSDK {
	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

	public static void initSDK(Context context) {
		// 没有真实服务，无需初始化
	}

	/** 每个平台名只有一个实例；未知的名字返回 null */
	public static synchronized Platform getPlatform(String name) {
		Platform p = platforms.get(name);
		if (p == null) {
			if (Wechat.NAME.equals(name)) {
				p = new Wechat();
			} else if (QZone.NAME.equals(name)) {
				p = new QZone();
			} else if (SinaWeibo.NAME.equals(name)) {
				p = new SinaWeibo();
			} else {
				return null;
			}
			platforms.put(name, p);
		}
		return p;
	}
}
