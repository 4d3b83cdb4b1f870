/*
 * Collects share content through setters, then show() lists each supported platform not hidden by
 * addHiddenPlatform in a dialog, and a tap hands the chosen ShareSDK Platform to share(). share()
 * copies every stored field into a fresh ShareParams, lets the optional callback adjust it for
 * that platform, applies the SSO flag and reports the outcome with a toast. The fields are read
 * only when an item is tapped, so setters called while the dialog is open still take effect.
 */
package com.cc.meow.th3.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 快捷分享:列出可分享的平台,点选一个后把设定的内容经 ShareSDK 分享出去
 */
public class OnekeyShare {

	/**
	 * PLATFORMS and PLATFORM_NAMES are parallel arrays: the label at index i belongs to the
	 * platform at index i, so both must be edited together.
	 */
	private static final String[] PLATFORMS = { Wechat.NAME, QZone.NAME, SinaWeibo.NAME };
	private static final String[] PLATFORM_NAMES = { "微信", "QQ空间", "新浪微博" };

	private String title;
	private String titleUrl;
	private String text;
	private String imagePath;
	private String url;
	private String comment;
	private String site;
	private String siteUrl;
	/**
	 * Holds platform NAME constants; show() skips any entry of PLATFORMS found here, and adding
	 * the same name twice changes nothing.
	 */
	private ArrayList<String> hiddenPlatforms = new ArrayList<String>();
	private boolean disableSSO;
	private ShareContentCustomizeCallback customizeCallback;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setUrl(String url) {
		this.url = url;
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

	/** 不在分享列表中显示该平台 */
	public void addHiddenPlatform(String platform) {
		hiddenPlatforms.add(platform);
	}

	/** 授权时不用客户端SSO */
	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}

	/** 按平台修改分享内容 */
	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	public void show(final Context context) {
		// Both lists grow together, so a dialog position which maps straight back to its platform:
		// with Wechat hidden, item 0 is QQ空间 and platforms.get(0) is QZone.NAME.
		final ArrayList<String> platforms = new ArrayList<String>();
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < PLATFORMS.length; i++) {
			if (!hiddenPlatforms.contains(PLATFORMS[i])) {
				platforms.add(PLATFORMS[i]);
				names.add(PLATFORM_NAMES[i]);
			}
		}
		new AlertDialog.Builder(context).setTitle("分享到")
				.setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						share(context, ShareSDK.getPlatform(platforms.get(which)));
					}
				}).show();
	}

	private void share(final Context context, Platform platform) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setTitleUrl(titleUrl);
		sp.setText(text);
		sp.setImagePath(imagePath);
		sp.setUrl(url);
		sp.setComment(comment);
		sp.setSite(site);
		sp.setSiteUrl(siteUrl);
		// The callback runs after the defaults are copied in, so anything it changes on sp wins.
		if (customizeCallback != null) {
			customizeCallback.onShare(platform, sp);
		}
		// disableSSO stays false unless disableSSOWhenAuthorize() was called.
		platform.SSOSetting(disableSSO);
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(Platform platform, int action) {
				Toast.makeText(context, "取消分享", Toast.LENGTH_SHORT).show();
			}
		});
		platform.share(sp);
	}
}
