package com.cc.meow.th3.share;

import android.graphics.Bitmap;
import android.view.View;

/** 自定义的本地分享Logo */
public class CustomerLogo {
	/** logo图标的文本 */
	public String label;
	/** 启用状态下的图标 */
	public Bitmap enableLogo;
	/** 禁用状态下的图标 */
	public Bitmap disableLogo;
	/** 点击后的响应 */
	public View.OnClickListener listener;
}
