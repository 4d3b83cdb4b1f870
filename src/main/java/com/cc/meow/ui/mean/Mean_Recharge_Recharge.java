/*
 * Recharge screen: shows the user's current recharge balance and a list of recharge options loaded
 * from the local database rows whose code equals the given value. A public static RechargeHandler,
 * created in onCreate, lets other code post a message carrying a "gold" amount, which is added to
 * the balance shown on screen.
 */
package com.cc.meow.ui.mean;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.cc.meow.R;
import com.cc.meow.adapter.RechargeAdapter;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.entity.BasicsDataEntity;
import com.cc.meow.manager.DBManager;
import com.cc.meow.ui.BannerBaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值金币
 */
public class Mean_Recharge_Recharge extends BannerBaseActivity {
	@ViewInject(R.id.recharge_listview)
	ListView listview;
	@ViewInject(R.id.recharge_residualgold)
	TextView residualgold;
	private List<BasicsDataEntity> selectList;
	private RechargeAdapter adapter;
	private String tag = "Mean_Recharge_Recharge";
	/**
	 * Static, so whichever instance was created last is the one whose balance text gets updated.
	 */
	public static RechargeHandler rechargeHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.mean_recharge_recharge);
		setColumnText("充值");
		ViewUtils.inject(this);
		residualgold.setText("" + MeowApplication.userEntity.getRechargebalance());
		rechargeHandler = new RechargeHandler();

		// 初始化充值数据
		selectList = new ArrayList<BasicsDataEntity>();
		try {
			Selector selector = Selector.from(BasicsDataEntity.class).where(
					"code", "=", "ping_guo_nei_gou_xiang_mu");
			// If the query throws DbException, the adapter is never set and the list stays empty.
			selectList = DBManager.getDB().findAll(selector);
			adapter = new RechargeAdapter(this, selectList);
			listview.setAdapter(adapter);
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	@Override
	public Activity getActivity() {
		return Mean_Recharge_Recharge.this;
	}

	public class RechargeHandler extends Handler {
		/**
		 * The no-argument Handler binds to the creating thread's Looper; since it is built in
		 * onCreate, messages run on the main thread and may touch views.
		 */
		public RechargeHandler() {
			super();
		}

		public RechargeHandler(Looper looper) {
			super(looper);
		}

		// 子类必须重写此方法,接受数据
		@Override
		public void handleMessage(Message msg) {
			// The displayed balance itself is the running total: for example, "100" shown plus a
			// message with gold "50" gives "150". Nothing changes when the text is empty, and text
			// that is not an integer makes parseInt throw.
			String nowgold = residualgold.getText().toString().trim();
			if (nowgold != null && !nowgold.equals("")) {
				int rechargold = Integer.parseInt(msg.getData().getString(
						"gold"));
				int gold = rechargold + Integer.parseInt(nowgold);
				residualgold.setText("" + gold);
			}
			super.handleMessage(msg);
		}
	}
}
