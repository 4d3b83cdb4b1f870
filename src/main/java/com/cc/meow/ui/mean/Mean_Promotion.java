/*
 * Shows the user's invite code, promotion head count and reward total, plus per-level stats
 * fetched from the server and filtered by level and start date. Both filters live in levecode and
 * start_time, and every change rebuilds the request URL from them and end_time, then calls
 * getMessage, which refills the shared map behind the list adapter. A single inflated popup view
 * holds two grids; mark picks which one the next popup shows. The public static lift and right
 * hold the chosen grid positions until onDestroy resets them. A share button builds a referral
 * link from the user's unionid and opens the share panel.
 */
package com.cc.meow.ui.mean;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.cc.meow.R;
import com.cc.meow.adapter.ExpenctionGdAdapterLift;
import com.cc.meow.adapter.ExpenctionGdAdapterRight;
import com.cc.meow.adapter.ExtensionAdapter_bar;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.entity.EXtensionGdBen;
import com.cc.meow.entity.ExtensionBen;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.th3.share.OnekeyShare;
import com.cc.meow.th3.share.ShareContentCustomizeCallback;
import com.cc.meow.ui.BannerBaseActivity;
import com.cc.meow.utils.DateUtil;
import com.cc.meow.utils.DeviceUtils;
import com.cc.meow.utils.IntentUtils;
import com.cc.meow.view.listview.NoScrollListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推广有奖
 */
public class Mean_Promotion extends BannerBaseActivity implements View.OnClickListener {
	@ViewInject(R.id.extension_lv_code)
	private TextView tv_tuigm;

	@ViewInject(R.id.extension_lv_people)
	private TextView people;

	@ViewInject(R.id.extension_lv_food)
	private TextView food;

	@ViewInject(R.id.extension_lv_all)
	private Button all;

	@ViewInject(R.id.extension_lv_time)
	private Button time;

	/**
	 * Static, so the chosen time position outlives this activity instance until onDestroy sets it
	 * back to 0; right works the same way for the level grid.
	 */
	public static int lift = 0;
	public static int right = 0;
	private View vi;
	@ViewInject(R.id.extension_lv_top)
	private LinearLayout lv;
	private PopupWindow mPopupWindow;

	@ViewInject(R.id.extension_lv_list)
	NoScrollListView list;
	private ExtensionAdapter_bar adapter;
	private Map<Integer, ExtensionBen> map;

	@ViewInject(R.id.extension_lv_number)
	private TextView tg_xq_tz;
	@ViewInject(R.id.tg_btn)
	private LinearLayout tg_btn;

	/**
	 * Set by onClick just before showPopWindow: true shows the time grid, false the level grid.
	 */
	private boolean mark;

	private ArrayList<EXtensionGdBen> gd_arrArrayList_lift;
	private ArrayList<EXtensionGdBen> gd_arrArrayList_right;

	@ViewInject(R.id.extension_lv_name)
	private TextView extension_lv_name;
	/**
	 * Index-aligned with time_gd, so entry i gives the btime value for label i: "-1" for all, then
	 * DateUtil.getDate with day offsets 0, -6 and -29. The dates are computed once, when the
	 * activity is constructed.
	 */
	private String[] time_gd_flag = { "-1", DateUtil.getDate(0, "yyyy-MM-dd"),
			DateUtil.getDate(-6, "yyyy-MM-dd"),
			DateUtil.getDate(-29, "yyyy-MM-dd") };

	private String[] time_gd = { "全部", "今天", "一周内", "一个月" };

	/**
	 * Index-aligned with the level flags built in SetGdName: index 0 becomes "-1" and index i
	 * becomes "i", so "3级推广" sends levelcode=3.
	 */
	private String[] all_gd = { "全部", "1级推广", "2级推广", "3级推广", "4级推广", "5级推广", "6级推广",
			"7级推广", "8级推广", "9级推广", "10级推广" };

	private ExpenctionGdAdapterLift liftAdapter;
	private ExpenctionGdAdapterRight rightAdapter;

	private StringBuffer url;

