/*
 * Shows the questions received for one tryst in a CustomListView. onCreate builds the
 * askQuestionList.api path from the trystid extra and gives it to an AskQuestionListAdapter, which
 * is also the list's data callback. loadData2 then asks the adapter for the first page.
 */
package com.cc.meow.ui.mean;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.cc.meow.R;
import com.cc.meow.adapter.AbstractListViewAdapter;
import com.cc.meow.adapter.AskQuestionListAdapter;
import com.cc.meow.ui.BannerBaseActivity;
import com.cc.meow.view.listview.CustomListView;

public class AskQuestionListActivity extends BannerBaseActivity {
	private CustomListView listview;
	
	private AskQuestionListAdapter adapter;
	
	private int trystid;

	private String url = "";
	
	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.help2);
		
		// When the extra is missing, the default -1 still goes into the path as trystid=-1.
		trystid = getIntent().getIntExtra("trystid", -1);
		url = "questionApi/askQuestionList.api?trystid=" + trystid;
		
		setColumnText("收到的提问");
		
		listview = (CustomListView)findViewById(R.id.listview);
		listview.initHeaderView();
		listview.initFooterView();
		
		adapter = new AskQuestionListAdapter(context, listview, url);
		listview.setAdapter(adapter);
		listview.setGetDataCallBack(adapter);
		loadData2();
	}
	
	/**
	 * Only errors are surfaced here. The toast is posted through handler so it is shown on that
	 * handler's thread, whichever thread reports the error.
	 */
	private void loadData2(){
		adapter.initData(new AbstractListViewAdapter.CallBack() {
			@Override
			public void complete(String json) {
			}
			@Override
			public void onError(final String msg) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}
}
