/*
 * A full-size container that inflates net_listview into itself. Only the AttributeSet constructor
 * does this; the single-argument constructor leaves the layout empty.
 */
package com.cc.meow.view.data;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cc.meow.R;
import com.lidroid.xutils.ViewUtils;

public class MiaoContentPagerLayout extends RelativeLayout {
	public MiaoContentPagerLayout(Context context) {
		super(context);
	}

	public MiaoContentPagerLayout(Context context,AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void init(Context context){
		setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		inflate(context, R.layout.net_listview, this);
		ViewUtils.inject(this);
	}

}
