/*
 * Shows a fixed table of seven level rows. Each row has a level icon, a progress bar, a headcount,
 * a percentage and a cash figure, taken from a map keyed by row position.
 */
package com.cc.meow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cc.meow.R;
import com.cc.meow.entity.ExtensionBen;

import java.util.Map;

public class ExtensionAdapter_bar extends BaseAdapter{
	
	/**
	 * Keys 0 to 6 are looked up by row position. A missing key shows a row of zeros.
	 */
	private Map<Integer, ExtensionBen> list;
	private Context context;
	
	public ExtensionAdapter_bar(Map<Integer, ExtensionBen> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	public int getCount() {
		// Always seven rows, one for each level icon from lv0 to lv6, whatever the map holds.
		return 7;
	}


	public Object getItem(int position) {
		// Returns null for a position with no map entry.
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		ProgressBar bar;
		ImageView img;
		LinearLayout line;
		TextView people, percent, user_number;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// 声明一个界面效果对象
		ViewHolder holder;
		// The holder is built on first inflate and stored as the view's tag, so recycled rows skip
		// the lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_extension, parent, false);
			holder.people = (TextView) convertView.findViewById(R.id.user_people);
			holder.percent = (TextView) convertView.findViewById(R.id.user_percent);
			holder.user_number = (TextView) convertView.findViewById(R.id.user_number);
			holder.bar = (ProgressBar) convertView.findViewById(R.id.user_bar);
			holder.img = (ImageView) convertView.findViewById(R.id.user_leve);
			holder.line = (LinearLayout) convertView.findViewById(R.id.user_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The row position alone chooses the level icon.
		if(position == 0){
			holder.img.setImageResource(R.drawable.lv0);
		}else if(position == 1){
			holder.img.setImageResource(R.drawable.lv1);
		}else if(position == 2){
			holder.img.setImageResource(R.drawable.lv2);
		}else if(position == 3){
			holder.img.setImageResource(R.drawable.lv3);
		}else if(position == 4){
			holder.img.setImageResource(R.drawable.lv4);
		}else if(position == 5){
			holder.img.setImageResource(R.drawable.lv5);
		}else if(position == 6){
			holder.img.setImageResource(R.drawable.lv6);
		}
		if(list.get(position) !=null){
			ExtensionBen ben = list.get(position);
			// The rate is scaled by 100 and truncated for the bar, while the text keeps the
			// decimal. For example, a rate of 0.5 gives progress 50 and the text "50.0%".
			holder.bar.setProgress((int)(ben.getDowncountrate()*100.0));
			holder.user_number.setText("+ "+ben.getVirtcash());
			holder.people.setText(ben.getDowncount()+"人");
			holder.percent.setText(ben.getDowncountrate()*100.0+"%");
		}else{
			// All four fields are reset, so a recycled view does not keep the values of its
			// previous row.
			holder.bar.setProgress(0);
			holder.user_number.setText("+ 0");
			holder.people.setText("0人");
			holder.percent.setText("0.0%");
		}
		return convertView;
	}
}
