/*
 * Lets the user pick a city and stores the chosen name in MeowApplication.city before the screen
 * closes. A background thread reads BasicsDataEntity rows from the local database into a hot list
 * and a map grouped by first letter. The grouped adapter, the side letter index and the search
 * listeners are installed only after that load, through a posted Runnable. Typing in the search
 * box swaps the list to searchAdapter, backed by a LIKE query, and clearing the box restores the
 * grouped adapter and the index. Every city button in both adapters shares cityBtnOnClick.
 */
package com.cc.meow.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.cc.meow.R;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.entity.BasicsDataEntity;
import com.cc.meow.manager.DBManager;
import com.cc.meow.widget.WordWrapView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CitySelectActivity extends BannerBaseActivity {
	@ViewInject(R.id.listview)
	private ListView listview;
	@ViewInject(R.id.et_city)
	private EditText etCity;
	@ViewInject(R.id.cebian_zimu_pane)
	private LinearLayout cebian_zimu_pane;
	/**
	 * Cities shown as buttons in row 0; loaded with the extra bak2 = 1 filter on top of the code
	 * and bak1 filters.
	 */
	private List<BasicsDataEntity> remenList;
	/**
	 * First letters of bak3 in order of first appearance in allList, which is sorted by bak3, so
	 * the letters come out sorted; letter i is shown in list row i + 1.
	 */
	private List<String> zimuList;
	/**
	 * Maps each letter to its entities in bak3 order; zimuList holds exactly its keys.
	 */
	private Map<String, List<BasicsDataEntity>> map; 
	/**
	 * Result of the latest non-empty search; read by searchAdapter and null until the first
	 * search.
	 */
	private List<BasicsDataEntity> searchList;
	private List<BasicsDataEntity> allList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.city_select_activity);
		setColumnText("选择您所在的城市");
		ViewUtils.inject(this);
		// etCity is null until ViewUtils.inject has run, so clearFocus has to come after it.
		etCity.clearFocus();
		
		// The database is read off the calling thread; the adapter, index and listeners are set
		// only after loadData returns, so typing before then triggers no search.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				loadData();
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						listview.setAdapter(adapter);
						setCebianlan();
						
						etCity.addTextChangedListener(searchListener);
						etCity.setOnEditorActionListener(new OnEditorActionListener() {
							
							@Override
							public boolean onEditorAction(TextView v, int actionId,
									KeyEvent event) {
								// Returns true only for the search action or the Enter key, after
								// hiding the keyboard; any other action returns false and keeps
								// its default handling.
								boolean handled = false;
								if (actionId == EditorInfo.IME_ACTION_SEARCH
										|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
									//隐藏输入法
									InputMethodManager imm = (InputMethodManager) 
											getSystemService(Activity.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
									handled = true;
								}
								return handled;
							}
						});
						
					}
				});
			}
		}).start();
		
	}
	
	/**
	 * Runs two queries, hot cities then all cities ordered by bak3, and groups the second result
	 * by first letter. For bak3 values anqing, baoding and beijing, zimuList becomes [A, B] and
	 * map holds A -> [anqing] and B -> [baoding, beijing]. A DbException is printed and not
	 * rethrown.
	 */
	private void loadData() {
		try {
			Selector selector = Selector.from(BasicsDataEntity.class)
					.where("code", "=", "xing_zheng_qu_hua")
					.and("bak1", "=", Integer.valueOf(1))
					.and("bak2", "=", Integer.valueOf(1));
			remenList = DBManager.getDB().findAll(selector);
			
			selector = Selector.from(BasicsDataEntity.class)
					.where("code", "=", "xing_zheng_qu_hua")
					.and("bak1", "=", Integer.valueOf(1))
					.orderBy("bak3");
			allList = DBManager.getDB().findAll(selector);
			
			map = new HashMap<String, List<BasicsDataEntity>>();
			zimuList = new ArrayList<String>();
			for (BasicsDataEntity bde : allList) {
				// The letter is upper-cased, so bak3 values starting with b and B fall into the
				// same group.
				String zimu = bde.getBak3().substring(0, 1).toUpperCase();
				// The first entity of a new letter creates the group, which keeps zimuList and map
				// in step.
				if (!map.containsKey(zimu)) {
					zimuList.add(zimu);
					map.put(zimu, new ArrayList<BasicsDataEntity>());
				}
				map.get(zimu).add(bde);
			}
			
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Clears the index and rebuilds it: one button for row 0, then one button per letter. The
	 * letter at index i scrolls to row i + 1 because row 0 is the hot block, so with [A, B], A
	 * goes to row 1 and B to row 2.
	 */
	private void setCebianlan() {
		cebian_zimu_pane.removeAllViews();
		TextView tv = (TextView) LayoutInflater.from(this).inflate
				(R.layout.city_select_cebianbtn, cebian_zimu_pane, false);
		tv.setText("热门");
		// Only the hot button has its padding cleared; the letter buttons keep the layout's
		// padding.
		tv.setPadding(0, 0, 0, 0);
		tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("ffff", "ffff cebian_zimu_pane click");
				listview.setSelection(0);
			}
		});
		cebian_zimu_pane.addView(tv);
		
		
		for (int i = 0; i < zimuList.size(); i++) {
			final String zimu = zimuList.get(i);
			TextView tv1 = (TextView) LayoutInflater.from(this).inflate
					(R.layout.city_select_cebianbtn, cebian_zimu_pane, false);
			tv1.setText(zimu);
			final int zimuIndex = i;
			tv1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.d("ffff", "ffff cebian_zimu_pane click");
					listview.setSelection(zimuIndex + 1);
				}
			});
			
			cebian_zimu_pane.addView(tv1);
		}
		
	}
	
	/**
	 * Row 0 is the hot block and row n is the group for zimuList[n - 1], hence a count of
	 * zimuList.size() + 1. Each call inflates a fresh row and ignores convertView, so the buttons
	 * added to a row never pile up on a reused view.
	 */
	private BaseAdapter adapter = new BaseAdapter() {
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (position == 0) {//hot
				view = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.city_select_remen, parent, false);
				
				final TextView tvLoc = (TextView) view.findViewById(R.id.tv_city);
				// With a known location, the city text drops a trailing 市 and becomes a button
				// itself, and btn_dingwei forwards its click to it. Without one, the text reads
				// 定位失败 and has no listener.
				if (MeowApplication.location != null) {
					String city = MeowApplication.location.getCity();
					if (city.endsWith("市")) {
						city = city.substring(0, city.length() - 1);
					}
					tvLoc.setText(city);
					tvLoc.setOnClickListener(cityBtnOnClick);
					view.findViewById(R.id.btn_dingwei).setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							tvLoc.performClick();
						}
					});
				} else {
					tvLoc.setText("定位失败");
				}
				
				WordWrapView wwv = (WordWrapView) view.findViewById(R.id.city_pane);
				for (BasicsDataEntity bde : remenList) {
					TextView tv = (TextView) LayoutInflater.from(parent.getContext())
							.inflate(R.layout.city_select_citybtn, wwv, false);
					
					// Fits three buttons per line: with a list width of 720, SIDE_MARGIN 20 and
					// TEXT_MARGIN 10, each is (720 - 40 - 20) / 3 = 220 pixels wide.
					tv.setWidth((listview.getWidth() - wwv.SIDE_MARGIN * 2 - wwv.TEXT_MARGIN * 2) / 3);
					String city = bde.getShowvalue();
					// A trailing 市 is removed, so 成都市 is shown, and later selected, as 成都.
					if (city.endsWith("市")) {
						city = city.substring(0, city.length() - 1);
					}
					tv.setText(city);
					
					wwv.addView(tv);

					// The listener reads the displayed text, so the stored city is the trimmed
					// name.
					tv.setOnClickListener(cityBtnOnClick);
					
				}
				return view;
			} else {
				view = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.city_select_zimucity, parent, false);
				// Minus one because row 0 is taken by the hot block.
				final String zimu = zimuList.get(position - 1);
				
				((TextView) view.findViewById(R.id.tv_zimutitle)).setText(zimu);
				
				for (BasicsDataEntity bde : map.get(zimu)) {
					String city = bde.getShowvalue();
					if (city.endsWith("市")) {
						city = city.substring(0, city.length() - 1);
					}
					View v = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.city_select_zimucity_item, (ViewGroup) view, false);
					((ViewGroup) view).addView(v);
					final TextView tv = (TextView) v.findViewById(R.id.tv_cityname);
					tv.setText(city);
					
					tv.setOnClickListener(cityBtnOnClick);
				}
				return view;
			}
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}
		
		@Override
		public int getCount() {
			return zimuList.size() + 1;
		}
	};
	
	/**
	 * Casts the clicked view to TextView, so it may only be attached to TextViews. It stores the
	 * shown text in the shared MeowApplication.city and finishes the activity.
	 */
	private OnClickListener cityBtnOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			TextView tv = (TextView) v;
			MeowApplication.city = tv.getText().toString();
			CitySelectActivity.this.finish();
		}
		
	};
	
	/**
	 * onTextChanged fires on every edit. An empty text restores the grouped adapter and shows the
	 * index. Any other text queries cities whose showvalue or bak3 contains it, with the code and
	 * bak1 filters but no bak2 filter. It then shows the results and hides the index. On
	 * DbException the current adapter stays in place.
	 */
	private TextWatcher searchListener = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			Log.d("ffff", "ffffff onTextChanged " + s);
			if (s == null || s.toString().equals("")) {
				listview.setAdapter(adapter);
				cebian_zimu_pane.setVisibility(View.VISIBLE);
			} else {
				try {
					Selector selector = Selector.from(BasicsDataEntity.class)
							.where("code", "=", "xing_zheng_qu_hua")
							.and("bak1", "=", Integer.valueOf(1));
					// The OR pair is nested in one WhereBuilder so that it is ANDed as a whole
					// with the code and bak1 conditions. Typing an gives the pattern %an% for both
					// columns.
					selector.and(WhereBuilder.b("showvalue", "like", "%" + s + "%").or("bak3", "like", "%" + s + "%"));
					
					searchList = DBManager.getDB().findAll(selector);
					listview.setAdapter(searchAdapter);
					cebian_zimu_pane.setVisibility(View.GONE);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// The before and after callbacks only log.
			Log.d("ffff", "ffffff beforeTextChanged " + s);
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			Log.d("ffff", "ffffff afterTextChanged " + s.toString());
		}
	};
	
	/**
	 * Shows searchList as a flat list of single items, so a recycled convertView can be rebound as
	 * it is; with no search yet the count is 0.
	 */
	private BaseAdapter searchAdapter = new BaseAdapter() {
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.city_select_zimucity_item, (ViewGroup) convertView, false);
			}
			BasicsDataEntity bde = searchList.get(position);
			String city = bde.getShowvalue();
			if (city.endsWith("市")) {
				city = city.substring(0, city.length() - 1);
			}
			
			final TextView tv = (TextView) convertView.findViewById(R.id.tv_cityname);
			tv.setText(city);
			// The text is read only at click time, so a recycled row reports the name it currently
			// shows.
			tv.setOnClickListener(cityBtnOnClick);
			
			return convertView;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}
		
		@Override
		public int getCount() {
			return searchList == null ? 0 : searchList.size();
		}
	};
	
	@Override
	public Activity getActivity() {
		return this;
	}
}
