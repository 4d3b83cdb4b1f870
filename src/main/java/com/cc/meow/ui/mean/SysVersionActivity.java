/*
 * Screen that shows the app's version: it sets the shared banner layout and header text, then
 * writes 当前版本： followed by BasicsUtils.getVersionName(this) into sys_version_name.
 */
package com.cc.meow.ui.mean;

import android.os.Bundle;
import android.widget.TextView;

import com.cc.meow.R;
import com.cc.meow.ui.BannerBaseActivity;
import com.cc.meow.utils.BasicsUtils;

/**
 * 版本信息
 */
public class SysVersionActivity extends BannerBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.activity_sys_version);
		setColumnText("版本信息");
		TextView version = (TextView) findViewById(R.id.sys_version_name);
		version.setText("当前版本：" + BasicsUtils.getVersionName(this));
	}
}
