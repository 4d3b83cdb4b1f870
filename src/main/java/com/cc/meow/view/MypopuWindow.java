/*
 * A full-width, content-height, focusable popup shown over a translucent dark background. Any
 * touch on its content view dismisses it.
 */
package com.cc.meow.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class MypopuWindow extends PopupWindow {

	private Context context;
	private View mMenuView;

	public MypopuWindow(Context context, View menuView) {

		super();
		this.context = context;
		mMenuView = menuView;
		this.setContentView(menuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// The alpha byte is 0xb0 (176 of 255), so the background is black at about 69% opacity.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		// 点击内容区域即关闭弹窗
		this.mMenuView.setOnTouchListener(new View.OnTouchListener() {
			// The first event, usually ACTION_DOWN, dismisses the popup. Returning true consumes
			// it, so children of the content view never receive touches.
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return true;
			}
		});
	}

}
