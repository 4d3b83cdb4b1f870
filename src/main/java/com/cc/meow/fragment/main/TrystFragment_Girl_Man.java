/*
 * Shows two switchable lists of invitations in one CustomListView: a radio group swaps between
 * yuewoAdapter and myyueAdapter, and a loading overlay covers the list while the active adapter
 * loads. Popups opened from the header pick a sort or status flag, hand it to the matching adapter
 * and reload through initData. The adapters call back into the Exefun methods here, which mostly
 * confirm with a dialog, send a GET to a URL formatted with the item id, and reload on success. A
 * broadcast whose action is the class name plus ".flush" also triggers a reload, deferred to
 * onStart when the fragment is stopped.
 */
package com.cc.meow.fragment.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cc.meow.R;
import com.cc.meow.adapter.AbstractListViewAdapter;
import com.cc.meow.adapter.TrysTopPopLiftGdAdapterLift;
import com.cc.meow.adapter.TrysTopPopLiftListAdapterLift;
import com.cc.meow.adapter.TrysTopPopRightGdAdapterLift;
import com.cc.meow.adapter.YuebaAdapter_Myyue;
import com.cc.meow.adapter.YuebaAdapter_Yuewo;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.entity.EXtensionGdBen;
import com.cc.meow.entity.Yueba_Myyue;
import com.cc.meow.entity.Yueba_Yuewo;
import com.cc.meow.fragment.BaseFragment;
import com.cc.meow.manager.AppManager;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.ui.DituActivity;
import com.cc.meow.ui.MemberInfoActivity;
import com.cc.meow.ui.MipcaActivityCapture;
import com.cc.meow.ui.YuebaPingjiaActivity;
import com.cc.meow.ui.YuebaPingjiaShowActivity;
import com.cc.meow.utils.DialogUtils;
import com.cc.meow.utils.OtherUtils;
import com.cc.meow.utils.ToastUtil;
import com.cc.meow.view.LoadDataErrorLayout;
import com.cc.meow.view.listview.CustomListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

/**
 * Registers itself as the Exefun listener of both adapters, so every row action from either list
 * arrives in the methods below.
 */
