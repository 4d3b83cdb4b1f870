/*
 * A pull-to-refresh header with an arrow, a progress bar, hint text and an update-time line,
 * driven through three states by CustomListView. setState swaps the arrow and spinner and plays
 * the arrow rotation on each transition, and the list reads getState at release to decide whether
 * to refresh. setVisiableHeight resizes the inner content layout up to half the app layout height,
 * while getVisiableHeight measures the whole header.
 */
package com.cc.meow.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cc.meow.R;
import com.cc.meow.manager.AppManager;
import com.cc.meow.utils.ConvertUtils;
import com.cc.meow.utils.ViewUtils;

public class CustomListViewHeader extends RelativeLayout {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;

	/**
	 * setState compares the new state with this before overwriting it, so the transition
	 * animations depend on it.
	 */
	private int mState = STATE_NORMAL;
	private ImageView mArrowImageView;
	private ProgressBar mProgressBar;
	private TextView mHintTextView;//刷新提示文本
	private TextView timeTV;
	private RelativeLayout headLayout;
	
	/**
	 * Cap for setVisiableHeight: half the app layout height from AppManager.
	 */
	private int maxSildeHeight;
	

	/**
	 * The up rotation turns the arrow from 0 to -180 degrees on entering READY, and the down
	 * rotation turns it back on returning to NORMAL; fillAfter keeps the end angle.
	 */
	private Animation mRotateUpAnim;
	private Animation mRotateDownAnim;
	private final int ROTATE_ANIM_DURATION = 180;

	public CustomListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public CustomListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.custom_listview_header, this);
		headLayout = (RelativeLayout)ViewUtils.find(this, R.id.listview_head_content_layout);
		headLayout.setGravity(Gravity.CENTER);		
		mArrowImageView = (ImageView)ViewUtils.find(this, R.id.listview_head_refresh_image_iv);
		mHintTextView = (TextView)ViewUtils.find(this, R.id.listview_head_refresh_info_tv);
		mProgressBar = (ProgressBar) ViewUtils.find(this, R.id.listview_head_refresh_progressbar);

		mRotateUpAnim = new RotateAnimation(0.0f, -180.0f,Animation.RELATIVE_TO_SELF, 
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
		mRotateUpAnim.setFillAfter(true);
		mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f,Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
		mRotateDownAnim.setFillAfter(true);
		
		maxSildeHeight = AppManager.getInstance().getWindowSizeEntity().getLayoutHeight() / 2;		
		timeTV = (TextView)ViewUtils.find(this, R.id.listview_head_time_tv);
	}
	
	public void setTimeInfo(long time){
		// The formatted time is filled into a string resource template.
		ViewUtils.setTextData(timeTV, R.string.custom_listview_head_update_time_info, ConvertUtils.getTimeString(time));
	}
	
	public void finishView(String title){
		// Shows a different arrow drawable; a later setState to a non-refreshing state restores
		// refresh_arrow.
		mProgressBar.setVisibility(View.GONE);
		mArrowImageView.setImageResource(R.drawable.listview_head_right_icon);
		mArrowImageView.setVisibility(View.VISIBLE);
		mHintTextView.setText(title);
	}

	public int getState() {
		return mState;
	}

	public void setState(int state) {
		// Repeating the current state does nothing, so repeated drag updates do not restart the
		// animations.
		if (state == mState) return ;
		// REFRESHING hides the arrow and shows the spinner; the other states do the opposite.
		if(state == STATE_REFRESHING){
			mArrowImageView.clearAnimation();
			mArrowImageView.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
		}else{
			mArrowImageView.setVisibility(View.VISIBLE);
			mArrowImageView.setImageResource(R.drawable.refresh_arrow);
			mProgressBar.setVisibility(View.INVISIBLE);
		}
		
		switch(state){
		case STATE_NORMAL:				
			// From READY the arrow rotates back down; from REFRESHING its rotation is simply
			// cleared.
			if (mState == STATE_READY) {
				mArrowImageView.startAnimation(mRotateDownAnim);
			}
			if (mState == STATE_REFRESHING) {
				mArrowImageView.clearAnimation();
			}
			mHintTextView.setText(R.string.custom_listview_head_normal_info);
			break;
		case STATE_READY:
			if (mState != STATE_READY) {
				
				mArrowImageView.clearAnimation();
				mArrowImageView.startAnimation(mRotateUpAnim);
				mHintTextView.setText(R.string.custom_listview_head_ready_info);				
			}
			break;
		case STATE_REFRESHING:
			mHintTextView.setText(R.string.custom_listview_head_runing_refresh_info);
			break;
			default:
				break;
		}
		
		// Stored last so the switch above can compare against the previous state.
		mState = state;
	}
	

	public void setVisiableHeight(int height) {
		// Negative heights become zero; a height above the cap is ignored and the current height
		// stays.
		if (height < 0){
		  height = 0;
		}	
		
		if(height > maxSildeHeight) return;
		
		LayoutParams lp = (LayoutParams)headLayout.getLayoutParams();
		if(lp!=null){
			lp.height = height;
		}
		headLayout.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// Measures this whole header view after layout, not the inner layout that
		// setVisiableHeight resizes.
		return getHeight();
	}

	public void setRefreshSuccess() {
		 // Only the hint text changes; CustomListView then collapses the header.
		 mHintTextView.setText(R.string.custom_listview_head_info_ok);
	}

	public void setRefreshError() {
		mHintTextView.setText(R.string.custom_listview_head_info_error);
	}	
}
