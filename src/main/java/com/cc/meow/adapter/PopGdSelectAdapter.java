/*
 * Base for the filter popups: each row shows an EXtensionGdBen's name, and the row whose position
 * equals getSelectedIndex() gets the pink text and the selected background. Subclasses only say
 * where the selected index lives. It is read for every row drawn, so changing it and calling
 * notifyDataSetChanged moves the highlight.
 */
package com.cc.meow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cc.meow.R;
import com.cc.meow.entity.EXtensionGdBen;

import java.util.List;

/**
 * 弹出筛选框里的选项（名称），选中的一项高亮。子类给出选中的位置。
 */
public abstract class PopGdSelectAdapter extends BaseAdapter {

	private List<EXtensionGdBen> list;
	private Context context;

	public PopGdSelectAdapter(List<EXtensionGdBen> list, Context context) {
		this.list = list;
		this.context = context;
	}

	/**
	 * @return 当前选中的位置
	 */
	protected abstract int getSelectedIndex();

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public EXtensionGdBen getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 每次重新生成，未选中的项保持布局的默认样式
		View v = LayoutInflater.from(context).inflate(R.layout.yue_miao_select_text, null);
		TextView tv = (TextView) v.findViewById(R.id.select_text_view);
		tv.setText(list.get(position).getName());
		// A selected index of -1, or one past the end, matches no row, so nothing is highlighted.
		if (position == getSelectedIndex()) {
			tv.setTextColor(context.getResources().getColor(R.color.pink_color));
			tv.setBackgroundResource(R.drawable.miao_txt_bg_r);
		}
		return v;
	}
}
