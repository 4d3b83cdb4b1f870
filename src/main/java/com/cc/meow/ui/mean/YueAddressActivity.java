/*
 * Lists restaurants in the current city and lets the user narrow them by search keyword, business
 * district and cuisine, then hand one back to the caller as the activity result. initView binds
 * the views, loads both filter lists from the local database and makes the first load through
 * flushData. Every filter change writes keyword, region or foodstyle and calls flushData again;
 * MyAdapter reads those fields when it builds its request URL. The two filter popups share the
 * poWindow, mMenuView, gridView and useadapter fields. Checking a checkbox opens its popup, and
 * dismissing the popup unchecks it again. Each row's buttons open a map, offer a phone call, or
 * finish with that restaurant.
 */
package com.cc.meow.ui.mean;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cc.meow.R;
import com.cc.meow.adapter.AbstractListViewAdapter;
import com.cc.meow.adapter.UseMealTimeSelectAdapter;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.entity.BasicsDataEntity;
import com.cc.meow.entity.RestaurantEntity;
import com.cc.meow.manager.DBManager;
import com.cc.meow.manager.ImageManager;
import com.cc.meow.ui.BaseActivity;
import com.cc.meow.ui.DituActivity;
import com.cc.meow.utils.DialogUtils;
import com.cc.meow.utils.ToastUtil;
import com.cc.meow.view.MypopuWindow;
import com.cc.meow.view.listview.CustomListView;
import com.cc.meow.widget.circleview.CircleImageView;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class YueAddressActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {

	private UseMealTimeSelectAdapter useadapter;
	private LinearLayout layout_back;
	private EditText nincheng_layout_et;

	private FrameLayout fram_shangquan;
	private FrameLayout fram_caixi;

	private CheckBox cb_shangquan;
	private CheckBox cb_caixi;
	/**
	 * Holds only the most recently opened filter popup, because caixi and shangquan both overwrite
	 * it; the item listeners dismiss whichever one this points to.
	 */
	private MypopuWindow poWindow;
	private View mMenuView;
	private GridView gridView;

	private CustomListView listview_address;
	private ImageButton imgbut_sousuuo;
	/**
	 * Index 0 is the shared "全部" placeholder, so grid positions map directly onto list indexes.
	 */
	private List<BasicsDataEntity> caixiList;
	private List<BasicsDataEntity> shangquanList;
	private MyAdapter adapter;

	/**
	 * The three filters start as null, and null means "no filter": getDataUrl leaves a null field
	 * out of the query string.
	 */
	private String foodstyle;
	private String region;
	private String keyword;

	/**
	 * Nothing is searched while the user types; a search runs only from the search button.
	 * Clearing the field is the one change that acts at once.
	 */
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// 这个方法，首先判断，键盘是否处于打开状态
			boolean isOpen = imm.isActive(nincheng_layout_et);
			// Only emptying the field while the keyboard is active drops the keyword and reloads.
			if (isOpen && s.length() == 0) {
				// 隐藏键盘
				imm.hideSoftInputFromWindow(
						nincheng_layout_et.getWindowToken(), 0);
				keyword = null;
				flushData();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yue_address);
		initView();

	}

	private void initView() {
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		nincheng_layout_et = (EditText) findViewById(R.id.nincheng_layout_et);
		imgbut_sousuuo = (ImageButton) findViewById(R.id.imgbut_sousuuo);

		fram_shangquan = (FrameLayout) findViewById(R.id.fram_shangquan);
		fram_caixi = (FrameLayout) findViewById(R.id.fram_caixi);

		cb_shangquan = (CheckBox) findViewById(R.id.cb_shangquan);
		cb_caixi = (CheckBox) findViewById(R.id.cb_caixi);

		listview_address = (CustomListView) findViewById(R.id.listview_address);

		layout_back.setOnClickListener(clickListener);
		imgbut_sousuuo.setOnClickListener(clickListener);
		fram_shangquan.setOnClickListener(clickListener);
		fram_caixi.setOnClickListener(clickListener);

		cb_shangquan.setOnCheckedChangeListener(this);
		cb_caixi.setOnCheckedChangeListener(this);

		nincheng_layout_et.addTextChangedListener(watcher);

		// 商圈、菜系
		BasicsDataEntity basEntity = new BasicsDataEntity();
		basEntity.setShowvalue("全部");
		initDataShangquan(basEntity);
		// Despite its name, initDataTime loads the cuisine list.
		initDataTime(basEntity);

		adapter = new MyAdapter(this, listview_address);
		listview_address.initHeaderView();
		listview_address.initFooterView();
		listview_address.setAdapter(adapter);
		listview_address.setGetDataCallBack(adapter);

		// This first load runs with every filter null, so it lists the whole city.
		flushData();
	}

	/**
	 * 刷新数据
	 */
	private void flushData() {
		// The loading dialog opened here is closed by whichever callback fires. onError posts its
		// work through handler, while complete closes the dialog directly.
		DialogUtils.showLoading(this);
		adapter.initData(new AbstractListViewAdapter.CallBack() {

			@Override
			public void onError(final String msg) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
						DialogUtils.closeDialog();
					}
				});
			}

			@Override
			public void complete(String result) {
				DialogUtils.closeDialog();
			}
		});
	}

	/**
	 * 菜系
	 * 
	 * @param basEntity
	 */
	private void initDataTime(BasicsDataEntity basEntity) {
		// Reads all basic-data rows with code "cai_xi". If the query throws, the error is only
		// printed and caixiList keeps its earlier value.
		try {
			Selector selector = Selector.from(BasicsDataEntity.class).where(
					"code", "=", "cai_xi");
			caixiList = DBManager.getDB().findAll(selector);
			caixiList.add(0, basEntity);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finds the administrative-division row whose showvalue starts with the current city name. It
	 * cuts the last three characters off that row's storevalue and keeps only business-district
	 * tags whose parentid starts with the remaining prefix. For example, storevalue "123456" gives
	 * prefix "123" and the condition parentid like "123%".
	 */
	private void initDataShangquan(BasicsDataEntity basEntity) {
		try {
			Selector selector = Selector.from(BasicsDataEntity.class).where(
					"code", "=", "shang_quan_biao_qian");
			BasicsDataEntity city = DBManager
					.getDB()
					.findFirst(
							Selector.from(BasicsDataEntity.class)
									.where("showvalue", "like",
											MeowApplication.city + "%")
									.and("code", "=", "xing_zheng_qu_hua"));
			// If no division row matches, the selector keeps only the code condition, so
			// business-district tags from every city are loaded.
			if (city != null) {
				String pid = city.getStorevalue();
				pid = pid.substring(0, pid.length() - 3);
				WhereBuilder wb = WhereBuilder.b("parentid", "like", pid + "%");
				selector.and(wb);
			}
			shangquanList = DBManager.getDB().findAll(selector);
			shangquanList.add(0, basEntity);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 地图查看
	 * 
	 * @param data
	 */
	private void viewMap(final RestaurantEntity data) {
		// Opens the loading dialog, then builds the map intent and starts DituActivity on a new
		// thread. That thread also closes the dialog. The intent carries the entity's converted
		// latitude and longitude plus its address.
		DialogUtils.showLoading(context);
		new Thread(new Runnable() {

			@Override
			public void run() {
				Intent i = new Intent(context, DituActivity.class);
				i.putExtra(DituActivity.INTENT_KEY_LAT,
						data.getZhuanLatitude());
				i.putExtra(DituActivity.INTENT_KEY_LNG,
						data.getZhuanLongitude());
				i.putExtra(DituActivity.INTENT_KEY_ADDR, data.getAddress());
				context.startActivity(i);
				DialogUtils.closeDialog();
			}
		}).start();
	}

	/**
	 * 选定地点
	 * 
	 * @param entity
	 */
	private void returnResult(RestaurantEntity entity) {
		// Returning RESULT_OK and finishing delivers the chosen entity to whichever activity
		// started this one for a result.
		Intent intent = new Intent();
		intent.putExtra("RestaurantEntity", entity);
		// The caller must read the entity under the key "RestaurantEntity".
		context.setResult(RESULT_OK, intent);
		context.finish();
	}

	/**
	 * The two filter frames only set their checkbox; the popup itself opens in onCheckedChanged.
	 * setChecked(true) on a box that is already checked fires no change, so tapping a frame while
	 * its popup is open does nothing.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_back:
				finish();
				break;
			case R.id.imgbut_sousuuo:
				String searchText = nincheng_layout_et.getText().toString()
						.trim();
				// The text is trimmed first, so a query of only spaces is rejected here and does
				// not clear the current keyword.
				if (TextUtils.isEmpty(searchText)) {
					ToastUtil.showInfo(YueAddressActivity.this, "请输入要搜索的用户昵称");
				} else {
					// 隐藏软键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							nincheng_layout_et.getWindowToken(), 0);
					// 刷新
					keyword = searchText;
					flushData();
				}
				break;
			case R.id.fram_shangquan:
				cb_shangquan.setChecked(true);
				break;
			case R.id.fram_caixi:
				cb_caixi.setChecked(true);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 屏幕外点击消失窗口
	 * 
	 * @param poWindow
	 */
	private void popuSetOnTouch(final MypopuWindow poWindow) {
		// On ACTION_UP, dismisses the popup when the release point lies above the bottom edge of
		// pop_layout, measured in mMenuView's coordinates. It returns true for every event, so the
		// menu view consumes all touches. It reads the mMenuView field at touch time.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.pop_layout).getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						poWindow.dismiss();
					}
				}
				return true;
			}
		});
	}

	/**
	 * 是否选菜系或者商圈
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the change to checked opens a popup. The uncheck made by a popup's dismiss listener
		// falls through without action.
		switch (buttonView.getId()) {
		case R.id.cb_shangquan:
			if (isChecked) {
				shangquan();
			}
			break;
		case R.id.cb_caixi:
			if (isChecked) {
				caixi();
			}
			break;
		}
	}

	/**
	 * Dismissing first fires the popup's dismiss listener, which unchecks cb_caixi. Position 0
	 * clears foodstyle and restores the "全部菜系" label. Any other position shows that item's
	 * showvalue and filters by its storevalue.
	 */
	private AdapterView.OnItemClickListener listenertime = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			poWindow.dismiss();
			if (position == 0) {
				cb_caixi.setText("全部菜系");
				foodstyle = null;
				flushData();
			} else {
				cb_caixi.setText(caixiList.get(position).getShowvalue());
				foodstyle = caixiList.get(position).getStorevalue();
				flushData();
			}
		}
	};

	/**
	 * 菜系
	 */
	private void caixi() {
		// Inflates a fresh menu each time, replaces the shared popup fields and shows it below
		// tryst_miao_linear_layout.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog2, null);
		gridView = (GridView) mMenuView.findViewById(R.id.gridView);
		poWindow = new MypopuWindow(YueAddressActivity.this, mMenuView);
		poWindow.showAsDropDown(findViewById(R.id.tryst_miao_linear_layout));

		useadapter = new UseMealTimeSelectAdapter(YueAddressActivity.this,
				caixiList);
		gridView.setAdapter(useadapter);
		gridView.setOnItemClickListener(listenertime);
		popuSetOnTouch(poWindow);// 屏幕外点击消失窗口

		// Unchecking on dismiss lets the next tap check the box again, which reopens the popup.
		poWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				cb_caixi.setChecked(false);
			}
		});

	}

	/**
	 * Works like listenertime but for business districts: position 0 clears region and shows
	 * "全部商圈".
	 */
	private AdapterView.OnItemClickListener listenershangquan = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			poWindow.dismiss();
			if (position == 0) {
				cb_shangquan.setText("全部商圈");
				region = null;
				flushData();
			} else {
				cb_shangquan.setText(shangquanList.get(position)
						.getShowvalue());
				region = shangquanList.get(position).getStorevalue();
				flushData();
			}
		}
	};

	/**
	 * Builds the same kind of popup as caixi, but fills it from shangquanList and handles taps
	 * with listenershangquan.
	 */
	private void shangquan() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog2, null);
		gridView = (GridView) mMenuView.findViewById(R.id.gridView);
		poWindow = new MypopuWindow(YueAddressActivity.this, mMenuView);
		poWindow.showAsDropDown(findViewById(R.id.tryst_miao_linear_layout));

		useadapter = new UseMealTimeSelectAdapter(YueAddressActivity.this,
				shangquanList);
		gridView.setAdapter(useadapter);
		gridView.setOnItemClickListener(listenershangquan);
		popuSetOnTouch(poWindow);// 屏幕外点击消失窗口

		poWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				cb_shangquan.setChecked(false);
			}
		});
	}

	/**
	 * Supplies the base list adapter with the request URL, the entity type, the empty-list text
	 * and the row views. It reads the activity's filter fields each time it builds the URL.
	 */
	private class MyAdapter extends AbstractListViewAdapter<RestaurantEntity> {

		public MyAdapter(Context c, CustomListView listview) {
			super(c, listview);
		}

		@Override
		public String getDataUrl() {
			// Filters are appended only when non-null; the city and the typed keyword are
			// URL-encoded. For example, keyword "abc" plus a region gives
			// "utilApi/restaurant.api?city=<city>&keyword=abc&region=<storevalue>".
			String url = "utilApi/restaurant.api?city="
					+ Uri.encode(MeowApplication.city);
			if (keyword != null) {
				url += ("&keyword=" + Uri.encode(keyword));
			}
			// foodstyle and region are appended without encoding, unlike city and keyword.
			if (foodstyle != null) {
				url += ("&foodstyle=" + foodstyle);
			}
			if (region != null) {
				url += ("&region=" + region);
			}

			return url;
		}

		@Override
		public Class<RestaurantEntity> getDataClass() {
			return RestaurantEntity.class;
		}

		@Override
		public String getNonedes() {
			return context.getResources().getString(
					R.string.none_des_cantinglist);
		}

		/**
		 * Reuses recycled row views through the holder stored in each view's tag, so findViewById
		 * runs only when a new row is inflated.
		 */
		@Override
		public View getDataView(int position, View convertView, ViewGroup parent) {
			holderView hoView;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_restaurant, null);
				hoView = new holderView(convertView);
				convertView.setTag(hoView);
			} else {
				hoView = (holderView) convertView.getTag();
			}
			RestaurantEntity entity = dataList.get(position);
			ImageManager.getInstance().setNetImage(hoView.can_hander,
					entity.getPhotourl());
			hoView.can_name.setText(entity.getName());
			hoView.can_type.setText(entity.getCategories());
			hoView.can_address.setText(entity.getDistrict());

			// A new listener is bound on every call, so a recycled row's buttons act on the entity
			// now shown rather than the one it held before.
			MyClick click = new MyClick(entity);
			hoView.layout_ditu.setOnClickListener(click);
			hoView.layout_dianhua.setOnClickListener(click);
			hoView.layout_go.setOnClickListener(click);

			return convertView;
		}

		/**
		 * Caches the row's child views so each one is looked up only once per inflated row.
		 */
		class holderView {
			public holderView(View parent) {
				can_hander = (CircleImageView) parent
						.findViewById(R.id.can_hander);
				can_name = (TextView) parent.findViewById(R.id.can_name);
				can_type = (TextView) parent.findViewById(R.id.can_type);
				can_address = (TextView) parent.findViewById(R.id.can_address);
				layout_ditu = (LinearLayout) parent
						.findViewById(R.id.layout_ditu);
				layout_dianhua = (LinearLayout) parent
						.findViewById(R.id.layout_dianhua);
				layout_go = (LinearLayout) parent.findViewById(R.id.layout_go);
			}

			private CircleImageView can_hander;
			private TextView can_name;
			private TextView can_type;
			private TextView can_address;

			private LinearLayout layout_ditu;
			private LinearLayout layout_dianhua;
			private LinearLayout layout_go;
		}

		/**
		 * Handles all three row buttons, telling them apart by view id; each instance holds the
		 * one entity it was bound with.
		 */
		class MyClick implements View.OnClickListener {

			private RestaurantEntity entity;

			public MyClick(RestaurantEntity entity) {
				super();
				this.entity = entity;
			}

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.layout_ditu:
					viewMap(entity);
					break;
				case R.id.layout_dianhua:
					// Shows the phone number with "呼叫" and "取消" buttons. "呼叫" starts an
					// ACTION_CALL intent with a "tel:" URI built from the number, and "取消" closes
					// the dialog.
					DialogUtils.showDialog(context, entity.getTelephone(),
							null, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(
											Intent.ACTION_CALL);
									intent.setData(Uri.parse("tel:"
											+ entity.getTelephone()));
									context.startActivity(intent);
								}
							}, "呼叫", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									DialogUtils.closeDialog();
								}
							}, "取消");
					break;
				case R.id.layout_go:
					returnResult(entity);
					break;
				default:
					break;
				}
			}
		}
	}

}
