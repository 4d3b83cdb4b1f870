/*
 * Shows the user's bank cards fetched from the server and opens MeanBoundBankCard to add one,
 * provided the user has a non-empty real name. Other screens can ask for a reload by posting a
 * message with an int "mark" to the static ManageMentCardHandler. onResume reloads only when that
 * mark is 1, and onStop resets it to -1. So a mark posted after this screen stops and before it
 * resumes triggers one refresh, while one posted earlier is overwritten by onStop.
 */
package com.cc.meow.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.R;
import com.cc.meow.adapter.BankCardMangermentAdpater;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.entity.CardData;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.ui.mean.MeanBoundBankCard;
import com.cc.meow.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡管理
 */
public class BankCardManagementActivity extends BannerBaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.bankcard_lv)
	ListView list;
	@ViewInject(R.id.add_bankcard)
	TextView add_bankcard;
	private BankCardMangermentAdpater adapter;
	private ArrayList<CardData> aarrylist;
	/**
	 * -1 means no refresh is pending, and only 1 makes onResume reload.
	 */
	private int mark = -1;
	/**
	 * Static so other screens can post to it without holding this instance; each onCreate replaces
	 * it with a new handler.
	 */
	public static ManageMentHander ManageMentCardHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before ViewUtils.inject, because the @ViewInject views live in this inflated
		// layout.
		setBaseContextView(R.layout.activity_bankcardmanagement);
		ViewUtils.inject(this);
		ManageMentCardHandler = new ManageMentHander();
		setColumnText("银行卡管理");

		aarrylist = new ArrayList<CardData>();
		// The adapter keeps this same list instance, so getData edits it in place instead of
		// reassigning it.
		adapter = new BankCardMangermentAdpater(this, aarrylist);
		list.setAdapter(adapter);
		add_bankcard.setOnClickListener(this);
		getData();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	private void getData() {
		String url = "bankCardApi/list.api?pagenum=1";
		HttpManager.get(url, new BaseSimpleHttp(this, true, false) {
			@Override
			public void onSuccess(String data) throws Exception {
				super.onSuccess(data);
				// The response is an object whose "data" field holds a JSON array of cards; only
				// page 1 is requested.
				JSONObject obj = JSONObject.parseObject(data);

				List<CardData> tList = JSONObject.parseArray(
						obj.getString("data"), CardData.class);

				// Clearing first makes a reload replace the shown cards instead of appending
				// duplicates.
				aarrylist.clear();
				aarrylist.addAll(tList);
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intentcard;
		switch (v.getId()) {
		case R.id.add_bankcard:
			if (MeowApplication.userEntity.getName().equals("")) {
				ToastUtil.showInfo(BankCardManagementActivity.this, getResources()
						.getString(R.string.z_duihuan_reallname));
			} else {
				intentcard = new Intent(BankCardManagementActivity.this,
						MeanBoundBankCard.class);
				startActivity(intentcard);
			}
			break;
		}
	}

	public class ManageMentHander extends Handler {
		public ManageMentHander() {
		}

		public ManageMentHander(Looper looper) {
			super(looper);
		}

		// 接收刷新标记
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Bundle.getInt returns 0 for a missing key, which does not trigger a refresh.
			mark = msg.getData().getInt("mark");

		}
	}

	@Override
	protected void onResume() {

		// For example, mark 1 from the binding screen refetches the list; 0 or -1 leaves it as it
		// is.
		if (mark == 1) {
			getData();
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		mark = -1;
		super.onStop();
	}
}
