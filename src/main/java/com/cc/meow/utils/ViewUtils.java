/*
 * Static helpers for view lookup, inflation, text, drawables, backgrounds, click listeners and
 * visibility; each one is a direct call on the given view or activity.
 */
package com.cc.meow.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * 功能：控件工具（不是xUtils的ViewUtils）<br>
 */
public class ViewUtils {

	/**
	 * T is inferred where the result is assigned, so a wrong type fails there with
	 * ClassCastException rather than in this method.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T find(Activity activity, int id) {
		return (T) activity.findViewById(id);
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View view, int id) {
		return (T) view.findViewById(id);
	}

	public static View getLayout(Context context, int layoutRes) {
		// With a null parent, the root's layout_ attributes from the XML are ignored until the
		// view is added somewhere.
		return LayoutInflater.from(context).inflate(layoutRes, null);
	}

	public static void setTextData(TextView tv, String text) {
		tv.setText(text);
	}

	public static void setTextData(TextView tv, int resId, Object... formatArgs) {
		// formatArgs fill the placeholders of the string resource, as Context.getString does.
		tv.setText(tv.getContext().getString(resId, formatArgs));
	}

	/**
	 * 在文字下方显示drawable
	 */
	public static void setTVDrawablesBottom(TextView tv, Drawable drawable) {
		tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
	}

	@SuppressWarnings("deprecation")
	public static void setViewBackGround(View view, Drawable drawable) {
		view.setBackgroundDrawable(drawable);
	}

	public static void setOnClickListener(Activity activity, int id, View.OnClickListener listener) {
		activity.findViewById(id).setOnClickListener(listener);
	}

	public static void setBackgroundColorRes(View view, int colorRes) {
		// colorRes must be a color resource id, not a color value; getResources resolves it first.
		view.setBackgroundColor(view.getResources().getColor(colorRes));
	}

	public static void setVisibility(int visibility, View... views) {
		for (View v : views) {
			// Applies the same value, e.g. View.GONE, to every view passed; passing no views does
			// nothing.
			v.setVisibility(visibility);
		}
	}
}
