/*
 * FragmentTabHost base whose setup call also styles the tab bar through four subclass hooks:
 * background, visibility, height, and whether the content may sit under the bar. tw is null until
 * setup runs, so subclasses must not use it earlier.
 */
package com.cc.meow.fragment;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabWidget;

/**
 * 底部标签 + Fragment 的 TabHost，基于 support 包的 FragmentTabHost。
 * 子类决定标签栏的背景、是否显示、高度，以及内容是否延伸到标签栏下面。
 */
public abstract class FragmentBaseTabHost extends android.support.v4.app.FragmentTabHost {

	/** 标签栏，setup 之后可用 */
	protected TabWidget tw;

	public FragmentBaseTabHost(Context context) {
		super(context);
	}

	public FragmentBaseTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setup(Context context, FragmentManager manager, int containerId) {
		super.setup(context, manager, containerId);
		tw = getTabWidget();
		// A value of 0 leaves the layout's own background in place.
		if (getMainTabBackgroundDrawable() != 0) {
			tw.setBackgroundResource(getMainTabBackgroundDrawable());
		}
		tw.setVisibility(isShowTabWidget() ? View.VISIBLE : View.GONE);
		int height = getTabWidgetHeight();
		// A height of 0 or less keeps the layout's height and adds no padding.
		if (height > 0) {
			tw.getLayoutParams().height = height;
			// 内容不盖住标签栏时，底部留出标签栏的高度
			View content = findViewById(containerId);
			if (!isCoverBottom() && content != null) {
				// Only the bottom padding is replaced. For example, a 150 px bar gives the content
				// a 150 px bottom inset, while the left, top and right padding keep their values.
				content.setPadding(content.getPaddingLeft(), content.getPaddingTop(),
						content.getPaddingRight(), height);
			}
		}
	}

	/**
	 * @return 标签栏背景的 drawable 资源，0 为不设置
	 */
	protected abstract int getMainTabBackgroundDrawable();

	/**
	 * @return 是否显示标签栏
	 */
	protected abstract boolean isShowTabWidget();

	/**
	 * @return 标签栏高度(px)，0 为按布局
	 */
	protected abstract int getTabWidgetHeight();

	/**
	 * @return 内容是否延伸到底部标签栏下面（标签栏盖在内容上）
	 */
	protected abstract boolean isCoverBottom();
}
