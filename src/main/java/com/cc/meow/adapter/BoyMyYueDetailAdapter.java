/*
 * Binds a list of date entries to rows showing an avatar loaded over the network, a nickname and a
 * status label chosen from the entry's numeric status. getView reuses recycled rows through a
 * holder kept in the view tag, then hands the holder to initDataView, which resets and re-applies
 * the status text, color and customer-service bar. Rows in the waiting statuses share one click
 * listener that opens a dialog offering to place a phone call.
 */
package com.cc.meow.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cc.meow.R;
import com.cc.meow.entity.BoyMyYueDetailEntity;
import com.cc.meow.manager.ImageManager;
import com.cc.meow.utils.DialogUtils;
import com.cc.meow.widget.circleview.CircleImageView;

import java.util.List;

/**
 * 约会详情 adapter：头像、昵称和状态
 */
public class BoyMyYueDetailAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held as passed and read directly by getCount and getView, so it must not be null.
	 */
	private List<BoyMyYueDetailEntity> list;

	public BoyMyYueDetailAdapter(Context context, List<BoyMyYueDetailEntity> list) {
		this.context = context;
		this.list = list;

	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public BoyMyYueDetailEntity getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holdView hoView = null;
		// A fresh row is inflated and its views looked up once into a holder; a recycled row
		// reuses the holder stored in its tag, so lookups are not repeated per bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_boymyyue_detail, null);
			hoView = new holdView(convertView);
			convertView.setTag(hoView);
		} else {
			hoView = (holdView) convertView.getTag();
		}
		BoyMyYueDetailEntity entity = list.get(position);
		ImageManager.getInstance().setNetImage(hoView.user_hander, entity.getImagehead());
		hoView.tv_username.setText(entity.getNickname());
		initDataView(hoView, entity.getStatus());
		return convertView;
	}

	class holdView {
		private CircleImageView user_hander;
		private TextView tv_username, tv_message;
		private RelativeLayout relayout_kefu;

		public holdView(View parent) {
			this.user_hander = (CircleImageView) parent.findViewById(R.id.user_hander);
			this.tv_username = (TextView) parent.findViewById(R.id.tv_username);
			this.tv_message = (TextView) parent.findViewById(R.id.tv_message);
			this.relayout_kefu = (RelativeLayout) parent.findViewById(R.id.relayout_kefu);

		}
	}

	/**
	 * Maps the status code onto the message text and color and decides whether the bar shows; for
	 * example status 180 gives the "已撤销" label in the second color with the bar hidden.
	 */
	private void initDataView(holdView hoView, int status) {

		// Status codes run from 110 to 190 in steps of 10. Any other value matches no case and
		// leaves the message text and color as they were. Only 120, 130 and 140 show the
		// customer-service bar and attach the call listener; a recycled row loses both first.
		hoView.relayout_kefu.setVisibility(View.GONE);
		hoView.relayout_kefu.setOnClickListener(null);
		switch (status) {
		case 110:
			hoView.tv_message.setText("邀约中");
			hoView.tv_message.setTextColor(0xffff6490);
			break;
		case 120:
			hoView.relayout_kefu.setVisibility(View.VISIBLE);
			hoView.tv_message.setText("待赴约");
			hoView.tv_message.setTextColor(0xffff6490);
			hoView.relayout_kefu.setOnClickListener(callListener);
			break;
		case 130:
			hoView.relayout_kefu.setVisibility(View.VISIBLE);
			hoView.tv_message.setText("待签到");
			hoView.tv_message.setTextColor(0xffff6490);
			hoView.relayout_kefu.setOnClickListener(callListener);
			break;
		case 140:
			hoView.relayout_kefu.setVisibility(View.VISIBLE);
			hoView.tv_message.setText("待扫码");
			hoView.tv_message.setTextColor(0xffff6490);
			hoView.relayout_kefu.setOnClickListener(callListener);
			break;
		case 150:
			hoView.tv_message.setText("投诉中");
			hoView.tv_message.setTextColor(0xffff6490);
			break;
		case 160:
			hoView.tv_message.setText("待评价");
			hoView.tv_message.setTextColor(0xffff6490);
			break;
		case 170:
			hoView.tv_message.setText("已完成");
			hoView.tv_message.setTextColor(0xffff6490);
			break;
		case 180:
			hoView.tv_message.setText("已撤销");
			hoView.tv_message.setTextColor(0xff868686);
			break;
		case 190:
			hoView.tv_message.setText("失败");
			hoView.tv_message.setTextColor(0xff868686);
			break;
		}

	}

	/**
	 * One listener instance shared by every row in the waiting statuses; it ignores which row was
	 * tapped, so each row opens the same dialog and dials the same fixed number.
	 */
	private View.OnClickListener callListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			DialogUtils.showDialog(context, "4001234567", null, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_CALL places the call at once rather than opening the dialer, and on
					// Android it needs the CALL_PHONE permission or startActivity throws a
					// SecurityException.
					Intent intent = new Intent(Intent.ACTION_CALL);
					Uri data = Uri.parse("tel:" + "4001234567");
					intent.setData(data);
					context.startActivity(intent);
				}
			}, "呼叫", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogUtils.closeDialog();
				}
			}, "取消");
		}
	};

}
