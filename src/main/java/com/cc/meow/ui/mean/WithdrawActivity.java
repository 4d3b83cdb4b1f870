/*
 * Lets the user exchange balance (cashbalance) for a cash amount paid to a bank card. getData
 * loads the card list and shows either the first card or the add-card entry. The exchange options
 * are the local database rows with code "dui_huan_xiang_mu", shown in a grid. Picking an item
 * records its storevalue as the cost and its showvalue as the amount, and enables confirm only
 * when the balance covers the cost. Confirm then checks for a real name, the balance and a card id
 * before Exchange sends the request. Through the static CardHandler, a card change sets mark, and
 * onResume reloads cards when mark is 1.
 */
package com.cc.meow.ui.mean;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.R;
import com.cc.meow.adapter.WithdrawAdpater;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.entity.BasicsDataEntity;
import com.cc.meow.entity.CardData;
import com.cc.meow.manager.DBManager;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.manager.ImageManager;
import com.cc.meow.ui.BankCardManagementActivity;
import com.cc.meow.ui.BannerBaseActivity;
import com.cc.meow.utils.DialogUtils;
import com.cc.meow.utils.IntentUtils;
import com.cc.meow.utils.ToastUtil;
import com.cc.meow.view.XGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class WithdrawActivity extends BannerBaseActivity implements
		android.view.View.OnClickListener {
	@ViewInject(R.id.withdraw_gd)
	XGridView withdraw_gd;
	@ViewInject(R.id.withdraw_cardimg)
	ImageView withdraw_cardimg;
	@ViewInject(R.id.withdraw_food)
	TextView withdraw_food;
	@ViewInject(R.id.withdraw_cardname)
	TextView withdraw_cardname;
	@ViewInject(R.id.withdraw_cardnumber)
	TextView withdraw_cardnumber;
	@ViewInject(R.id.withdraw_card)
	LinearLayout withdraw_card;
	@ViewInject(R.id.withdraw_addcard)
	LinearLayout withdraw_addcard;
	@ViewInject(R.id.withdraw_consumption)
	TextView withdraw_consumption;
	@ViewInject(R.id.withdraw_confirm)
	TextView withdraw_confirm;

	private static final String TAG = "WithdrawActivity";

	int[] gdData = { 20, 50, 100, 300, 500, 1000, 3000, 5000, 10000 };
	private ArrayList<CardData> list;
	private String cardname;
	private String cardNumber;
	private String bankcardid;
	private String json;

	private long food;
	private String imgurl;

	private List<BasicsDataEntity> selectList;
	private WithdrawAdpater adpater;
	/**
	 * monery holds the selected item's showvalue, which is sent as the cash amount; Consumption
	 * holds its storevalue, which is the cost taken from the balance.
	 */
	private long monery;
	private int Consumption = 0;
	/**
	 * Index of the chosen exchange item, -1 meaning none; because it is static, every instance
	 * shares it.
	 */
	public static int flage = -1;
	/**
	 * Stays 2 by default and after onStop; a CardHander message writes it, and a value of 1 makes
	 * onResume reload the card list.
	 */
	private int mark = 2;
	public static CardHander CardHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.menu_withdraw_layout);
		setColumnText("兑换");
		ViewUtils.inject(this);
		// The static reference is replaced on each creation, so messages sent through CardHandler
		// reach the most recently created screen.
		CardHandler = new CardHander();

		getData();// 初始化数据

		selectList = new ArrayList<BasicsDataEntity>();
		// 本地用户（魅力值）
		food = MeowApplication.userEntity.getCashbalance();
		withdraw_food.setText("可兑换魅力值" + food + "点");
		list = new ArrayList<CardData>();

		// 下面从数据库读取兑换项目信息
		try {
			// 直接查询符合条件的数据:
			Selector selector = Selector.from(BasicsDataEntity.class).where(
					"code", "=", "dui_huan_xiang_mu");
			// If the query throws, selectList keeps the empty list assigned above and the grid
			// shows nothing.
			selectList = DBManager.getDB().findAll(selector);
			Log.e("tag", selectList.size() + "");
		} catch (DbException e) {
			e.printStackTrace();
		}

		adpater = new WithdrawAdpater(this, selectList);
		withdraw_gd.setSelector(new ColorDrawable(Color.TRANSPARENT));
		withdraw_gd.setAdapter(adpater);

		// Confirm stays off until an item the balance can cover is chosen.
		withdraw_confirm.setEnabled(false);

		withdraw_confirm.setOnClickListener(this);
		withdraw_addcard.setOnClickListener(this);
		withdraw_card.setOnClickListener(this);
		withdraw_gd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				flage = position;
				adpater.notifyDataSetChanged();
				// storevalue must parse as an int; for example, a balance of 80 and a storevalue
				// of 100 take the first branch and keep confirm disabled.
				Consumption = Integer.parseInt(selectList.get(position)
						.getStorevalue());
				// 判断用户魅力值是否不足
				if (food < Consumption) {
					withdraw_consumption.setText("消耗魅力值"
							+ selectList.get(position).getStorevalue() + "点");
					ToastUtil.showInfo(WithdrawActivity.this, "魅力值不够");
					withdraw_confirm.setEnabled(false);
					withdraw_confirm.setBackgroundColor(getResources().getColor(R.color.btn_color_border_04));
				} else {
					// 如果够用为提交按钮赋能
					withdraw_consumption.setText("消耗魅力值"
							+ selectList.get(position).getStorevalue() + "点");
					// monery is updated only when the balance covers the cost; otherwise confirm
					// is disabled, so a stale amount cannot be submitted.
					monery = Integer.parseInt(selectList.get(position)
							.getShowvalue());
					withdraw_confirm.setEnabled(true);
					withdraw_confirm.setBackgroundColor(getResources().getColor(R.color.pink_color));
				}
			}
		});
	}

	public Activity getActivity() {
		return this;
	}

	@Override
	public void onClick(View v) {
		Intent intentcard;
		switch (v.getId()) {
		case R.id.withdraw_addcard: // 添加银行卡
			intentcard = new Intent(WithdrawActivity.this,
					BankCardManagementActivity.class);
			startActivity(intentcard);
			break;

		case R.id.withdraw_card: // 银行卡信息卡片
			intentcard = new Intent(WithdrawActivity.this,
					BankCardManagementActivity.class);
			startActivity(intentcard);
			break;
		case R.id.withdraw_confirm: // 兑换

			// The balance is read again because it may have changed since the screen opened; for
			// example, 500 minus a cost of 300 gives now = 200.
			food = MeowApplication.userEntity.getCashbalance();
			String names = MeowApplication.userEntity.getName();

			long now = food - Consumption;

			// An empty name means the user has no real-name check, so the dialog offers
			// verification instead of sending an exchange.
			if (names.equals("")) {

				DialogUtils.showDialog(context, "实名认证后才可能兑换提现", null,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								//判断是否实名认证
								if (MeowApplication.userEntity.getPhone() != null
										&& !MeowApplication.userEntity.getPhone()
												.equals("")) {// 已经绑定手机

									IntentUtils.goTo(
											WithdrawActivity.this,BindingNameActivity.class);

								} else {
									Intent intent = new Intent(
											WithdrawActivity.this,
											BindingTelActivity.class);
									intent.putExtra(
											BindingTelActivity.NEXT_GOTO,
											BindingNameActivity.class);

									startActivity(intent);
								}

							}
						}, "立即认证", new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								DialogUtils.closeDialog();
							}
						}, "稍后再说");
			} else {
				if (now < 0) { // 用户魅力值不足
					ToastUtil.showInfo(this, "魅力值不够");

				} else if (bankcardid == null || bankcardid.equals("")) {
					ToastUtil.showInfo(this, "银行卡信息有误");
				} else {
					//提交兑换数据
					Exchange(monery, bankcardid, now);

				}
			}

			break;
		}

	}

	@Override
	protected void onStop() {
		// Clears the selection and cost so a returning user must pick an item again.
		mark = 2;
		flage = -1;
		Consumption = 0;
		// Without a chosen item confirm is off again, as when the screen opened.
		adpater.notifyDataSetChanged();
		withdraw_confirm.setEnabled(false);
		withdraw_confirm.setBackgroundColor(getResources().getColor(R.color.btn_color_border_04));
		super.onStop();
	}

	// 获取用户添加的银行卡列表
	private void getData() {
		// Only the first page is requested, and only the first card in it is used.
		String dataurl = "bankCardApi/list.api?pagenum=1";
		HttpManager.get(dataurl, new BaseSimpleHttp(this, true,false) {

			@Override
			public void onSuccess(String data) throws Exception {

				super.onSuccess(data);
				JSONObject obj = JSONObject.parseObject(data);

				String datas = obj.getString("data");
				List<CardData> tList = JSONObject.parseArray(datas,
						CardData.class);
				// Entries are appended and list is never cleared, so each reload adds the cards
				// again; the shown card always comes from the first element of tList.
				list.addAll(tList);
				if (tList.size() > 0) {
					withdraw_card.setVisibility(View.VISIBLE);
					withdraw_addcard.setVisibility(View.GONE);
					imgurl = tList.get(0).getBanklogo();
					cardname = tList.get(0).getAccountname();
					cardNumber = tList.get(0).getAccountcode();
					withdraw_cardnumber.setText(cardNumber);
					withdraw_cardname.setText(cardname);
					bankcardid = tList.get(0).getPkid() + "";

					ImageManager.getInstance().setNetImage(
							R.drawable.vip_details_feng_mian_po_tu,
							withdraw_cardimg, imgurl);
				} else {
					withdraw_addcard.setVisibility(View.VISIBLE);
					withdraw_card.setVisibility(View.GONE);
				}
			}

		});

	}

	// 兑换的网络请求
	private void Exchange(long monery, String cardid, final long now) {
		// Both values travel in the query string; cash is the showvalue amount, not the storevalue
		// cost.
		String Exchangeurl = "dealApi/withdraw.api?bankcardid="
				+ cardid + "&cash=" + monery;
		HttpManager.get(Exchangeurl, new BaseSimpleHttp(this, true, false) {

			@Override
			public void onSuccess(String data) throws Exception {
				super.onSuccess(data);
				ToastUtil.showInfo(WithdrawActivity.this.context, R.string.z_duihuan_success);

				// The local balance is set to the value computed before the request, not to a
				// value read from the response.
				MeowApplication.userEntity.setCashbalance(now);
				withdraw_food.setText("可兑换魅力值"
						+ MeowApplication.userEntity.getCashbalance() + "点");
			}

		});
	}

	@Override
	protected void onResume() {
		// mark is not reset here, so it stays 1 until onStop sets it back to 2.
		if (mark == 1) {
			getData();
		}
		super.onResume();
	}

	/**
	 * 自定义Handler 接收银行卡变更通知，重置当前银行卡信息
	 * 
	 */
	public class CardHander extends Handler {

		public CardHander() {
		}

		/**
		 * The no-argument constructor binds to the creating thread's Looper; this one accepts an
		 * explicit Looper.
		 */
		public CardHander(Looper looper) {
			super(looper);
		}

		// 接收数据
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			// A message must carry an int under "mark"; a value of 1 clears the card fields, so
			// confirm reports a card error until getData runs again, and other values only store
			// mark.
			mark = b.getInt("mark");
			if (mark == 1) {
				imgurl = "";
				cardNumber = "";
				cardname = "";
				bankcardid = "";
			}

		}
	}
}
