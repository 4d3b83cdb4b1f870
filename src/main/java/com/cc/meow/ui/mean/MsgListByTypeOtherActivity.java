/*
 * Lists the messages of one category, identified by the "type" and "typeName" extras. The title is
 * set from the name, and paging is handed to MsgListByTypeAdapter, which is also the list's data
 * callback. Load errors are shown as toasts posted through the inherited handler.
 */
package com.cc.meow.ui.mean;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.cc.meow.R;
import com.cc.meow.adapter.AbstractListViewAdapter;
import com.cc.meow.adapter.MsgListByTypeAdapter;
import com.cc.meow.ui.BannerBaseActivity;
import com.cc.meow.view.listview.CustomListView;

/**
 * 其他消息类型
 */
public class MsgListByTypeOtherActivity extends BannerBaseActivity {

	private CustomListView listview_bymsg;
	private MsgListByTypeAdapter adapter;
	private int type;
	private String typeName;

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.activity_msg_list_by_type);
		// A missing "type" extra yields 0, which matches no case in initView, so no title is set.
		type = getIntent().getIntExtra("type", 0);
		typeName = getIntent().getStringExtra("typeName");
		listview_bymsg = (CustomListView) findViewById(R.id.listview_bymsg);
		// Header and footer are prepared before initView attaches the adapter.
		listview_bymsg.initHeaderView();
		listview_bymsg.initFooterView();
		initView();
	}

	private void initView() {
		// Every listed code gives the same title, typeName + "消息". A missing name prints as
		// "null消息", and any unlisted code such as 800 sets no title.
		switch (type) {
		case 100:
			setColumnText(typeName + "消息");
			break;
		case 200:
			setColumnText(typeName + "消息");
			break;
		case 300:
			setColumnText(typeName + "消息");
			break;
		case 400:
			setColumnText(typeName + "消息");
			break;
		case 500:
			setColumnText(typeName + "消息");
			break;
		case 600: 
			setColumnText(typeName + "消息");
			break;
		case 700:
			setColumnText(typeName + "消息");
			break;
		case 900:
			setColumnText(typeName + "消息");
			break;
		default:
			break;
		}
		adapter = new MsgListByTypeAdapter(context, listview_bymsg, type);
		listview_bymsg.setAdapter(adapter);
		// The adapter doubles as the list's data callback, so list-driven loads go back to it.
		listview_bymsg.setGetDataCallBack(adapter);
		adapter.initData(new AbstractListViewAdapter.CallBack() {

			@Override
			public void onError(final String msg) {
				// The toast is posted through the base class handler rather than shown directly,
				// so it runs on that handler's thread whichever thread reported the error.
				handler.post(new Runnable() {
					public void run() {
						Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT)
								.show();
					}
				});
			}

			// Successful loads need no extra handling here, so the result is ignored.
			@Override
			public void complete(String result) {

			}

		});
	}

}
