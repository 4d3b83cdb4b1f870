/*
 * Grid adapter that shows each ImageEntity's atturl as a square thumbnail whose side is itemWidth
 * pixels. Rows are recycled through convertView, and every bind resets the image size and points
 * the cell at the current item's URL. Subclasses call this getView for their image cells and draw
 * their own extra cells.
 */
package com.cc.meow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cc.meow.R;
import com.cc.meow.entity.ImageEntity;
import com.cc.meow.manager.ImageManager;

import java.util.List;

/**
 * 相册缩略图格子：正方形，边长由调用方给出
 */
public class BeinfoAlbumImgAdapter extends BaseAdapter {

	protected Context context;
	protected List<ImageEntity> list;
	/** 格子边长(px) */
	protected int itemWidth;

	public BeinfoAlbumImgAdapter(Context context, List<ImageEntity> list, int itemWidth) {
		this.context = context;
		this.list = list;
		this.itemWidth = itemWidth;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.altum_gridview_photo_item, parent, false);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.img_album_phone);
		// Width and height are both set to itemWidth, for example 260 px each, so the cell stays
		// square whatever the layout file says.
		ViewGroup.LayoutParams lp = img.getLayoutParams();
		lp.width = itemWidth;
		lp.height = itemWidth;
		img.setLayoutParams(lp);
		ImageManager.getInstance().setNetImage(R.drawable.vip_details_feng_mian_po_tu, img,
				list.get(position).getAtturl());
		return convertView;
	}
}
