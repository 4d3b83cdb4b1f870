/*
 * Extends the square thumbnail grid for a member's profile. The parent draws the image cells. In
 * mode 1, one extra cell after the last image shows a placeholder icon and opens
 * MemberInfoAlbumActivity with the member's uid. The extra cell has its own view type, so it is
 * set up once when inflated and is only ever recycled back into that same position.
 */
package com.cc.meow.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cc.meow.R;
import com.cc.meow.entity.ImageEntity;
import com.cc.meow.manager.AppManager;
import com.cc.meow.ui.MemberInfoAlbumActivity;

import java.util.List;

/**
 * 会员资料页的相册格子。mode 1：相册还有更多图片，最后加一格"更多"，点开该会员的相册；
 * mode 2：只显示给出的图片。
 */
public class BeinfoImgAdapter extends BeinfoAlbumImgAdapter {

	private String uid;
	private int mode;

	public BeinfoImgAdapter(Context context, List<ImageEntity> list, String uid, int mode) {
		// A quarter of the window, less 10 px for the spacing, e.g. 1080 px gives 260 px.
		super(context, list, AppManager.getInstance().getWindowSizeEntity().getWidth() / 4 - 10);
		this.uid = uid;
		this.mode = mode;
	}

	@Override
	public int getCount() {
		// Any mode other than 1 shows exactly list.size() cells, for example 3 images give 4 cells
		// in mode 1 and 3 cells otherwise.
		return mode == 1 ? list.size() + 1 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// The extra cell has no entity behind it, so it yields null.
		return position < list.size() ? list.get(position) : null;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 1 marks the extra cell, so the list never hands an image cell's convertView to it,
		// or its view to an image position.
		return position < list.size() ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position < list.size()) {
			return super.getView(position, convertView, parent);
		}
		// "更多"：这一格自己处理点击，不走列表的图片浏览
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.altum_gridview_photo_item, parent, false);
			ImageView img = (ImageView) convertView.findViewById(R.id.img_album_phone);
			ViewGroup.LayoutParams lp = img.getLayoutParams();
			lp.width = itemWidth;
			lp.height = itemWidth;
			img.setLayoutParams(lp);
			img.setImageResource(R.drawable.diandian);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, MemberInfoAlbumActivity.class);
					intent.putExtra("uid", uid);
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}
}
