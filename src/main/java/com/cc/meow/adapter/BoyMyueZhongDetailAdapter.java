/*
 * Fills a set of avatar cells for a date's participants, with how many cells appear and what they
 * show depending on the type string passed in. For type "20" every entry is shown and the extra
 * img_tianjia icon is made visible; for any other type, including null, at most four slots appear
 * and the fourth becomes an ellipsis image when more entries exist.
 */
package com.cc.meow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cc.meow.R;
import com.cc.meow.entity.BoyMyYueDetailEntity;
import com.cc.meow.manager.ImageManager;
import com.cc.meow.widget.circleview.CircleImageView;

import java.util.List;

public class BoyMyueZhongDetailAdapter extends BaseAdapter {
	private Context context;
	private List<BoyMyYueDetailEntity> list;
	private String type;

	public BoyMyueZhongDetailAdapter(Context context, List<BoyMyYueDetailEntity> list, String type) {
		this.context = context;
		this.list = list;
		this.type = type;
	}

	@Override
	public int getCount() {
		// Other than type "20", at most four slots: three avatars and the ellipsis.
		return !"20".equals(type) && list.size() > 4 ? 4 : this.list.size();
	}

	@Override
	public BoyMyYueDetailEntity getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holdView hoView = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_boymyyuezhong_detail, null);
			hoView = new holdView(convertView);
			convertView.setTag(hoView);
		} else {
			hoView = (holdView) convertView.getTag();
		}
		BoyMyYueDetailEntity entity = list.get(position);
		// Constant-first equals keeps a null type from throwing and sends it to the other branch.
		if ("20".equals(type)) {
			hoView.img_tianjia.setVisibility(View.VISIBLE);
			ImageManager.getInstance().setNetImage(hoView.user_hander, entity.getImagehead());
		} else {
			// more than four entries: the fourth slot shows an ellipsis image
			if (list.size() > 4) {
				// With six entries and type "10", getCount returns 4, so positions 0 to 2 load
				// avatars and position 3 shows the diandian drawable instead of entry 3's picture.
				if (position == 3) {
					hoView.user_hander.setImageResource(R.drawable.diandian);
				} else {
					ImageManager.getInstance().setNetImage(hoView.user_hander, entity.getImagehead());

				}
			}else{
				ImageManager.getInstance().setNetImage(hoView.user_hander, entity.getImagehead());

			}
		}

		return convertView;
	}

	class holdView {
		private CircleImageView user_hander;
		private ImageView img_tianjia;

		public holdView(View parent) {
			this.user_hander = (CircleImageView) parent.findViewById(R.id.user_hander);
			this.img_tianjia = (ImageView) parent.findViewById(R.id.img_tianjia);
		}
	}
}
