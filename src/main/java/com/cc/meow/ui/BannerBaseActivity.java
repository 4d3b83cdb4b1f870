package com.cc.meow.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cc.meow.R;
import com.cc.meow.utils.ConvertUtils;
import com.cc.meow.utils.OtherUtils;
import com.cc.meow.utils.ViewUtils;

/**
 * Base for screens with a title bar: onCreate installs a shell layout with a header and a content
 * frame, so subclasses must call super.onCreate before setBaseContextView, setColumnText or any
 * other lookup of shell views. Subclass layouts are added into the content frame at full size.
 * Touching the root view hides the soft keyboard. The return arrow runs the subclass's
 * getReturnOnClickListener, or finishes the activity when that returns null. The header gets a
 * 48dp height, converted to pixels, through OtherUtils.setTitleStatus.
 */
public abstract class BannerBaseActivity extends BaseActivity {
	/**
	 * Lets the anonymous listeners below reach the activity to call finish.
	 */
	protected Activity activity = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.banner_base_layout);
		findViewById(R.id.root_view).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				// Returning false lets the touch continue to child views; the listener only
				// dismisses the keyboard.
				return false;
			}
		});

		// A subclass that overrides getReturnOnClickListener with a non-null listener replaces the
		// default finish behaviour.
		ViewUtils.setOnClickListener(this,
				R.id.banner_Base_activity_head_return_view,
				getReturnOnClickListener() != null ? getReturnOnClickListener()
						: new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								activity.finish();
							}
						});

		View headLayout = ViewUtils.find(BannerBaseActivity.this,
				R.id.banner_base_head_layout);
		OtherUtils.setTitleStatus(BannerBaseActivity.this, headLayout,
				ConvertUtils.dp2px(activity, 48.0F));
	}

	/**
	 * 设定顶部返回箭头点击事件,设定为null用系统默认
	 */
	protected View.OnClickListener getReturnOnClickListener() {
		return null;
	}

	public void setColumnText(String title) {
		TextView tv = (TextView) ViewUtils.find(this,
				R.id.banner_Base_activity_head_title_tv);
		ViewUtils.setTextData(tv, title);
	}

	public void setColumnText(int titleID) {
		setColumnText(getString(titleID));
	}

	public void setBannerbackgroupColor(int resColor) {
		View view = ViewUtils.find(this,
				R.id.banner_Base_activity_head_layout);
		ViewUtils.setBackgroundColorRes(view, resColor);
	}

	public void setBaseContextView(int res_layout) {
		FrameLayout contentView = (FrameLayout) ViewUtils.find(this,
				R.id.banner_Base_activity_content_layout);
		// Inflating with a null parent drops the layout root's own params; the MATCH_PARENT params
		// below make it fill the frame.
		View view = getLayoutInflater().inflate(res_layout, null);
		FrameLayout.LayoutParams parames = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// addView appends, so calling either overload twice stacks both views in the frame.
		contentView.addView(view, parames);
	}

	public void setBaseContextView(View view) {
		FrameLayout contentView = (FrameLayout) ViewUtils.find(this,
				R.id.banner_Base_activity_content_layout);
		FrameLayout.LayoutParams parames = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		contentView.addView(view, parames);
	}

	public String getCusTilte() {
		TextView tv = (TextView) ViewUtils.find(this,
				R.id.banner_Base_activity_head_title_tv);
		// Reads the title back from the same header TextView that setColumnText writes.
		return tv.getText().toString();
	}

	public Activity getActivity() {
		return this;
	}
}
