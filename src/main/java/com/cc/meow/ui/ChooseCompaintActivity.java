/*
 * Lets the user choose whom to complain about within one tryst, passed in as the "help2Entity"
 * extra. onCreate fills a header with the tryst's name, time and status, then fetches the tryst's
 * related users (type=30) into list. The adapter receives list, intentlist and the count view.
 * intentlist is shared by reference, so whatever it holds when Next is tapped is forwarded with
 * help2Entity to AddTrystComplaintActivity. If it is empty, a toast is shown instead.
 */
package com.cc.meow.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.R;
import com.cc.meow.adapter.ChooseComplaintAdpater;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.entity.ChooseComplaintEntiy;
import com.cc.meow.entity.Help2Entity;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.ui.mean.AddTrystComplaintActivity;
import com.cc.meow.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ChooseCompaintActivity extends BannerBaseActivity {
	@ViewInject(R.id.choose_listview)
	ListView choose_listview;
	@ViewInject(R.id.choose_next)
	TextView choose_next;

	@ViewInject(R.id.choose_flag)
	ImageView choose_flag;
	@ViewInject(R.id.choose_username)
	TextView choose_username;
	@ViewInject(R.id.choose_usertime)
	TextView choose_usertime;
	@ViewInject(R.id.choose_zhuangtai)
	TextView choose_zhuangtai;
	@ViewInject(R.id.choose_numberpeople)
	TextView choose_numberpeople;
	@ViewInject(R.id.choose_hander)
	private View choose_hander;
	@ViewInject(R.id.choose_activity)
	private ViewGroup choose_activity;
	private ChooseComplaintAdpater adapter;
	private List<ChooseComplaintEntiy> list;
	/**
	 * Declared as ArrayList because putParcelableArrayListExtra requires one.
	 */
	private ArrayList<ChooseComplaintEntiy> intentlist;
	private Help2Entity help2Entity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.activity_choosecomplaint);
		this.setColumnText("选择投诉对象");
		// Runs after setBaseContextView, because the injected views live in that layout.
		ViewUtils.inject(this);
		intentlist = new ArrayList<>();
		list = new ArrayList<>();
		// Required: setDatatHander and getDataList both dereference it without a null check.
		help2Entity = (Help2Entity) getIntent().getSerializableExtra(
				"help2Entity");
		setDatatHander();
		adapter = new ChooseComplaintAdpater(this, list, intentlist,
				choose_numberpeople);
		// The header view is declared in the layout, so it is detached from its parent first,
		// because a view can have only one parent. It then gets AbsListView params copied from its
		// old size, since ListView needs those for a header. Finally it is added as a header so it
		// scrolls with the rows.
		choose_activity.removeView(choose_hander);
		choose_hander.setLayoutParams(new AbsListView.LayoutParams(choose_hander
				.getLayoutParams()));
		choose_listview.addHeaderView(choose_hander);
		// addHeaderView is called before setAdapter.
		choose_listview.setAdapter(adapter);

		getDataList();

		choose_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("tag", intentlist.size() + "");
				if (intentlist.size() > 0) {
					Intent intent = new Intent();
					intent.setClass(ChooseCompaintActivity.this,
							AddTrystComplaintActivity.class);
					intent.putExtra("help2Entity", help2Entity);
					intent.putParcelableArrayListExtra("intentlist", intentlist);
					startActivity(intent);
				}else{
					ToastUtil.showInfo(ChooseCompaintActivity.this, "暂无数据");
				}

			}
		});
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	/**
	 * 顶部头数据
	 */
	private void setDatatHander() {
		choose_username.setText(help2Entity.getRestaurantname());
		choose_usertime.setText(help2Entity.getMealtime());
		// Each status code picks an icon and a label. For example, 140 gives mydata_04 and "待扫码",
		// while 180 and 190 share mydata_08. Any other code leaves the icon and label as the
		// layout defines them.
		if (help2Entity.getStatus() == 110) {
			choose_flag.setImageResource(R.drawable.mydata_01);
			choose_zhuangtai.setText("邀约中");
		} else if (help2Entity.getStatus() == 120) {
			choose_flag.setImageResource(R.drawable.mydata_02);
			choose_zhuangtai.setText("待赴约");
		} else if (help2Entity.getStatus() == 130) {
			choose_flag.setImageResource(R.drawable.mydata_03);
			choose_zhuangtai.setText("待签到");
		} else if (help2Entity.getStatus() == 140) {
			choose_flag.setImageResource(R.drawable.mydata_04);
			choose_zhuangtai.setText("待扫码");
		} else if (help2Entity.getStatus() == 150) {
			choose_flag.setImageResource(R.drawable.mydata_07);
			choose_zhuangtai.setText("投诉中");
		} else if (help2Entity.getStatus() == 160) {
			choose_flag.setImageResource(R.drawable.mydata_05);
			choose_zhuangtai.setText("待评价");
		} else if (help2Entity.getStatus() == 170) {
			choose_flag.setImageResource(R.drawable.mydata_06);
			choose_zhuangtai.setText("已完成");
		} else if (help2Entity.getStatus() == 180) {
			choose_flag.setImageResource(R.drawable.mydata_08);
			choose_zhuangtai.setText("已撤销");
		} else if (help2Entity.getStatus() == 190) {
			choose_flag.setImageResource(R.drawable.mydata_08);
			choose_zhuangtai.setText("失败");
		}
	}

	/**
	 * 获取数据
	 */
	private void getDataList() {
		String trystid = help2Entity.getTrystid();
		// Only page 1 is requested, and trystid is concatenated into the query as is.
		String url = "trystApi/trystRelList.api?trystid=" + trystid
				+ "&type=30&pagenum=1";
		HttpManager.get(url, new BaseSimpleHttp(this, true, false) {
			@Override
			public void onSuccess(String data) throws Exception {
				super.onSuccess(data);

				JSONObject obj = JSONObject.parseObject(data);
				List<ChooseComplaintEntiy> tList = JSONObject.parseArray(
						obj.getString("data"), ChooseComplaintEntiy.class);
				// Appends without clearing, so each call adds to the rows already shown.
				list.addAll(tList);
				adapter.notifyDataSetChanged();
			}
		});
	}

}
