/*
 * Builds and submits a meal-date invitation from one screen. onCreate reads the minimum person
 * count and minimum per-person amount from SharedPreferences and loads time-label tags from the
 * local database. It then builds the views and fills in the preselected people after a short
 * delay, fetches candidate people from the server, and sets up description tags, default times and
 * the minimum-count picker. Chosen people live in yixuanList and are mirrored in two
 * WordWrapViews, which switchGirl keeps in step. subFayue validates the form, builds a GET query
 * and sends it through handler; on success the screen finishes with RESULT_OK.
 */
package com.cc.meow.ui.mean;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.R;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.entity.BasicsDataEntity;
import com.cc.meow.entity.DaRenData_lift;
import com.cc.meow.entity.RestaurantEntity;
import com.cc.meow.manager.DBManager;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.manager.ImageManager;
import com.cc.meow.ui.BannerBaseActivity;
import com.cc.meow.ui.BottomPopupWindow;
import com.cc.meow.ui.MemberInfoActivity;
import com.cc.meow.utils.DateUtil;
import com.cc.meow.utils.DialogUtils;
import com.cc.meow.utils.SharedPreferencesUtils;
import com.cc.meow.utils.ToastUtil;
import com.cc.meow.widget.WordWrapView;
import com.cc.meow.widget.circleview.CircleImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SendActivity extends BannerBaseActivity {
	/**
	 * Date time in epoch milliseconds; showTimeSelector only accepts values in the future and not
	 * earlier than jiezhiTime.
	 */
	private long yueTime;
	/**
	 * Sign-up deadline in epoch milliseconds; accepted only when it is in the future and not later
	 * than yueTime.
	 */
	private long jiezhiTime;
	private RestaurantEntity restaurantEntity;
	private TextView tv_yue_time;
	private TextView tv_yue_jiezhitime;
	private TextView tv_yue_address;
	private TextView tv_gongxu_miaoliang;
	private EditText et_yue_renshu;
	private TextView tv_yue_fuyuerenshu;
	private EditText et_renjun_miaoliang;
	private TextView tv_yixuan_renshu;
	private WordWrapView wwv_yixuan;
	private LinearLayout layout_more;
	private WordWrapView wwv_quanbu;
	private Button but_fayue;
	/**
	 * Chosen people; their order must match the child order of wwv_yixuan, because switchGirl
	 * removes both at the same index.
	 */
	private List<DaRenData_lift> yixuanList;
	/**
	 * Server list of candidates; its indices match the children of wwv_quanbu, because
	 * loadMiaoData rebuilds that view from it in order.
	 */
	private List<DaRenData_lift> quanbuList;
	protected List<DaRenData_lift> dataListmore = new ArrayList<DaRenData_lift>();
	private int minRenshu;
	private List<BasicsDataEntity> selectTagList;
	private WordWrapView tag_pane;
	private List<BasicsDataEntity> fandianTagList;
	private List<BasicsDataEntity> selectedTagList;
	private long minMiaoliang;
	private BottomPopupWindow minRenshuPop;
	/**
	 * Number of rows offered by the minimum-count popup; the text watcher updates it to the typed
	 * person count.
	 */
	private int yueRenshu;
	private boolean minRenshu_isEditable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.activity_send);
		// Location values are read once here, so a reload through the "more" button reuses the
		// same page-1 query.
		this.miaoUrl = "memberApi/miao.api?type=30&pagenum=1&latitude="
				+ MeowApplication.latitude + "&longitude="
				+ MeowApplication.longitude + "&city=" + MeowApplication.city;
		this.setColumnText("约喵");
		ViewUtils.inject(this);
		// Null when the screen is opened without preselected people; an empty list keeps later
		// loops and the size display working.
		yixuanList = getIntent().getParcelableArrayListExtra("darendata");
		if (yixuanList == null) {
			yixuanList = new ArrayList<DaRenData_lift>();
		}
		// 最低赴约人数，格式为 "是否可编辑^人数"
		String[] values = SharedPreferencesUtils.getStringDate(
				"zui_di_fu_yue_ren_shu").split("\"");
		try {
			String str = values[0];
			minRenshu_isEditable = "1".equals(str.split("\\^")[0]);
			minRenshu = Integer.parseInt(str.split("\\^")[1]);
		} catch (Exception e) {
			e.printStackTrace();
			String str = values[1];
			minRenshu_isEditable = "1".equals(str.split("\\^")[0]);
			minRenshu = Integer.parseInt(str.split("\\^")[1]);
		}
		// The popup starts by offering 1..minRenshu until the person-count field is edited.
		yueRenshu=minRenshu;
		// 发约起步喵粮
		values = SharedPreferencesUtils.getStringDate("fa_yue_qi_bu_miao_liang")
				.split("\"");
		try {
			// Same fallback as above: if the first segment is not a number, the second segment is
			// parsed.
			minMiaoliang = Integer.parseInt(values[0]);
		} catch (Exception e) {
			e.printStackTrace();
			minMiaoliang = Integer.parseInt(values[1]);
		}

		// Three or more rows are needed later, where subFayue picks one by hour. A failed query
		// leaves the list null, and subFayue checks for that.
		Selector selector = Selector.from(BasicsDataEntity.class).where("code",
				"=", "fan_dian_biao_qian");
		try {
			fandianTagList = DBManager.getDB().findAll(selector);

		} catch (DbException e) {
			e.printStackTrace();
		}
		// Must run before the later init calls, because they all write into the views found here.
		initView();
		
		// addHeadImg sizes avatars from wwv_yixuan.getWidth(), which is 0 until the view is laid
		// out; the 100 ms delay gives the first layout pass time to run.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				initYiXuan();
			}
		}, 100);
		

		loadMiaoData();
		initTag();
		initYueTime();
		initMinRenshuList();
	}

	private void initView() {
		tv_yue_time = (TextView) findViewById(R.id.yue_time);
		tv_yue_jiezhitime = (TextView) findViewById(R.id.yue_jiezhitime);
		tv_yue_address = (TextView) findViewById(R.id.yue_address);
		tv_gongxu_miaoliang = (TextView) findViewById(R.id.gongxu_miaoliang);

		et_yue_renshu = (EditText) findViewById(R.id.yue_renshu);
		tv_yue_fuyuerenshu = (TextView) findViewById(R.id.yue_fuyuerenshu);
		et_renjun_miaoliang = (EditText) findViewById(R.id.renjun_miaoliang);
		tv_yixuan_renshu = (TextView) findViewById(R.id.yixuan_renshu);
		wwv_yixuan = (WordWrapView) findViewById(R.id.wwv_yixuan);
		wwv_quanbu = (WordWrapView) findViewById(R.id.wwv_quanbu);
		layout_more = (LinearLayout) findViewById(R.id.layout_more);
		tag_pane = (WordWrapView) findViewById(R.id.tag_pane);
		but_fayue = (Button) findViewById(R.id.but_fayue);

		but_fayue.setOnClickListener(clickListener);
		tv_yue_address.setOnClickListener(clickListener);
		layout_more.setOnClickListener(clickListener);
		tv_yue_time.setOnClickListener(clickListener);
		tv_yue_jiezhitime.setOnClickListener(clickListener);
		tv_yue_fuyuerenshu.setOnClickListener(clickListener);
		// Both fields share one watcher, so either edit recomputes the total amount.
		et_yue_renshu.addTextChangedListener(myTextWatcher);
		et_renjun_miaoliang.addTextChangedListener(myTextWatcher);
		et_yue_renshu.setOnFocusChangeListener(renshuL);
		et_renjun_miaoliang.setOnFocusChangeListener(miaoliangL);
		// The watcher fires here while the amount field is still empty, so nothing is computed.
		// The next setText fills the total, for example 3 people at 10 each shows 30.
		et_yue_renshu.setText(minRenshu + "");
		et_renjun_miaoliang.setText(minMiaoliang + "");
		// 点击空白区域 隐藏键盘
		findViewById(R.id.scrollView).setOnTouchListener(
				new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						et_yue_renshu.clearFocus();
						et_renjun_miaoliang.clearFocus();
						v.requestFocus();
						return false;
					}
				});

	}

	private void initYiXuan() {
		tv_yixuan_renshu.setText("" + yixuanList.size());
		for (DaRenData_lift entity : yixuanList) {
			// Four avatars per row, each with the minus icon because every entry here is already
			// chosen.
			addHeadImg(wwv_yixuan, entity, true, false,4);
		}
	}

	private String miaoUrl;

	private void loadMiaoData() {
		// Each response replaces quanbuList and rebuilds wwv_quanbu from scratch, keeping child
		// indices aligned with the list. Already chosen people get the minus icon and pink border,
		// three avatars per row.
		HttpManager.get(miaoUrl, new BaseSimpleHttp(this, true, false) {
			@Override
			public void onSuccess(String data) throws Exception {
				super.onSuccess(data);
				JSONObject json = JSONObject.parseObject(data);
				if (json != null) {
					quanbuList = JSONObject.parseArray(json.getString("data"),
							DaRenData_lift.class);
					wwv_quanbu.removeAllViews();
					for (DaRenData_lift entity : quanbuList) {
						boolean isH = isHave(entity, yixuanList);
						addHeadImg(wwv_quanbu, entity, isH, isH,3);
					}
				}
			}
		});
	}

	/**
	 * Matches by unionid, because people passed in the intent are different objects from those
	 * parsed from the server.
	 */
	private boolean isHave(DaRenData_lift entity, List<DaRenData_lift> list) {
		for (DaRenData_lift a : list) {
			if (a.getUnionid().equals(entity.getUnionid())) {
				return true;
			}
		}
		return false;
	}

	private void addHeadImg(WordWrapView wwv, final DaRenData_lift entity,
			boolean isJian, boolean isBorder,int hangSize) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.boy_addyue_headimg, wwv, false);
		CircleImageView imgHead = (CircleImageView) view
				.findViewById(R.id.img_head);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imgHead.getLayoutParams();
		// Splits the usable width evenly across hangSize avatars and then takes off the margins.
		// For example, width 700, side margin 20, 4 per row, text margin 10 and left margin 5
		// gives (700-40)/4-10-10 = 145.
		lp.width = (wwv.getWidth()-wwv.SIDE_MARGIN * 2) / hangSize - wwv.TEXT_MARGIN-lp.leftMargin * 2;
		// Height copies the width just set, so each avatar is square.
		lp.height = imgHead.getLayoutParams().width;
		ImageManager.getInstance().setNetImage(imgHead, entity.getImagehead());
		ImageView btnSwitch = (ImageView) view.findViewById(R.id.btn_switch);
		// The minus icon marks a chosen person and the plus icon one that can be added; switchGirl
		// swaps these later.
		if (isJian) {
			btnSwitch.setImageResource(R.drawable.tryst_jian);
		} else {
			btnSwitch.setImageResource(R.drawable.tryst_jia);
		}
		if (isBorder) {
			imgHead.setBorderColor(getResources().getColor(R.color.pink_color));
		} else {
			imgHead.setBorderColor(0);
		}
		// Tapping the picture opens the member profile for this unionid, separately from the
		// add/remove icon.
		imgHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(activity, MemberInfoActivity.class);
				intent.putExtra("uid", entity.getUnionid());
				activity.startActivity(intent);
			}
		});

		btnSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchGirl(entity);
			}
		});
		wwv.addView(view);
		view.postInvalidate();

	}

	/**
	 * Toggles a person between chosen and not chosen, updating yixuanList, wwv_yixuan and the
	 * matching avatar in wwv_quanbu together.
	 */
	private void switchGirl(DaRenData_lift entity) {
		// indexOf relies on equals; when that misses, the loop falls back to a unionid match and
		// keeps the last one found.
		int index = quanbuList.indexOf(entity);
		if (index == -1) {
			for (int i = 0; i < quanbuList.size(); i++) {
				if (quanbuList.get(i).getUnionid().equals(entity.getUnionid())) {
					index = i;
				}
			}
		}
		// Same two-step lookup in the chosen list, which decides whether this call adds or
		// removes.
		int is = yixuanList.indexOf(entity);
		if (is == -1) {
			for (int i = 0; i < yixuanList.size(); i++) {
				if (yixuanList.get(i).getUnionid().equals(entity.getUnionid())) {
					is = i;
				}
			}
		}
		if (is == -1) { // 加入
			yixuanList.add(entity);
			// Appended at the end of both the list and the view, so their indices stay aligned.
			addHeadImg(wwv_yixuan, entity, true, false,4);
			if (index != -1) {
				CircleImageView imgHead = (CircleImageView) wwv_quanbu
						.getChildAt(index).findViewById(R.id.img_head);
				imgHead.setBorderColor(getResources().getColor(
						R.color.pink_color));
				ImageView btnSwitch = (ImageView) wwv_quanbu.getChildAt(index)
						.findViewById(R.id.btn_switch);
				btnSwitch.setImageResource(R.drawable.tryst_jian);
			}
		} else {
			yixuanList.remove(is);
			// Removing from the list and the view at the same index is correct only while their
			// orders match.
			wwv_yixuan.removeViewAt(is);
			if (index != -1) {
				CircleImageView imgHead = (CircleImageView) wwv_quanbu
						.getChildAt(index).findViewById(R.id.img_head);
				imgHead.setBorderColor(0);
				ImageView btnSwitch = (ImageView) wwv_quanbu.getChildAt(index)
						.findViewById(R.id.btn_switch);
				btnSwitch.setImageResource(R.drawable.tryst_jia);
			}

		}
		tv_yixuan_renshu.setText(yixuanList.size() + "");
	}

	/**
	 * Sets default times from the current hour. At 20:30, both become tomorrow 11:00. At 9:00,
	 * both become today 11:00. At 15:00, the date is 16:00 and the deadline 15:45.
	 */
	private void initYueTime() {
		// 时间
		long cTime = System.currentTimeMillis();
		int cHour = DateUtil.getHOUR_OF_DAY(cTime);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(cTime);
		if (cHour >= 20) { // 默认明天中午11点
			cal.add(Calendar.DATE, 1);
			cal.set(Calendar.HOUR_OF_DAY, 11);
			cal.set(Calendar.MINUTE, 0);
			yueTime = cal.getTimeInMillis();
			// Here the deadline equals the date time, which still passes the checks in
			// showTimeSelector because those only reject strict ordering.
			jiezhiTime = cal.getTimeInMillis();
		} else if (cHour < 11) { // 默认今天中午11点
			cal.set(Calendar.HOUR_OF_DAY, 11);
			cal.set(Calendar.MINUTE, 0);
			yueTime = cal.getTimeInMillis();
			jiezhiTime = cal.getTimeInMillis();
		} else { // 默认1小时后
			yueTime = 60 * 60 * 1000 + cTime;
			jiezhiTime = 45 * 60 * 1000 + cTime;
		}
		tv_yue_time.setText(getTimeText(yueTime));
		tv_yue_jiezhitime.setText(getTimeText(jiezhiTime));
	}

	private void initTag() {
		Selector selector = Selector.from(BasicsDataEntity.class).where("code",
				"=", "yue_hui_shuo_ming_biao_qian");
		try {
			selectTagList = DBManager.getDB().findAll(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// No tags when the dictionary table is not there yet or the query failed.
		for (int i = 0; selectTagList != null && i < selectTagList.size(); i++) {
			final BasicsDataEntity te = selectTagList.get(i);
			TextView tagtv = (TextView) LayoutInflater.from(context).inflate(
					R.layout.tag_info_layout, null);
			tagtv.setText(te.getShowvalue());
			tag_pane.addView(tagtv);
			tagtv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selectedTagList == null) {
						selectedTagList = new ArrayList<BasicsDataEntity>();
					}
					// indexOf relies on BasicsDataEntity equality; te is the same object each
					// time, so a second tap finds and removes it.
					if (selectedTagList.indexOf(te) != -1) {
						v.setBackgroundResource(R.drawable.miao_txt_bg);
						((TextView) v).setTextColor(context.getResources()
								.getColor(R.color.register_input_color));
						selectedTagList.remove(te);
					} else {
						v.setBackgroundResource(R.drawable.miao_txt_bg_s);
						((TextView) v).setTextColor(Color.WHITE);
						selectedTagList.add(te);
					}
				}
			});
		}
	}
	private void initMinRenshuList() {
		View v = LayoutInflater.from(activity).inflate(
				R.layout.pop_select_list, null);
		minRenshuPop = new BottomPopupWindow(v);
		ListView listView = (ListView) v.findViewById(R.id.pop_list);
		// The count reads yueRenshu each time it is asked, so the rows run from 1 to the current
		// person count. For example, yueRenshu 5 shows 1..5.
		BaseAdapter adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return yueRenshu;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.pop_select_list_item, null);
				}
				TextView tv = (TextView) convertView
						.findViewById(R.id.tv_content);
				tv.setText(""+(position+1));
				return convertView;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				minRenshuPop.dismiss();
				// Row position is zero-based, so row 0 sets a minimum of 1.
				setMinRenshu(position + 1);
			}
		});
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.but_fayue:
				subFayue();
				break;
			case R.id.yue_time:
				showTimeSelector(1);
				break;
			case R.id.yue_jiezhitime:
				showTimeSelector(2);
				break;
			case R.id.yue_address:
				Intent intent = new Intent(context, YueAddressActivity.class);
				// Request code 100 is what onActivityResult checks to receive the chosen
				// restaurant.
				startActivityForResult(intent, 100);
				break;
			case R.id.yue_fuyuerenshu:
				if(!minRenshu_isEditable){
					return;
				}
				minRenshuPop.show(v);
				break;
			case R.id.layout_more:
				// Fetches the same page-1 URL again and rebuilds the whole candidate grid.
				loadMiaoData();
				break;
			}
		}
	};
	private TextWatcher myTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String strMiaoliang = et_renjun_miaoliang.getText().toString()
					.trim();
			String strRenshu = et_yue_renshu.getText().toString().trim();
			if (!TextUtils.isEmpty(strMiaoliang)
					&& !TextUtils.isEmpty(strRenshu)) {
				long miaoliang = Long.parseLong(strMiaoliang);
				int renshu = Integer.parseInt(strRenshu);
				// Setting "99" makes the watcher run again with 99. For example, 120 people at 10
				// each first becomes 99 and then shows a total of 990.
				if (renshu > 99) {
					et_yue_renshu.setText("99");
				} else {
					yueRenshu=renshu;
					tv_gongxu_miaoliang.setText(""
							+ (miaoliang * renshu));
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	/**
	 * On focus loss, an empty or zero count becomes 1. If the minimum is now above the count, the
	 * minimum is lowered to match, but only when editable. For example, a minimum of 3 and a count
	 * of 2 gives a minimum of 2; otherwise the minimum stays 3 and subFayue rejects the form.
	 */
	private View.OnFocusChangeListener renshuL = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				int renshu = 0;
				if (!et_yue_renshu.getText().toString().equals("")) {
					renshu = Integer
							.parseInt(et_yue_renshu.getText().toString());
				}
				if (renshu < 1) {
					renshu = 1;
					et_yue_renshu.setText("" + renshu);
				}
				if (minRenshu > renshu) {
					setMinRenshu(renshu);
				}
			}
		}
	};
	/**
	 * On focus loss, any amount below minMiaoliang, including an empty field, is replaced by
	 * minMiaoliang.
	 */
	private View.OnFocusChangeListener miaoliangL = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				long miaoliang = 0;
				if (!et_renjun_miaoliang.getText().toString().equals("")) {
					miaoliang = Long.parseLong(et_renjun_miaoliang.getText()
							.toString());
				}
				if (miaoliang < minMiaoliang) {
					et_renjun_miaoliang.setText("" + minMiaoliang);
				}
			}
		}
	};

	/**
	 * Checks run in order: both fields filled, total within the balance, per-person amount, person
	 * count, then restaurant chosen. The first failure shows a message and stops.
	 */
	private void subFayue() {
		String strMiaoliang = et_renjun_miaoliang.getText().toString().trim();
		String strRenshu = et_yue_renshu.getText().toString().trim();
		if (TextUtils.isEmpty(strMiaoliang)) {
			ToastUtil.showInfo(this, "请填写人均喵粮");
			return;
		} else if (TextUtils.isEmpty(strRenshu)) {
			ToastUtil.showInfo(this, "请填写约会人数");
			return;
		} else {
			long miaoliang = Long.parseLong(strMiaoliang);
			int renshu = Integer.parseInt(strRenshu);
			// The total is the per-person amount times the count. For example, 10 × 4 = 40 against
			// a balance of 30 is refused.
			if (miaoliang * renshu > MeowApplication.userEntity
					.getRechargebalance()) {
				DialogUtils.showErrorDialog(this, "喵粮余额不足", null, "提示");
				return;
			} else if (miaoliang < minMiaoliang) {
				DialogUtils.showErrorDialog(this, "人均喵粮最低" + minMiaoliang,
						null, "提示");
				return;
			} else if (renshu < minRenshu) {
				ToastUtil.showInfo(this, "约会人数不能低于最低赴约人数");
				return;
			}
			if(restaurantEntity != null) {
				String strYueTime = DateUtil.formatDate(yueTime,
						"yyyy-MM-dd HH:mm:ss");
				String strJiezhiTime = DateUtil.formatDate(jiezhiTime,
						"yyyy-MM-dd HH:mm:ss");
				String sdesc = "";
				// Joins the tag display values with commas and drops the trailing comma; with no
				// tags selected the value is empty.
				if (selectedTagList != null) {
					for (BasicsDataEntity entity : selectedTagList) {
						sdesc += entity.getShowvalue() + ",";
					}
				}
				if (sdesc.length() > 0) {
					sdesc = sdesc.substring(0, sdesc.length() - 1);
				}
				String tunionids = "";
				// Joined the same way but not URL-encoded, unlike most other parameters.
				for (DaRenData_lift entity : yixuanList) {
					tunionids += entity.getUnionid() + ",";
				}
				if (tunionids.length() > 0) {
					tunionids = tunionids.substring(0, tunionids.length() - 1);
				}
		
				String fandian = "";
				// The row is picked by the date hour: 11–13 uses the first row, 14–16 the second,
				// and any other hour the third. For example, 12:30 uses the first and 17:00 the
				// third. Fewer than three rows leaves the label empty.
				if (fandianTagList != null && fandianTagList.size() >= 3) {
					int hour = DateUtil.getHOUR_OF_DAY(yueTime);
					if (hour >= 11 && hour <= 13) {
						fandian = fandianTagList.get(0).getStorevalue();
					} else if (hour >= 14 && hour <= 16) {
						fandian = fandianTagList.get(1).getStorevalue();
					} else {
						fandian = fandianTagList.get(2).getStorevalue();
					}
				}		
				try {
					String url = "trystApi/add.api?status=20";
					url += "&mealtime=" + URLEncoder.encode(strYueTime, "utf-8");
					url += "&mealtimelable=" + fandian;
					url += "&district="
							+ URLEncoder.encode(restaurantEntity.getDistrict(),
									"utf-8");
					url += "&personcount=" + renshu;
					url += "&personcountmin=" + minRenshu;
					url += "&virtcash=" + miaoliang;
					url += "&endtime=" + URLEncoder.encode(strJiezhiTime, "utf-8");
					url += "&address="
							+ URLEncoder.encode(
									restaurantEntity.getAddress(), "utf-8");
					url += "&sdesc=" + URLEncoder.encode(sdesc, "utf-8");
					url += "&tmemberunionid=" + tunionids;
					url += "&imageurl="
							+ URLEncoder.encode(
									restaurantEntity.getPhotourl(), "utf-8");
					url += "&restaurantname="
							+ URLEncoder.encode(
									restaurantEntity.getName(), "utf-8");
					url += "&city=" + MeowApplication.city;
					
							
					final String Furl = url;
					DialogUtils.showLoading(activity);
					// Coordinates are read on this background thread. If the latitude is null, the
					// loading dialog still closes but nothing is sent.
					new Thread(new Runnable() {
						@Override
						public void run() {
							String urls=Furl + "&longitude=" + restaurantEntity.getZhuanLongitude()
							+ "&latitude=" + restaurantEntity.getZhuanLatitude();
							DialogUtils.closeDialog();
							if (restaurantEntity.getZhuanLatitude() != null) {
								handler.post(new Runnable() {

									@Override
									public void run() {
										// The request is posted through handler. Success shows a
										// toast, returns RESULT_OK and closes the screen.
										HttpManager.get(urls, new BaseSimpleHttp(
												activity, true, false) {
											@Override
											public void onSuccess(String data)
													throws Exception {
												super.onSuccess(data);
												ToastUtil.showInfo(activity, "发约成功");
												activity.setResult(Activity.RESULT_OK);
												activity.finish();
											}
												});
									}
								});

							}
						}
					}).start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				ToastUtil.showInfo(this, "请选择约会地点");
			}
		}
	}

	/**
	 * ii 1 edits the date time and any other value edits the deadline; both are shown anchored at
	 * tv_yue_time.
	 */
	private void showTimeSelector(final int ii) {
		final View layout = LayoutInflater.from(this).inflate(
				R.layout.time_selector, null);
		final TimePicker timeP = (TimePicker) layout
				.findViewById(R.id.timeP);
		final DatePicker dateP = (DatePicker) layout
				.findViewById(R.id.dateP);
		dateP.getChildAt(0).setPadding(0, 0, 0, 0);
		timeP.setIs24HourView(true);

		long time = ii == 1 ? yueTime : jiezhiTime;
		// DatePicker uses zero-based months, so one is subtracted here and added back on dismiss.
		dateP.init(DateUtil.getYear(time), DateUtil.getMonth(time) - 1,
				DateUtil.getDAY_OF_MONTH(time), null);
		timeP.setCurrentHour(DateUtil.getHOUR_OF_DAY(time));
		timeP.setCurrentMinute(DateUtil.getMINUTE(time));
		BottomPopupWindow pop = new BottomPopupWindow(layout);
		pop.show(tv_yue_time);
		// Posted so the picker has a width before its columns are resized.
		handler.post(new Runnable() {

			@Override
			public void run() {
				resizePicker(timeP, timeP.getWidth() / 2 - 30);
				layout.postInvalidate();
			}
		});

		// There is no confirm button; whatever the pickers hold when the popup closes is
		// validated. On error the old value is kept and only a toast is shown.
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				long time = DateUtil.getTime(dateP.getYear(),
						dateP.getMonth() + 1, dateP.getDayOfMonth(),
						timeP.getCurrentHour(), timeP.getCurrentMinute(), 0);
				String strErr = null;
				if (time <= System.currentTimeMillis()) {
					if (ii == 1) {
						strErr = "约会时间必须大于当前时间";
					} else {
						strErr = "约会截止时间必须大于当前时间";
					}
				} else if (ii == 1 && time < jiezhiTime) {
					strErr = "约会时间必须大于约会截止时间";
				} else if (ii != 1 && time > yueTime) {
					strErr = "约会截止时间必须小于约会时间";
				} else if (ii == 1 && (timeP.getCurrentHour() < 11
						|| timeP.getCurrentHour() > 21)) {
					strErr = "喵公举只在11:00-21:00吃饭哦";
				}
				if (strErr != null) {
					ToastUtil.showInfo(activity, strErr);
				} else {
					if (ii == 1) {
						yueTime = time;
						tv_yue_time.setText(getTimeText(yueTime));
					} else {
						jiezhiTime = time;
						tv_yue_jiezhitime.setText(getTimeText(jiezhiTime));
					}
				}
			}
		});
	}

	/**
	 * Clears padding and sets every nested NumberPicker to width cc, recursing into child groups.
	 * For example, a 400-pixel TimePicker gives 170 per column.
	 */
	private void resizePicker(ViewGroup vg, int cc) {
		vg.setPadding(0, 0, 0, 0);
		for (int i = 0; i < vg.getChildCount(); i++) {
			View v = vg.getChildAt(i);
			if (v instanceof NumberPicker) {
				v.getLayoutParams().width = cc;
			} else if (v instanceof ViewGroup) {
				resizePicker((ViewGroup) v, cc);
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String getTimeText(long time) {
		// Shows month, day and 24-hour time without the year.
		SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
		return format.format(new Date(time));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			restaurantEntity = (RestaurantEntity) data
					.getSerializableExtra("RestaurantEntity");
			tv_yue_address.setText(restaurantEntity.getName());
			tv_yue_address.setTextColor(getResources().getColor(
					R.color._929292));
			// Calls getZhuanLatitude off the main thread and discards the result; subFayue calls
			// it again on its own thread before sending.
			new Thread(new Runnable() {
				@Override
				public void run() {
					restaurantEntity.getZhuanLatitude();
				}
			}).start();
		}
	}


	/**
	 * Has no effect when the minimum is not editable. Both the popup and the count focus listener
	 * route through here.
	 */
	private void setMinRenshu(int minRenshu) {
		if (minRenshu_isEditable) {
			this.minRenshu = minRenshu;
			tv_yue_fuyuerenshu.setText(minRenshu + "");
		}
	}
}
