/*
 * A footer row for CustomListView whose inner layout, inflated from custom_listview_footer, can be
 * resized, hidden, shown and given a status text. Its height changes go through setVisiableHeight,
 * which the list calls while dragging and from its settle-back animation, and the layout starts at
 * 96dp.
 */
package com.cc.meow.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cc.meow.R;
import com.cc.meow.manager.AppManager;
import com.cc.meow.utils.ConvertUtils;
import com.cc.meow.utils.ViewUtils;

/**
 * Wraps an inflated 96dp layout, shown from the start; hide() and show() switch it.
 */
public class CustomListViewFooter extends RelativeLayout {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;
	private RelativeLayout footerLayout;
	private TextView footerTitleTV;
	
	/**
	 * Half the app layout height from AppManager; for a 1600px layout this is 800.
	 */
	private int maxSildeHeight;

	public CustomListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public CustomListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public void finishView(String info){
		ViewUtils.setTextData(footerTitleTV, info);
	}
	
	
	/**
	 * 设置footer layout这个view的高度

	 */
	public void setVisiableHeight(int height) {		
		// A request above the cap is ignored and the old height stays, while a negative one is
		// clamped to zero.
		if (height > maxSildeHeight) {
			return;
		}
		if(height < 0){
			height = 0;
		}
		
		LayoutParams lp = (LayoutParams)footerLayout.getLayoutParams();
		if(lp!=null){
			lp.height = height;
		}
		footerLayout.setLayoutParams(lp);
	}

	/**
	 * 获得footer layout这个view的高度

	 */
	public int getVisiableHeight() {
		// Reports the inner layout's height from its last layout pass, so it lags a fresh
		// setVisiableHeight until the next layout.
		return footerLayout.getHeight();
	}

	public void hide() {		
		footerLayout.setVisibility(View.GONE);
	}

	public void show() {		
		footerLayout.setVisibility(View.VISIBLE);
	}

	private void initView(Context context) {
		footerLayout = (RelativeLayout) ViewUtils.getLayout(context, R.layout.custom_listview_footer);
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(context, 96));
		footerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		footerLayout.setLayoutParams(params);
		footerTitleTV = (TextView)ViewUtils.find(footerLayout, R.id.listview_footer_loading_info_tv);
		maxSildeHeight = AppManager.getInstance().getWindowSizeEntity().getLayoutHeight() / 2;
		addView(footerLayout);
	}

}
