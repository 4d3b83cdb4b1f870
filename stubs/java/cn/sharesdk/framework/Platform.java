// Stand-in for ShareSDK: a sign-in/share platform. showUser and share report back to the
// app's PlatformActionListener on the main thread; nothing is sent anywhere, no real service.
// The content of the last share is kept in lastShared, as the friends it went to would get it.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
	/** 获取用户资料 */
	public static final int ACTION_USER_INFOR = 8;
	/** 分享 */
	public static final int ACTION_SHARE = 9;

	private PlatformActionListener listener;
	private final PlatformDb db = new PlatformDb(this);

	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disable) {
		// 没有客户端可以跳转，忽略
	}

	/** 客户端视为已安装，登录按钮照常显示 */
	public boolean isClientValid() {
		// Always true; ShareSDK checks that the platform's app is installed.
		return true;
	}

	public PlatformDb getDb() {
		return db;
	}

	/** 返回本平台的用户资料（由平台名生成） */
	public void showUser(String account) {
		// Built from PlatformDb with no request; ShareSDK fetches the profile from the platform.
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", db.getUserId());
		res.put("nickname", db.getUserName());
		complete(ACTION_USER_INFOR, res);
	}

	/** 最后一次分享的内容 */
	public static ShareParams lastShared;

	/** 分享不发送任何内容，直接报告完成 */
	public void share(ShareParams params) {
		// Nothing is sent and completion is always reported; ShareSDK can also report an error or
		// a cancel.
		lastShared = params;
		complete(ACTION_SHARE, new HashMap<String, Object>());
	}

	private void complete(final int action, final HashMap<String, Object> res) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onComplete(Platform.this, action, res);
				}
			}
		});
	}

	/** 分享内容 */
	public static class ShareParams {
		private String title;
		private String titleUrl;
		private String text;
		private String imagePath;
		private String url;
		private String comment;
		private String site;
		private String siteUrl;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}

		public void setSite(String site) {
			this.site = site;
		}

		public void setSiteUrl(String siteUrl) {
			this.siteUrl = siteUrl;
		}
	}
}
