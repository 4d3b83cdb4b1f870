/*
 * Lists help questions for one category, taken from the "type" extra. The code sets the title, and
 * the raw string goes to SysHelpAdapter, which pages the list and serves as its data callback.
 * Load errors appear as toasts posted through the inherited handler.
 */
package com.cc.meow.ui.mean;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.cc.meow.R;
import com.cc.meow.adapter.AbstractListViewAdapter;
import com.cc.meow.adapter.SysHelpAdapter;
import com.cc.meow.ui.BannerBaseActivity;
import com.cc.meow.view.listview.CustomListView;

/**
 * 系统帮助列表
 */
public class SysHelpActivity extends BannerBaseActivity {
	
	private CustomListView listview_sys;
	private SysHelpAdapter adapter;
	private String type;
	
	public Activity getActivity() {
		return this;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.activity_sys_help);
		// The title is blanked first, so a code outside the switch leaves an empty title.
		setColumnText("");
		type = getIntent().getStringExtra("type");
		initView();
	}
	
	private void initView() {
		// Throws NumberFormatException if the "type" extra is missing or not numeric. Codes here
		// are hundreds (100–600), passed on to SysHelpUrlActivity for its title.
		switch (Integer.parseInt(type)) {
		case 100:
			setColumnText("账号问题");
			break;
		case 200:
			setColumnText("充值问题");
			break;
		case 300:
			setColumnText("喵粮问题");
			break;
		case 400:
			setColumnText("约会问题");
			break;
		case 500:
			setColumnText("推广问题");
			break;
		case 600: 
			setColumnText("福利问题");
			break;
		default:
			break;
		}
		// Header and footer are prepared before the adapter is attached.
		listview_sys = (CustomListView) findViewById(R.id.listview_sys);
		listview_sys.initHeaderView();
		listview_sys.initFooterView();
		// The adapter gets type as the original string, not the parsed number.
		adapter = new SysHelpAdapter(context, listview_sys, type);
		listview_sys.setAdapter(adapter);
		// The adapter doubles as the data callback, so list-driven loads go back to it.
		listview_sys.setGetDataCallBack(adapter);
		loadData();
	}

	private void loadData (){
		// Starts the first load. Success needs no handling here, and errors are posted to the
		// handler so the toast runs on its thread.
		adapter.initData(new AbstractListViewAdapter.CallBack() {

			@Override
			public void onError(final String msg) {
				handler.post(new Runnable() {
					public void run() {
						Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT)
								.show();
					}
				});
			}

			@Override
			public void complete(String result) {

			}

		});
	}
}
