/*
 * Lists meal-time choices as text rows and highlights the one at the stored selected index. The
 * caller sets the index and calls notifyDataSetChanged to redraw; the selection starts at 0, so
 * the first row is highlighted until another index is set.
 */
package com.cc.meow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cc.meow.R;
import com.cc.meow.entity.BasicsDataEntity;
import com.cc.meow.utils.ViewUtils;

import java.util.List;

/**
 *  用餐时间选择
 */
public class UseMealTimeSelectAdapter extends BaseAdapter {

	private Context context;	

	private List<BasicsDataEntity> list;
	
	private int sIndex;
	
	public  UseMealTimeSelectAdapter(Context context, List<BasicsDataEntity> list){
		this.context = context;
		this.list = list;
	}
	
	public void setSelectedIndex(int index){
		sIndex = index;
	}
	
	public int getSelectedIndex(){
		return sIndex;
	}
	
	@Override
	public int getCount() {
		// A null list is treated as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public BasicsDataEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored. The pink text and
		// background set for the selected row therefore never carry over to another row;
		// unselected rows keep the layout's default styling.
		View v = LayoutInflater.from(context).inflate(R.layout.yue_miao_select_text, null);
		TextView tv = ViewUtils.find(v, R.id.select_text_view);
		if (position == sIndex){
			tv.setText(list.get(position).getShowvalue());
			tv.setTextColor(context.getResources().getColor(R.color.pink_color));
			tv.setBackgroundResource(R.drawable.miao_txt_bg_r);
		}else
		  tv.setText(list.get(position).getShowvalue());
		return v;
	}

}
