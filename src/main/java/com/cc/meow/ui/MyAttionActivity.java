/*
 * Lists the members the user follows, using an AbstractListViewAdapter subclass shown in a
 * CustomListView. onCreate prepares the list's header and footer, registers the adapter both as
 * the list adapter and as the list's data callback, and then calls initData. initData shows a
 * loading layout, which the callback hides on completion or error. Each row shows the member's
 * avatar and name, plus an icon and label that tell a one-way follow from a mutual one. Its button
 * sends a follow add/cancel request and removes the member locally once the request succeeds.
 */
package com.cc.meow.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cc.meow.R;
import com.cc.meow.adapter.AbstractListViewAdapter;
import com.cc.meow.adapter.AbstractListViewAdapter.CallBack;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.entity.FansDateEntity;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.manager.ImageManager;
import com.cc.meow.view.LoadDataErrorLayout;
import com.cc.meow.view.listview.CustomListView;
import com.cc.meow.widget.circleview.CircleImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MyAttionActivity extends BannerBaseActivity implements OnItemClickListener{

	@ViewInject(R.id.listview)
	CustomListView listview;
	@ViewInject(R.id.loding_data_layout)
	LoadDataErrorLayout loding_data_layout;
	
	@ViewInject(R.id.listview_background)
	private RelativeLayout listview_background;
	private MyAttionAdapter mAdpater;
	/**
	 * Created with the activity, so Runnables posted by onError run on the activity's thread.
	 */
	private Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.net_common_listview);
		setColumnText("我的关注");
		ViewUtils.inject(this);
		// Header and footer views are set up before the adapter is attached.
		listview.initHeaderView();
		listview.initFooterView();
		mAdpater = new MyAttionAdapter(this, listview);
		listview.setAdapter(mAdpater);
		// The same adapter instance is both the list's adapter and its data callback.
		listview.setGetDataCallBack(mAdpater);
		listview.setOnItemClickListener(this);
		initdata();
	}
	private void initdata() {
		loding_data_layout.setVisibility(View.VISIBLE);
		mAdpater.initData(new CallBack() {
			@Override
			public void onError(final String msg) {
				// The toast and the visibility change are posted through handler so that they run
				// on the activity's thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
						loding_data_layout.setVisibility(View.GONE);
					}
				});
			}
			@Override
			public void complete(String result) {
				// On completion the loader is hidden directly, without going through handler.
				loding_data_layout.setVisibility(View.GONE);
			}
		});
	}
	@Override
	public Activity getActivity() {
		return this;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	
	private class MyAttionAdapter extends AbstractListViewAdapter<FansDateEntity>{
		public MyAttionAdapter(Context c, CustomListView listView) {
			super(c, listView);
		}
		@Override
		public String getDataUrl() {
			// The URL template's format argument is filled with 2.
			return String.format(GlobalURL.MIAO_GUAN_ZHU_FEN_SI_URL, 2);
		}
		@Override
		public Class<FansDateEntity> getDataClass() {
			return FansDateEntity.class;
		}
		@Override
		public String getNonedes() {
			return c.getResources().getString(R.string.none_des_guanzhu);
		}
		@Override
		public View getDataView(final int position, View convertView,ViewGroup parent) {
			// Rows are recycled: a new row inflates gz_item and stores its injected holder as the
			// view tag, and a recycled row reuses that holder.
			ViewHolder holder = null;
			if(convertView==null){
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gz_item, parent, false);
				holder = new ViewHolder();
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			//显示用户头像
			ImageManager.getInstance().setNetImage(R.drawable.vip_details_feng_mian_po_tu,holder.cv, dataList.get(position).getImagehead());
			//显示用户名称
			holder.name.setText(dataList.get(position).getNickname());
			//根据isconcern是否为0,展示不同的图标和描述
			if(dataList.get(position).getIsconcern() == 0){
				holder.heart.setImageResource(R.drawable.dr_heart1);
				holder.attion.setText("已关注");
			}else{
				holder.heart.setImageResource(R.drawable.twohearth);
				holder.attion.setText("相互关注");
			}
			holder.btnGz.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String type = "2";
					// member is taken when the button is clicked, using the position bound when
					// this row was drawn.
					final FansDateEntity member = dataList.get(position);
					// Fills the add/cancel URL template with the member's unionid and the type
					// "2".
					String url = String.format(GlobalURL.MIAO_GUAN_ZHU_ADD_CANCEL, dataList.get(position).getUnionid(),type);
					HttpManager.get(url, new BaseSimpleHttp(MyAttionActivity.this.getActivity(), true, false) {
						@Override
						public void onSuccess(String data) throws Exception {
							super.onSuccess(data);
							// Removing locally drops the member from the screen without reloading
							// the list; the member is removed, not the position, which may have moved.
							dataList.remove(member);
							mAdpater.notifyDataSetChanged();
						}
						@Override
						public void onFailure(String ermsg) {
							super.onFailure(ermsg);
						}
					});
				}
			});
			return convertView;
		}
	}
	/**
	 * Filled by ViewUtils.inject(holder, convertView) from the views inside each gz_item row.
	 */
	private class ViewHolder{
		@ViewInject(R.id.gz_item_face)
		CircleImageView cv;
		@ViewInject(R.id.gz_item_heart)
		ImageView heart;
		@ViewInject(R.id.gz_item_name)
		TextView name;
		@ViewInject(R.id.gz_item_attion)
		TextView attion;
		@ViewInject(R.id.btn_gz)
		View btnGz;
	}
}
