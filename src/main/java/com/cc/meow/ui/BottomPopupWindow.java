package com.cc.meow.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cc.meow.R;

/**
 * Wraps a content view in a full-screen layout that pins it to the bottom over a translucent dark
 * backdrop, sliding in with the AnimBottom style. Tapping the backdrop dismisses the popup. show
 * hides the soft keyboard before placing the popup at the bottom of the parent's window.
 */
public class BottomPopupWindow extends PopupWindow {
	public BottomPopupWindow(View contentView) {
		LinearLayout bg = new LinearLayout(contentView.getContext());
		bg.setGravity(Gravity.BOTTOM);
		bg.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Marking the content clickable makes it consume its own taps, so only taps on the
		// backdrop reach bg's dismiss listener.
		contentView.setClickable(true);
		setContentView(bg);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setAnimationStyle(R.style.AnimBottom);
		setFocusable(true);
		// The alpha 0xB0 dims the screen behind; the window is full height, so the dim covers
		// everything above the content.
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		setBackgroundDrawable(dw);
		bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BottomPopupWindow.this.dismiss();
			}
		});
	}

	/**
	 * 在指定视图parentView底部显示
	 */
	public void show(View parentView) {
		InputMethodManager imm = (InputMethodManager) parentView.getContext()
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(parentView.getWindowToken(), 0);
		showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
	}
}
