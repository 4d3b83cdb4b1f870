/*
 * Holds three sections, for tags, rating and album, inflated from one layout and bound by id.
 * initData passes the member entity to the tags and rating sections, while the album section loads
 * on its own through flushXiangce and nextPageXiangce. changeUI shows one section and hides the
 * other two.
 */
package com.cc.meow.view.data;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.cc.meow.R;
import com.cc.meow.entity.HuiYuanEntity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MiaoContentLayout extends RelativeLayout {
	/**
	 * These fields are null until ViewUtils.inject runs in initView.
	 */
	@ViewInject(R.id.tags_listdata_layout)
	TagsListDataLayout tagsLayout;
	@ViewInject(R.id.pingjia_data_layout)
	PingFenDataLayout pingFenLayout;
	@ViewInject(R.id.xiangce_data_layout)
	AlbumDataLayoutG xiangceLayout;

	public MiaoContentLayout(Context context) {
		super(context);
		initView(context);
	}
	public MiaoContentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	// 初始化子view
	private void initView(Context context) {
		inflate(context, R.layout.miao_content_main_layout, this);
		ViewUtils.inject(this);
	}
	public void initData(HuiYuanEntity entity) {
		tagsLayout.setHuiYuan(entity);
		pingFenLayout.initData(entity);
	}
	/**
	 * Resets the album section and reloads it from page 1.
	 */
	public void flushXiangce() {
		xiangceLayout.initData();
	}
	public void nextPageXiangce() {
		xiangceLayout.nextPage();
	}
	
	/**
	 * Type 0 shows tags, 1 shows the album and 2 shows the rating; any other value leaves every
	 * section's visibility unchanged.
	 */
	public void changeUI(int type) {
		switch (type) {
		case 0:
			com.cc.meow.utils.ViewUtils.setVisibility(View.VISIBLE, tagsLayout);
			com.cc.meow.utils.ViewUtils.setVisibility(View.GONE, pingFenLayout,xiangceLayout);
			break;
		case 1:
			com.cc.meow.utils.ViewUtils.setVisibility(View.VISIBLE, xiangceLayout);
			com.cc.meow.utils.ViewUtils.setVisibility(View.GONE, pingFenLayout,tagsLayout);
			break;
		case 2:
			com.cc.meow.utils.ViewUtils.setVisibility(View.VISIBLE, pingFenLayout);
			com.cc.meow.utils.ViewUtils.setVisibility(View.GONE, tagsLayout,xiangceLayout);
			break;

		default:
			break;
		}
	}

}
