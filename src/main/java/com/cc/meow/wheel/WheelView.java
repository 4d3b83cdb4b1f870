/*
 * A bare View subclass with two constructors; it draws and handles touch exactly as View does.
 */
package com.cc.meow.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滚轮控件。OnWheelChangedListener / OnWheelScrollListener 只用到它的类型。
 */
public class WheelView extends View {

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
