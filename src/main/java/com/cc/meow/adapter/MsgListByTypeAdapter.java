/*
 * Lists messages of one type in a CustomListView, fetched from utilApi/messageListByType.api with
 * the type as a query parameter and parsed as MsgListByTypeEntity. Each row shows only the entry's
 * creation time and content.
 */
package com.cc.meow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cc.meow.R;
import com.cc.meow.entity.MsgListByTypeEntity;
import com.cc.meow.view.listview.CustomListView;

public class MsgListByTypeAdapter extends
		AbstractListViewAdapter<MsgListByTypeEntity> {

	/**
	 * Fixed at construction and appended as-is to the query string, e.g. 3 gives
	 * "utilApi/messageListByType.api?type=3".
	 */
	private int type;

	public MsgListByTypeAdapter(Context c, CustomListView listview,int type) {
		super(c, listview);
		this.type = type;
	}

	@Override
	public View getDataView(int position, View convertView, ViewGroup parent) {
		holdView hoView;
		// A new row is inflated and its holdView stored as the tag, while a recycled row gets its
		// holdView back from the tag, so the findViewById lookups run once per row view.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_msg_list_by_type, null);
			hoView = new holdView(convertView);
			convertView.setTag(hoView);
		} else {
			hoView = (holdView) convertView.getTag();
		}
		final MsgListByTypeEntity msEntity = dataList.get(position);
		hoView.tx_context_time.setText(msEntity.getCreatetime());
		hoView.tx_context.setText(msEntity.getContent());

		return convertView;
	}

	/**
	 * Caches the two TextViews of one row so rebinding a recycled row skips the lookups.
	 */
	class holdView {
		private TextView tx_context_time;
		private TextView tx_context;

		public holdView(View parent) {
			tx_context_time = (TextView) parent
					.findViewById(R.id.tx_context_time);
			tx_context = (TextView) parent.findViewById(R.id.tx_context);

		}
	}

	@Override
	public String getDataUrl() {
		return "utilApi/messageListByType.api?type="+type;
	}

	@Override
	public Class<MsgListByTypeEntity> getDataClass() {
		return MsgListByTypeEntity.class;
	}

	@Override
	public String getNonedes() {
		return null;
	}




}
