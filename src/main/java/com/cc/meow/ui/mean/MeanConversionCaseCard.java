/*
 * Lists the user's bound bank cards and opens the binding screen from the bound button. initdata
 * fetches the card list, replaces listdata and asks the adapter to redraw. It runs in onCreate and
 * again in onRestart, so a card added on the binding screen appears on return. The inner adapter
 * reads listdata directly and shows each card as its bank name, a space, then its account code.
 */
package com.cc.meow.ui.mean;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.R;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.entity.CardData;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.ui.BannerBaseActivity;
import com.cc.meow.utils.IntentUtils;
import com.cc.meow.view.listview.CustomListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class MeanConversionCaseCard extends BannerBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.cardlistview);
		setColumnText("银行卡管理");
		ViewUtils.inject(this);
		// The adapter is created just after this call and reads listdata itself, so a reply
		// handled before the adapter exists is still shown; the null check in the callback covers
		// that case.
		initdata();
		adapter = new Cardlistadapter(getLayoutInflater());
		listview.setAdapter(adapter);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 从绑卡页回来，重新取卡列表
		initdata();
	}

	private void initdata() {
		// The card array is taken from the reply's "data" field and parsed into CardData objects.
		HttpManager.get(String.format(GlobalURL.MEAN_BANKLIST, 1),
				new BaseSimpleHttp(getActivity(), true, true) {
					@Override
					public void onSuccess(String data) throws Exception {
						super.onSuccess(data);
						JSONObject json = JSONObject.parseObject(data);
						// listdata is replaced as a whole rather than merged, so each fetch shows
						// the server's current list.
						listdata=JSONObject.parseArray(json.getString("data"), CardData.class);
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
				});
	}

	@OnClick(R.id.bound)
	public void onbundclick(View v) {
		IntentUtils.goTo(getActivity(), MeanBoundBankCard.class);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	private Cardlistadapter adapter;
	
	@ViewInject(R.id.listviews)
	private CustomListView listview;

	@ViewInject(R.id.bound)
	private RelativeLayout bound;
	
	private List<CardData> listdata;

	/**
	 * A non-static inner class, so it reads the activity's listdata field each time it is asked
	 * for the count or a row.
	 */
	class Cardlistadapter extends BaseAdapter {
		private LayoutInflater miInflater;

		class Viewholder {

			@ViewInject(R.id.xianshicard)
			private TextView xianshi;
			@ViewInject(R.id.select)
			private LinearLayout select;
			@ViewInject(R.id.delete)
			private LinearLayout delete;
		}

		public Cardlistadapter(LayoutInflater c) {
			this.miInflater = c;
		}

		@Override
		public int getCount() {
			// 数据未加载时列表为空
			return listdata == null ? 0 : listdata.size();
		}

		@Override
		public Object getItem(int position) {
			return listdata.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh holder is made on every call, but it is replaced by the holder stored in the
			// tag when a recycled row is passed in.
			Viewholder holder = new Viewholder();
			if (convertView == null) {
				convertView = miInflater.inflate(R.layout.cardlistview_item, null);
				// Fills the holder's @ViewInject fields from views inside the inflated row, and
				// the tag lets later calls reuse them without lookups.
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder =(Viewholder) convertView.getTag();
			}
			CardData bankcard=listdata.get(position);

			holder.xianshi.setText(bankcard.getBankname()+" "+bankcard.getAccountcode());
			return convertView;

		}

	}

}
