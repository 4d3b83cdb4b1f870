/*
 * Generic list adapter that hands row binding to a holder. On first inflation the subclass's
 * holder is created and stored as the row's tag. Every later bind, fresh or recycled, calls update
 * with the item and the extra constructor arguments, and that array is empty when no extras are
 * passed.
 */
package com.cc.meow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cc.meow.adapter.holder.BaseViewHolder;

import java.util.List;

/**
 * 用 BaseViewHolder 绑定行的适配器基类：子类给出行布局和 holder，
 * 构造时的附加参数原样传给每次 holder.update
 */
public abstract class HolderDefAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> list;
	protected Object[] objects;

	public HolderDefAdapter(Context context, List<T> list, Object... objects) {
		this.context = context;
		this.list = list;
		this.objects = objects;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseViewHolder<T> holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(getLayoutRes(), parent, false);
			holder = getHolderView(convertView);
			convertView.setTag(holder);
		} else {
			// The cast relies on every row made here carrying the holder set above, so a tag set
			// elsewhere would throw ClassCastException.
			holder = (BaseViewHolder<T>) convertView.getTag();
		}
		holder.update(getItem(position), objects);
		return convertView;
	}

	/**
	 * @param layout getLayoutRes() 生成的行
	 */
	protected abstract BaseViewHolder<T> getHolderView(View layout);

	/**
	 * @return 行布局
	 */
	protected abstract int getLayoutRes();
}
