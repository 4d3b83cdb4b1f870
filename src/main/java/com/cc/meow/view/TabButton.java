/*
 * Builds tab buttons in code for a horizontal LinearLayout. Each full constructor sets layout
 * params, text size, colour-state-list text colour and text, and clears the background through the
 * project's ViewUtils. Some variants give zero width with weight 1 so the tabs share the row
 * equally. One variant uses a fixed width, and another adds an icon placed by a direction code.
 */
package com.cc.meow.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cc.meow.utils.LogUtils;
import com.cc.meow.utils.ViewUtils;

@SuppressLint("ViewConstructor")
public class TabButton extends Button {

	public TabButton(Context context, int textRes, float textSize, int color) {
		this(context, context.getString(textRes), textSize, color);
	}

	public TabButton(Context context, String text, float textSize, int color) {
		super(context);
		// Zero width with weight 1 splits the parent's width evenly. For example, four tabs in a
		// 1080px row get 270px each.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		params.weight = 1.0f;
		params.gravity = Gravity.CENTER;
		setLayoutParams(params);
		setTextSize(textSize);
		setGravity(Gravity.CENTER);
		// color is a colour-state-list resource id, not a colour value, so the text colour can
		// follow the button's state.
		setTextColor(getResources().getColorStateList(color));
		ViewUtils.setTextData(this, text);
		ViewUtils.setViewBackGround(this, null);
	}

	public TabButton(Context context, String text, float textSize,
			int color, int width) {
		super(context);
		// No weight is set here, so width is used as given, in pixels or as a LayoutParams
		// constant.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		setLayoutParams(params);
		setTextSize(textSize);
		setGravity(Gravity.CENTER);
		setTextColor(getResources().getColorStateList(color));
		ViewUtils.setTextData(this, text);
		ViewUtils.setViewBackGround(this, null);
	}

	/**
	 * This sets nothing, so the button keeps the framework defaults.
	 */
	public TabButton(Context context) {
		super(context);
	}

	public TabButton(Context context, int img, int tabName, int textColor,
			float fontSize, int direction) {
		super(context);
		try {
			LinearLayout.LayoutParams aParams = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.MATCH_PARENT);
			aParams.weight = 1.0f;
			aParams.gravity = Gravity.CENTER;
			setLayoutParams(aParams);
			setTextColor(getResources().getColorStateList(textColor));
			setTextSize(fontSize);

			ViewUtils.setTextData(this, tabName);

			Drawable imageDrawable = getResources().getDrawable(img);
			// setCompoundDrawables draws nothing without bounds. The minimum size draws the icon
			// at its intrinsic dimensions.
			imageDrawable.setBounds(0, 0, imageDrawable.getMinimumWidth(),
					imageDrawable.getMinimumHeight());
			// 1 上, 2 下, 3 左, 4 右
			switch (direction) {
			// A direction outside 1 to 4 matches no case, and the button shows text only.
			case 1:
				setCompoundDrawables(null, imageDrawable, null, null);
				break;
			case 2:
	    		setCompoundDrawables(null, null, null,imageDrawable);
	    		break;
			case 3:
				setCompoundDrawables(imageDrawable, null, null, null);
				break;
			case 4:
				setCompoundDrawables(null, null, imageDrawable,null);
				break;
			}

			ViewUtils.setViewBackGround(this, null);
		} catch (Resources.NotFoundException e) {
			LogUtils.showErrorMessage(e);
		}
	}

}