	/**
	 * The three request filters start as all levels, no start date, and today's date as end;
	 * end_time never changes afterwards.
	 */
	private String levecode = "-1";
	private String start_time = "-1";
	private String end_time = DateUtil.getDate(0, "yyyy-MM-dd");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.activity_extension);
		setColumnText("推广奖励");
		ViewUtils.inject(this);
		// Inflated once and reused: each showPopWindow wraps this same view in a new PopupWindow.
		vi = LayoutInflater.from(this).inflate(R.layout.popwidowz, null);
		map = new HashMap<Integer, ExtensionBen>();
		if (MeowApplication.userEntity.getPromotecode() != null) {
			tv_tuigm.setText("我的邀请码    "
					+ MeowApplication.userEntity.getPromotecode());
		}
		// Must run before the grid adapters are built, because they receive these list references
		// and would get null otherwise.
		SetGdName();

		// Initial request is MEAN_PROMOTION + "levelcode=-1&btime=-1&etime=" + today's date.
		url = new StringBuffer();
		url.append(GlobalURL.MEAN_PROMOTION).append("levelcode=")
				.append(levecode).append("&btime=").append(start_time)
				.append("&etime=").append(end_time);
		tg_btn.setOnClickListener(this);
		time.setOnClickListener(this);
		all.setOnClickListener(this);
		tg_xq_tz.setOnClickListener(this);
		liftAdapter = new ExpenctionGdAdapterLift(gd_arrArrayList_lift, this);
		rightAdapter = new ExpenctionGdAdapterRight(gd_arrArrayList_right, this);
		getMessage(url.toString());
		adapter = new ExtensionAdapter_bar(map, this);
		list.setAdapter(adapter);
		// The same sex check picks the reward label in getMessage, so the placeholder and the
		// loaded text use the same wording.
		if (MeowApplication.sex == 1) {
			food.setText("奖励喵粮0");
			extension_lv_name.setText("了解推广赚喵粮详细方案,");
		} else {
			food.setText("奖励魅力值0");
			extension_lv_name.setText("了解详细奖励方案,");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.extension_lv_time:
			mark = true;
			showPopWindow(vi, lv);
			break;
		case R.id.extension_lv_all:
			mark = false;
			showPopWindow(vi, lv);
			break;
		case R.id.tg_btn:
			// When no local image path is set, DeviceUtils.copypic runs first; showShare reads
			// GlobalURL.LOCAL_PATH after that call, so any value the call stores is used.
			if (GlobalURL.LOCAL_PATH.equals("")) {
				DeviceUtils.copypic(this);
			}
			showShare(GlobalURL.LOCAL_PATH);
			break;
		case R.id.extension_lv_number:
			IntentUtils.goTo(this, MeanPromotionXQ.class);
			break;
		}

	}

	@Override
	public Activity getActivity() {
		return Mean_Promotion.this;
	}

	/**
	 * Any popup still open is dismissed before a new one is made, so at most one is open. The item
	 * listeners on both grids are set again on every call, and the window drops down below the
	 * filter bar lv.
	 */
	public void showPopWindow(View popupView, View positionView) {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
		mPopupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);

		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		// A non-null background drawable is what lets outside touches and the back key dismiss a
		// PopupWindow on older Android versions.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(popupView
				.getResources(), (Bitmap) null));
		GridView lift_gd = (GridView) popupView.findViewById(R.id.pop_grid_lift);
		GridView right_gd = (GridView) popupView
				.findViewById(R.id.pop_grid_right);

		TextView othre = (TextView) popupView.findViewById(R.id.pop_grid_other);
		othre.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mPopupWindow.dismiss();
			}
		});
		if (mark) {
			lift_gd.setVisibility(View.VISIBLE);
			right_gd.setVisibility(View.GONE);
			lift_gd.setAdapter(liftAdapter);
		} else {
			lift_gd.setVisibility(View.GONE);
			right_gd.setVisibility(View.VISIBLE);
			right_gd.setAdapter(rightAdapter);
		}

		lift_gd.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Refetches only when the tapped start date differs from the current one. For
				// example, tapping "今天" while start_time is "-1" sets start_time to today's date,
				// giving btime and etime both equal to today. The popup closes either way.
				if (!start_time.equals(gd_arrArrayList_lift.get(position)
						.getFlage())) {
					// Stores the position in the static field and notifies the adapter, so it can
					// redraw which cell is selected.
					lift = position;
					liftAdapter.notifyDataSetChanged();
					start_time = gd_arrArrayList_lift.get(position).getFlage();
					url = new StringBuffer();
					url.append(GlobalURL.MEAN_PROMOTION)
							.append("levelcode=").append(levecode)
							.append("&btime=").append(start_time)
							.append("&etime=").append(end_time);
					time.setText(gd_arrArrayList_lift.get(position).getName());
					getMessage(url.toString());
				}
				mPopupWindow.dismiss();

			}
		});

		right_gd.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (levecode != gd_arrArrayList_right.get(position).getFlage()) {
					// Records the level position, takes its flag as levecode and its label for the
					// button, then rebuilds the URL using the current start_time and end_time.
					right = position;
					rightAdapter.notifyDataSetChanged();
					levecode = gd_arrArrayList_right.get(position).getFlage();
					all.setText(gd_arrArrayList_right.get(position).getName());
					url = new StringBuffer();
					url.append(GlobalURL.MEAN_PROMOTION)
							.append("levelcode=").append(levecode)
							.append("&btime=").append(start_time)
							.append("&etime=").append(end_time);
					getMessage(url.toString());
				}
				mPopupWindow.dismiss();

			}
		});

		mPopupWindow.showAsDropDown(lv);
	}

	/**
	 * Builds the 4 time entries and 11 level entries that feed the two popup grids.
	 */
	private void SetGdName() {
		gd_arrArrayList_lift = new ArrayList<EXtensionGdBen>();
		gd_arrArrayList_right = new ArrayList<EXtensionGdBen>();
		for (int i = 0; i < time_gd.length; i++) {
			EXtensionGdBen ben = new EXtensionGdBen();
			ben.setFlage(time_gd_flag[i]);
			ben.setName(time_gd[i]);
			gd_arrArrayList_lift.add(ben);
		}
		for (int i = 0; i < all_gd.length; i++) {
			EXtensionGdBen ben = new EXtensionGdBen();
			if (i == 0) {
				ben.setFlage("-1");
			} else {
				ben.setFlage("" + i);
			}
			ben.setName(all_gd[i]);
			gd_arrArrayList_right.add(ben);
		}

	}

	/**
	 * On success reads downcount and virtcash for the header and the data array for the list. map
	 * is cleared and refilled keyed by levelcode, so a repeated level keeps its last row. If a key
	 * is missing, the JSON getter throws midway, leaving the map partly filled and the adapter not
	 * notified.
	 */
	private void getMessage(String url) {
		HttpManager.get(url, new BaseSimpleHttp(getActivity(),
				true, true) {

			@Override
			public void onSuccess(String data) throws Exception {
				super.onSuccess(data);
				Log.e("zhangzheng", data);
				JSONObject object = new JSONObject(data);
				people.setText("推广人数" + object.getInt("downcount"));
				if (MeowApplication.sex == 1) {
					food.setText("奖励喵粮" + object.getInt("virtcash"));
				} else {
					food.setText("奖励魅力值" + object.getInt("virtcash"));
				}
				JSONArray array = object.getJSONArray("data");
				map.clear();
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					ExtensionBen ben = new ExtensionBen();
					ben.setDowncount(obj.getInt("downcount"));
					ben.setDowncountrate(obj.getDouble("downcountrate"));
					ben.setLevelcode(obj.getInt("levelcode"));
					ben.setVirtcash(obj.getInt("virtcash"));
					// Keyed by levelcode rather than array position, so the map holds one entry
					// per level regardless of the order the server sends them in.
					map.put(obj.getInt("levelcode"), ben);
				}
				adapter.notifyDataSetChanged();
			}

		});

	}

	/**
	 * The static positions outlive the instance, so they and the filters are reset here and the
	 * next visit starts at "全部".
	 */
	@Override
	protected void onDestroy() {
		lift = 0;
		right = 0;
		levecode = "-1";
		start_time = "-1";
		super.onDestroy();
	}

	// 分享推广链接
	private void showShare(String imagePath) {
		// The link is GlobalURL.ADDR + COMPLAINT_SHARE + "unionid=" + the user's unionid +
		// "&type=10&virtcash=-1".
		StringBuffer ShowUrl = new StringBuffer();
		ShowUrl.append(GlobalURL.ADDR).append(GlobalURL.COMPLAINT_SHARE).append("unionid=")
				.append(MeowApplication.unionid)
				.append("&type=10&virtcash=-1");
		ShareSDK.initSDK(this);
		cn.sharesdk.framework.Platform weibo_sina = ShareSDK
				.getPlatform(SinaWeibo.NAME);
		OnekeyShare oks = new OnekeyShare();
		// Sina Weibo is hidden from the share panel when its client check fails.
		if (!weibo_sina.isClientValid()) {
			oks.addHiddenPlatform(SinaWeibo.NAME);
		}
		oks.disableSSOWhenAuthorize();
		oks.setTitle(getString(R.string.showShare_text));
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				System.out.println(platform.getName().toString());
				// Only the Weibo share gets the link appended to its text; other platforms carry
				// it through the URL fields set below.
				if (SinaWeibo.NAME.equals(platform.getName())) {
					paramsToShare.setText(getString(R.string.showShare_text)
							+ ShowUrl.toString());
				}

			}
		});
		oks.setTitleUrl(ShowUrl.toString());
		oks.setText(getString(R.string.showShare_text));
		oks.setImagePath(imagePath);// 确保图片存在。
		oks.setUrl(ShowUrl.toString());
		oks.setComment(getString(R.string.showShare_text));
		oks.setSite(getString(R.string.showShare_text));
		oks.setSiteUrl(ShowUrl.toString());
		oks.show(this);
	}
}
