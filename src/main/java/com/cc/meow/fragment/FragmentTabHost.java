/*
 * Sets the base tab host's hooks to fixed values. The tab widget is always shown and covers the
 * bottom, and the background drawable and widget height hooks both return 0.
 */
package com.cc.meow.fragment;

import android.content.Context;
import android.util.AttributeSet;

public class FragmentTabHost extends FragmentBaseTabHost {

	public FragmentTabHost(Context context) {
		super(context);
	}

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getMainTabBackgroundDrawable() {
		return 0;
	}

	public void setTabBakgroundColor(int bg) {
		// bg is a color resource id that getColor resolves, not a raw ARGB value.
		tw.setBackgroundColor(getResources().getColor(bg));
	}

	@Override
	protected boolean isShowTabWidget() {
		return true;
	}

	@Override
	protected int getTabWidgetHeight() {
		return 0 ;
	}

	@Override
	protected boolean isCoverBottom() {
		return true;
	}
}