public class TrystFragment_Girl_Man extends BaseFragment implements
		AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener,
		YuebaAdapter_Yuewo.Exefun, YuebaAdapter_Myyue.Exefun {
	/**
	 * Inflated once in init and reused as the content of every sort popup; showPopWindow wraps it
	 * in a new PopupWindow each time.
	 */
	private View vi; // 悬浮头部布局菜单

	/**
	 * Content of the status filter popup, likewise inflated once and rewrapped on each
	 * showTopListPopWindow call.
	 */
	private View listvi;
	@ViewInject(R.id.tryst_my)
	RadioButton rdoBtn_tryst_my;
	@ViewInject(R.id.tryst_miao)
	RadioButton rdoBtn_tryst_miao;
	@ViewInject(R.id.tryst_main)
	RadioGroup rdoBtn_tryst_main;

	@ViewInject(R.id.listview)
	private CustomListView listview;

	@ViewInject(R.id.loding_data_layout)
	private LoadDataErrorLayout loadview;
	/**
	 * True between onStart and onStop; flushReceiver reloads at once only while it is true.
	 */
	private boolean isStarted;
	/**
	 * Set when a flush broadcast arrives while stopped; onStart consumes it through flushData.
	 */
	private boolean needFlush;
	// 订单排序
	@ViewInject(R.id.daren_head_select_layout)
	View headLayout;

	@ViewInject(R.id.btn_ordermiao)
	private TextView orderMiao;
	@ViewInject(R.id.btn_orderpingfen)
	private TextView orderPingfen;
	@ViewInject(R.id.pane_order)
	View pane_order;

	/**
	 * Injected from the same id as pane_order, so both fields point at one view; this one is the
	 * anchor the sort popup drops down from.
	 */
	@ViewInject(R.id.pane_order)
	private LinearLayout lv;
	private PopupWindow mPopupWindow;
	private TrysTopPopLiftListAdapterLift listAdapter;
	/**
	 * Position last picked in the status popup; static, so every instance of this fragment shares
	 * it.
	 */
	static public int top_list = 0;
	@ViewInject(R.id.tryst_classification)
	private TextView tryst_classification;
	@ViewInject(R.id.tryst_weizhi)
	private LinearLayout tryst_weizhi;

	private TrysTopPopLiftGdAdapterLift liftAdapter;
	private TrysTopPopRightGdAdapterLift rightAdapter;
	private ArrayList<EXtensionGdBen> gd_arrArrayList_lift;
	private boolean mark;
	/**
	 * Last picked positions in the left and right sort grids, static like top_list and only
	 * written by the grid click handlers.
	 */
	static public int top_lift = 0;
	static public int top_right = 0;
	/**
	 * Bound to the thread that constructs the fragment; the load error callback posts through it
	 * so the toast and overlay change run on that thread.
	 */
	private Handler hanlder = new Handler();

	/**
	 * The adapter currently bound to the list; starts as yuewoAdapter and is swapped in
	 * onCheckedChanged.
	 */
	private AbstractListViewAdapter adapter;

	private YuebaAdapter_Yuewo yuewoAdapter;
	private YuebaAdapter_Myyue myyueAdapter;

	/**
	 * Request codes matched in onActivityResult to decide whether a returning activity should
	 * trigger a reload.
	 */
	public static final int SAOSAO_REQUEST_CODE = 1;
	public static final int PINGJIA_REQUEST_CODE = 2;

	@Override
	protected int getLayoutRes() {
		return R.layout.tryst_girl_man_layout;
	}

	/**
	 * Current sort flags sent to yuewoAdapter; invitationrule starts as "30", the last entry of
	 * time_gd_flage, and orderrule starts empty.
	 */
	String orderrule = "";
	String invitationrule = "30";

	@Override
	protected void init() {
		// Runs before initData, so both adapters, their Exefun links and the list header and
		// footer exist before the first load binds anything.
		LayoutInflater view = LayoutInflater.from(getActivity());
		vi = view.inflate(R.layout.tryyue_top_popwidowz, null);

		listvi = view.inflate(R.layout.tryspop_shaixuanlist, null);
		rdoBtn_tryst_main.setOnCheckedChangeListener(this);
		OtherUtils.setTitleStatus(getActivity(), headLayout, -2);
		listview.initHeaderView();
		listview.initFooterView();
		yuewoAdapter = new YuebaAdapter_Yuewo(getActivity(), listview);
		myyueAdapter = new YuebaAdapter_Myyue(getActivity(), listview);
		yuewoAdapter.setExefun(this);
		myyueAdapter.setExefun(this);
		adapter = yuewoAdapter;

		// 刷新广播
		IntentFilter filter = new IntentFilter(getClass().getName() + ".flush");
		getActivity().registerReceiver(flushReceiver, filter);

	}

	BroadcastReceiver flushReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("ffff", "flushReceiver onReceive");
			if (isStarted) {
				flushData();
			} else {
				needFlush = true;
			}

		}
	};

	@Override
	protected void initData() {
		loadview.setVisibility(View.VISIBLE);
		listview.setAdapter(adapter);
		listview.setGetDataCallBack(adapter);
		adapter.initData(new AbstractListViewAdapter.CallBack() {
			@Override
			public void onError(final String msg) {
				hanlder.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT)
								.show();
						loadview.setVisibility(View.GONE);
					}
				});

			}

			@Override
			public void complete(String result) {
				loadview.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Each label array pairs index by index with the flag array below it, and the click handlers
	 * read both with the same position, so the two must keep equal lengths (4, 3 and 6 here).
	 */
	private String time_gd[] = { "全部", "邀请我的", "已青睐", "可青睐" };
	private String time_gd_flage[] = { "", "10", "20", "30" };
	private String all_gd[] = { "时间先后", "喵粮多少", "评分高低" };
	private String all_gd_flage[] = { "30", "10", "20" };
	private String list_top_pop[] = { "全部", "进行中", "投诉中", "已撤销", "已完成", "失败" };
	private String list_top_pop_flage[] = { "", "10", "30", "40", "50", "60" };

	/**
	 * True means the next tab switch does a full initData; false means it only rebinds the
	 * adapter, keeping whatever that adapter already loaded.
	 */
	private boolean flush = true;// 切换listview 再一次重载

	@OnClick(R.id.btn_ordermiao)
	public void onOrdermiao(View v) {
		orderMiao.setTextColor(getActivity().getResources().getColor(
				R.color.pink_color));
		orderPingfen.setTextColor(getActivity().getResources().getColor(
				R.color.white));
		mark = true;
		SetGdName(time_gd, time_gd_flage);
		liftAdapter = new TrysTopPopLiftGdAdapterLift(gd_arrArrayList_lift,
				getActivity());
		showPopWindow(vi, lv);

		yuewoAdapter.orderMiaol(invitationrule);
	}

	@OnClick(R.id.btn_orderpingfen)
	public void onOrderpingfen(View v) {
		orderMiao.setTextColor(getActivity().getResources().getColor(
				R.color.white));
		orderPingfen.setTextColor(getActivity().getResources().getColor(
				R.color.pink_color));
		mark = false;
		SetGdName(all_gd, all_gd_flage);
		rightAdapter = new TrysTopPopRightGdAdapterLift(gd_arrArrayList_lift,
				getActivity());
		showPopWindow(vi, lv);
		yuewoAdapter.orderPingfen(orderrule);
	}

	@OnClick(R.id.tryst_classification)
	public void tryst_classification(View v) {
		ToastUtil.showInfo(getActivity(), "筛选点击事件");
		listAdapter = new TrysTopPopLiftListAdapterLift(gd_arrArrayList_lift,
				getActivity());
		showTopListPopWindow(listvi, lv);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.tryst_miao:
			tryst_classification.setVisibility(View.GONE);
			group.setBackgroundResource(R.drawable.dr_wmbg1);
			pane_order.setVisibility(View.VISIBLE);
			adapter = yuewoAdapter;

			break;
		case R.id.tryst_my:
			SetLsName(list_top_pop, list_top_pop_flage);
			tryst_classification.setVisibility(View.VISIBLE);
			group.setBackgroundResource(R.drawable.dr_wmbg2);
			pane_order.setVisibility(View.GONE);
			adapter = myyueAdapter;
			break;
		default:
			break;
		}
		// Example: starting on yuewoAdapter with flush true, checking tryst_my runs initData and
		// loads myyueAdapter; checking tryst_miao afterwards finds flush false and only rebinds
		// yuewoAdapter without a reload.
		if (flush) {
			initData();
		} else {
			listview.setAdapter(adapter);
			listview.setGetDataCallBack(adapter);
		}
		flush = false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void chuo(final String id) {
		DialogUtils.showDialog(getActivity(), "点击“青睐”后将默认同意接受对方邀约",
				null, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String url = String.format(
								GlobalURL.YUE_CHUO, id);
						HttpManager.get(url, new BaseSimpleHttp(getActivity(),
								true, false) {
							@Override
							public void onSuccess(String data) throws Exception {
								super.onSuccess(data);
								ToastUtil.showInfo(getActivity(),
										"对方已收到您的心意，请耐心等待回复。");
								initData();
							}

							@Override
							public void onFailure(String ermsg) {
								super.onFailure(ermsg);

							}
						});
					}
				}, null, null, null);

	}

	@Override
	public void yingyue(final String id) {
		DialogUtils.showDialog(getActivity(), "是否确认赴约？", null,
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String url = String.format(
								GlobalURL.YINGYUE, id);
						HttpManager.get(url, new BaseSimpleHttp(getActivity(),
								true, false) {
							@Override
							public void onSuccess(String data) throws Exception {
								super.onSuccess(data);
								ToastUtil.showInfo(getActivity(),
										"应约成功,在‘我的约’中可查看约会详情");
								yuewoAdapter.initData(null);
								// Set before performClick so the onCheckedChanged it fires does a
								// full initData of myyueAdapter instead of just rebinding stale
								// data.
								flush = true;
								rdoBtn_tryst_my.performClick();
							}

							@Override
							public void onFailure(String ermsg) {
								super.onFailure(ermsg);

							}
						});
					}
				}, null, null, null);

	}

	@Override
	public void zhidi(final String id) {
		DialogUtils.showDialog(getActivity(), "确定要将此邀约置底显示吗？", null,
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String url = String.format(
								GlobalURL.YUE_ZHIDI, id);
						HttpManager.get(url, new BaseSimpleHttp(getActivity(),
								true, false) {
							@Override
							public void onSuccess(String data) throws Exception {
								super.onSuccess(data);
								initData();
							}

							@Override
							public void onFailure(String ermsg) {
								super.onFailure(ermsg);

							}
						});
					}
				}, null, null, null);

	}

	@Override
	public void cancel(final Yueba_Myyue data) {
		DialogUtils.showDialog(getActivity(),
				"撤销约会将会被添加“失约”标签，影响以后约会，是否撤销？", null,
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The URL takes the item's pkid followed by the fixed argument "-1".
						String url = String
								.format(GlobalURL.YUE_CANCEL,
										data.getPkid(), "-1");
						HttpManager.get(url, new BaseSimpleHttp(getActivity(),
								true, false) {
							@Override
							public void onSuccess(String data) throws Exception {
								super.onSuccess(data);
								initData();
							}

							@Override
							public void onFailure(String ermsg) {
								super.onFailure(ermsg);

							}
						});
					}
				}, null, null, null);

	}

	@Override
	public void liaoliao(Yueba_Myyue data) {

	}

	// 拨打对方电话
	@Override
	public void lianxi(Yueba_Myyue data) {
		Intent intent = new Intent("android.intent.action.DIAL",
				Uri.parse("tel:" + data.getApptphone()));
		startActivity(intent);
	}

	@Override
	public void qiandao(final Yueba_Myyue data) {
		MeowApplication app = (MeowApplication) getActivity().getApplication();
		// The coordinates checked next are the static values MeowApplication holds at this moment,
		// read right after the location request.
		app.mLocationClient.requestLocation();
		// If either coordinate equals -1.0, no request is sent and an error dialog is shown
		// instead; otherwise the URL carries pkid, longitude, latitude and city.
		if (MeowApplication.longitude != -1.0
				&& MeowApplication.latitude != -1.0) {
			String url = String
					.format(GlobalURL.YUE_QIANDAO,
							data.getPkid(), MeowApplication.longitude + "",
							MeowApplication.latitude + "",
							MeowApplication.city);
			HttpManager.get(url, new BaseSimpleHttp(getActivity(), true, false) {
				@Override
				public void onSuccess(String data) throws Exception {
					super.onSuccess(data);
					ToastUtil.showInfo(getActivity(), "签到成功");
					initData();

				}

				@Override
				public void onFailure(String ermsg) {
					super.onFailure(ermsg);

				}
			});

		} else {
			DialogUtils.showErrorDialog(getActivity(),
					"签到失败，无法定位当前位置，请检查权限设置是否允许本软件定位权限。", null, "提示");
		}

	}

	@Override
	public void pingjia(Yueba_Myyue data) {
		Intent i = new Intent(getActivity(), YuebaPingjiaActivity.class);
		i.putExtra("data", data);
		startActivityForResult(i, PINGJIA_REQUEST_CODE);

	}

	@Override
	public void del(final Yueba_Myyue data) {
		DialogUtils.showDialog(getActivity(), "是否确认删除该约会？", null,
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String url = String.format(
								GlobalURL.YUE_DEL,
								data.getPkid());
						HttpManager.get(url, new BaseSimpleHttp(getActivity(),
								true, false) {
							@Override
							public void onSuccess(String data) throws Exception {
								super.onSuccess(data);
								initData();
							}

							@Override
							public void onFailure(String ermsg) {
								super.onFailure(ermsg);

							}
						});
					}
				}, null, null, null);

	}

	@Override
	public void saosao(Yueba_Myyue data) {
		Intent i = new Intent();
		i.setClass(getActivity(), MipcaActivityCapture.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(i, SAOSAO_REQUEST_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed returns leave the list as it is; only RESULT_OK with one of the two
		// request codes reloads.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == SAOSAO_REQUEST_CODE
					|| requestCode == PINGJIA_REQUEST_CODE) {
				initData();
			}
		}
	}

	@Override
	public void readpingjia(Yueba_Myyue data) {
		Intent i = new Intent(getActivity(), YuebaPingjiaShowActivity.class);
		i.putExtra(YuebaPingjiaShowActivity.INTENT_KEY_ID, data.getPkid());
		startActivity(i);
	}

	@Override
	public void viewMap(Yueba_Myyue data) {
		Intent i = new Intent(getActivity(), DituActivity.class);
		i.putExtra(DituActivity.INTENT_KEY_LAT, data.getLatitude());
		i.putExtra(DituActivity.INTENT_KEY_LNG, data.getLongitude());
		i.putExtra(DituActivity.INTENT_KEY_ADDR, data.getAddress());

		startActivity(i);
	}

	@Override
	public void viewDitu(Yueba_Yuewo data) {
		Intent i = new Intent(getActivity(), DituActivity.class);
		i.putExtra(DituActivity.INTENT_KEY_LAT, data.getLatitude());
		i.putExtra(DituActivity.INTENT_KEY_LNG, data.getLongitude());
		i.putExtra(DituActivity.INTENT_KEY_ADDR, data.getAddress());
		startActivity(i);
	}

	private void viewinit() {
	}

	@Override
	public void onStart() {
		super.onStart();
		isStarted = true;
		if (needFlush) {
			flushData();
		}
	}

	@Override
	public void onStop() {
		// From here until the next onStart, flush broadcasts only set needFlush.
		isStarted = false;
		super.onStop();
	}

	/**
	 * Reloads the current adapter, and setting flush makes the next tab switch reload the other
	 * adapter as well.
	 */
	private void flushData() {
		initData();
		flush = true;
		needFlush = false;
	}

	@Override
	public void viewMInfo(String nid) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), MemberInfoActivity.class);
		intent.putExtra("uid", nid);
		getActivity().startActivity(intent);

	}

	@Override
	public void onDestroy() {
		Log.d("fff", "onDestroy");
		if (yuewoAdapter != null) {
			yuewoAdapter.release();
		}
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, for example when init never ran, so the exception is swallowed.
		try {
			getActivity().unregisterReceiver(flushReceiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		Log.d("fff", "onDestroyView");
		super.onDestroyView();
	}

	public void showPopWindow(View popupView, View positionView) {
		// Only one popup exists at a time: any open one is dismissed before a new focusable,
		// full-size popup is built around popupView.
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
		mPopupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		// A background drawable, even with a null bitmap, is what lets PopupWindow dismiss on
		// outside touches and back presses.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(popupView
				.getResources(), (Bitmap) null));

		GridView lift_gd = (GridView) popupView.findViewById(R.id.pop_grid_lift);
		GridView right_gd = (GridView) popupView
				.findViewById(R.id.pop_grid_right);
		// Grid spacing is a quarter of the window width and the margins a fourteenth; e.g. at 1080
		// px wide the spacing is 270 and each side margin 77.
		int width = AppManager.getInstance().getWindowSizeEntity().getWidth() / 4;
		lift_gd.setHorizontalSpacing(width);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int width2 = AppManager.getInstance().getWindowSizeEntity().getWidth() / 14;
		layoutParams.setMargins(width2, 0, width2, 0);
		lift_gd.setLayoutParams(layoutParams);
		TextView othre = (TextView) popupView.findViewById(R.id.pop_grid_other);
		othre.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		// mark, set by the two header buttons, picks which grid is visible and which adapter it
		// gets.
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				top_lift = position;
				// Position 0 restores the button's default title instead of a label; every pick
				// stores the flag, passes it to yuewoAdapter and reloads.
				invitationrule = time_gd_flage[position];
				yuewoAdapter.orderMiaol(invitationrule);
				if (position == 0) {
					orderMiao.setText("邀约分类");
				} else {
					orderMiao.setText(time_gd[position]);
				}
				initData();
				mPopupWindow.dismiss();
			}
		});
		right_gd.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Unlike the left grid, every position, including 0, writes its own label onto the
				// button.
				top_right = position;
				orderrule = all_gd_flage[position];
				yuewoAdapter.orderPingfen(orderrule);
				orderPingfen.setText(all_gd[position]);
				initData();
				mPopupWindow.dismiss();
			}
		});
		mPopupWindow.showAsDropDown(lv);

	}

	/**
	 * Creates a new list each call, so earlier entries are dropped; flag must be at least as long
	 * as data or the loop throws ArrayIndexOutOfBoundsException.
	 */
	private void SetGdName(String data[], String flag[]) {
		gd_arrArrayList_lift = new ArrayList<EXtensionGdBen>();
		for (int i = 0; i < data.length; i++) {
			EXtensionGdBen gd_bean = new EXtensionGdBen();
			gd_bean.setName(data[i]);
			gd_bean.setFlage(flag[i]);
			gd_arrArrayList_lift.add(gd_bean);
		}

	}

	/**
	 * Same building step as SetGdName, used for the status labels of the filter popup.
	 */
	private void SetLsName(String data[], String flag[]) {
		gd_arrArrayList_lift = new ArrayList<EXtensionGdBen>();
		for (int i = 0; i < data.length; i++) {
			EXtensionGdBen gd_bean = new EXtensionGdBen();
			gd_bean.setName(data[i]);
			gd_bean.setFlage(flag[i]);
			gd_arrArrayList_lift.add(gd_bean);
		}

	}

	/**
	 * The list is sized to a third of the window width, e.g. 360 px at 1080, and the popup drops
	 * down from tryst_weizhi.
	 */
	public void showTopListPopWindow(View popupView, View positionView) {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
		mPopupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(popupView
				.getResources(), (Bitmap) null));
		int width = AppManager.getInstance().getWindowSizeEntity().getWidth() / 3;
		ListView list = (ListView) popupView.findViewById(R.id.pop_list_top);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				list.getLayoutParams());
		layoutParams.width = width;
		list.setLayoutParams(layoutParams);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The picked status goes to the adapter and the list reloads with it.
				top_list = position;
				myyueAdapter.setStatusrule(list_top_pop_flage[position]);
				// Position 0 puts the default filter title back; any other position shows the
				// chosen status label.
				if (position == 0) {
					tryst_classification.setText("筛选");
				} else {
					tryst_classification.setText(list_top_pop[position]);
				}
				initData();
				mPopupWindow.dismiss();
			}
		});
		mPopupWindow.showAsDropDown(tryst_weizhi);

	}

}
