/*
 * Grid adapter for the exchange options. Each cell shows the amount (showvalue followed by 元) and
 * its cost (storevalue followed by 魅力值), and the cell at index WithdrawActivity.flage is drawn as
 * selected. A ViewHolder kept in the row's tag saves repeated findViewById calls on recycled
 * cells.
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
import com.cc.meow.ui.mean.WithdrawActivity;

import java.util.List;

/**
 * 兑换项目格子：showvalue 为兑换的金额，storevalue 为消耗的魅力值。
 * 选中的一项（WithdrawActivity.flage）高亮。
 */
public class WithdrawAdpater extends BaseAdapter {

	private Context context;
	private List<BasicsDataEntity> list;

	public WithdrawAdpater(Context context, List<BasicsDataEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_withdraw, viewGroup, false);
			holder.monery = (TextView) convertView.findViewById(R.id.item_withdraw_monery);
			holder.food = (TextView) convertView.findViewById(R.id.item_withdraw_food);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BasicsDataEntity data = list.get(i);
		holder.monery.setText(data.getShowvalue() + "元");
		holder.food.setText(data.getStorevalue() + "魅力值");
		// 选中的格子用粉色边框和文字
		int color;
		// Both branches set the background and the color because a recycled cell may still carry
		// the selected style. For example, with flage 2 only cell 2 turns pink, and the former
		// selection is reset.
		if (i == WithdrawActivity.flage) {
			convertView.setBackgroundResource(R.drawable.miao_txt_bg_r);
			color = context.getResources().getColor(R.color.pink_color);
		} else {
			convertView.setBackgroundResource(R.drawable.miao_txt_bg);
			color = context.getResources().getColor(R.color.register_input_color);
		}
		holder.monery.setTextColor(color);
		holder.food.setTextColor(color);
		return convertView;
	}

	/**
	 * Holds the two text views, found once per inflated row.
	 */
	class ViewHolder {
		TextView monery, food;
	}
}
