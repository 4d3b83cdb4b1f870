/*
 * Payment screen reached after a recharge amount is chosen: it shows the gold and money passed in
 * through the Intent extras and lets the user pick between two payment types. The type defaults to
 * 20; tapping the WeChat icon sets it to 10. Clicking the confirm row sends an order request built
 * from the type and amount. The response is then handed to PayWxActivity for type 10 or to
 * AlipayUtil for type 20. The static zhifu and wxgold expose the current instance and its gold
 * amount to code outside this activity.
 */
package com.cc.meow.ui.mean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cc.meow.R;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.entity.WXEntity;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.ui.BannerBaseActivity;
import com.cc.meow.utils.AlipayUtil;
import com.cc.meow.wxapi.PayWxActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONObject;

/**
 * 充值完成之后,进行的支付
 */
public class Mean_Recharge_pyment extends BannerBaseActivity implements View.OnClickListener {
	@ViewInject(R.id.zhifubaozf)
	private ImageView zhifubaozf;

	@ViewInject(R.id.wxzhifu)
	private ImageView wxzhifu;

	@ViewInject(R.id.eding)
	private TextView eding;

	@ViewInject(R.id.rmb)
	private TextView rmb;

	@ViewInject(R.id.yess)
	private LinearLayout yes;

	@ViewInject(R.id.question)
	private TextView question;
	private String monery;
	private String gold;
	/**
	 * Static copy of the gold extra, readable after the payment flow leaves this activity.
	 */
	public static String wxgold;
	/**
	 * Holds the most recently created instance and is returned by getInstance; it is not cleared
	 * in this class.
	 */
	private static Mean_Recharge_pyment zhifu;

	private String liushuihao;
	private String payInfo;
	/**
	 * 20 and 10 are the payment type codes passed as the first format argument of MEAN_RECHARGE.
	 */
	private int type = 20;
	private String TAG = Mean_Recharge_pyment.class.getSimpleName();
	private WXEntity wxEntity;
	private String tag = "Mean_Recharge_pyment";// 用于标记每个类

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.mean_recharge_payment);
		setColumnText("支付");
		// Injection also binds the @OnClick handler chongzhi to the yess row.
		ViewUtils.inject(this);
		zhifu = this;

		Intent intent = getIntent();
		monery = intent.getStringExtra("monery");
		gold = intent.getStringExtra("gold");
		wxgold = gold;
		System.out.println("--act" + wxgold);
		eding.setText(gold + "金币");
		rmb.setText("￥  " + monery);

		zhifubaozf.setOnClickListener(this);
		wxzhifu.setOnClickListener(this);
	}

	public static Mean_Recharge_pyment getInstance() {

		return zhifu;
	}

	@Override
	public Activity getActivity() {
		return Mean_Recharge_pyment.this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhifubaozf:
			// Swaps the two check images so only the chosen method shows as selected.
			wxzhifu.setImageResource(R.drawable.complete_zhifu_no);
			zhifubaozf.setImageResource(R.drawable.complete_zhifu_yes);
			type = 20;
			break;
		case R.id.wxzhifu:
			wxzhifu.setImageResource(R.drawable.complete_zhifu_yes);
			zhifubaozf.setImageResource(R.drawable.complete_zhifu_no);
			type = 10;
			break;
		}
	}

	@OnClick(R.id.yess)
	private void chongzhi(View v) {
		// Each branch formats MEAN_RECHARGE with the type code, the amount and a third argument,
		// "11" for type 10 and "1" for type 20.
		if (type == 10) {
			String url = String.format(
					GlobalURL.MEAN_RECHARGE, 10,
					monery, "11");
			HttpManager.get(url,
					new BaseSimpleHttp(getActivity(), true, true) {

						@Override
						public void onSuccess(String data) throws Exception {
							super.onSuccess(data);
							JSONObject dataObject = new JSONObject(data);
							String dealcode = dataObject.getString("dealcode");
							JSONObject payinfoObject = dataObject.getJSONObject("payinfo");
							String sing = payinfoObject.getString("sign");
							String time = payinfoObject.getString("timestamp");
							String noncestr = payinfoObject.getString("noncestr");
							String prepayid = payinfoObject.getString("prepayid");
							// The payment activity is started only when the response carries a
							// non-empty prepayid.
							if (prepayid != null && !prepayid.equals("")) {
								PayWxActivity pay = new PayWxActivity();
								pay.PayWxMain(Mean_Recharge_pyment.this,
										noncestr, time, prepayid, sing);
							}

						}
					});

		} else {
			String url = String
					.format(GlobalURL.MEAN_RECHARGE,
							20, monery, "1");
			HttpManager.get(url,
					new BaseSimpleHttp(getActivity(), true, false) {

						@Override
						public void onSuccess(String data) throws Exception {
							super.onSuccess(data);
							JSONObject json = new JSONObject(data);
							liushuihao = json.getString("dealcode");
							// payinfo is read here as a plain string and passed unchanged to
							// AlipayUtil together with the gold amount; dealcode is stored in
							// liushuihao.
							payInfo = json.getString("payinfo");
							new AlipayUtil(Mean_Recharge_pyment.this, payInfo,
									gold);
						}

					});
		}
	}

}
