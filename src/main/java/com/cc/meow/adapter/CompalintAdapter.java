/*
 * Grid adapter that shows one round avatar per selected complaint target. Each row reuses or
 * inflates item_boymyyuezhong_detail and loads the entity's imagehead into its CircleImageView.
 * The list is read live, so after the caller changes it, notifyDataSetChanged must run for the
 * grid to match.
 */
package com.cc.meow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cc.meow.R;
import com.cc.meow.entity.ChooseComplaintEntiy;
import com.cc.meow.manager.ImageManager;
import com.cc.meow.widget.circleview.CircleImageView;

import java.util.List;

/**
 * 投诉对象九宫格：选中的投诉对象头像
 */
public class CompalintAdapter extends BaseAdapter {
	private Context context;
	private List<ChooseComplaintEntiy> list;

	public CompalintAdapter(Context context, List<ChooseComplaintEntiy> list) {
		this.context = context;
		this.list = list;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_boymyyuezhong_detail, parent, false);
		}
		CircleImageView hander = (CircleImageView) convertView.findViewById(R.id.user_hander);
		// The image is reloaded on every bind because a recycled row still holds the previous
		// target's picture.
		ImageManager.getInstance().setNetImage(R.drawable.vip_details_feng_mian_po_tu, hander,
				list.get(position).getImagehead());
		return convertView;
	}
}
