/*
 * A LinearLayout holding one image. It is inflated from the tab button layout when built with a
 * drawable id, and getImageView exposes that image so callers can change it later.
 */
package com.cc.meow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cc.meow.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class TabLayoutButton extends LinearLayout {
	@ViewInject(R.id.main_bottom_imageview)
	ImageView iv;

	/**
	 * Neither framework constructor inflates or injects, so getImageView returns null for views
	 * built this way.
	 */
	public TabLayoutButton(Context context) {
		super(context);
	}

	public TabLayoutButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * imageRes is a drawable resource id. Inflating must precede inject so the field is found.
	 */
	public TabLayoutButton(Context context, int imageRes) {
		super(context);
		inflate(context, R.layout.tab_button_layout, this);
		ViewUtils.inject(this);
		iv.setImageResource(imageRes);
	}

	public ImageView getImageView() {
		return iv;
	}

}
