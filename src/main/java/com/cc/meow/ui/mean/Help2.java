/*
 * Loads the user's dates that can be complained about into a CustomListView through Help2Adapter.
 * When the "data" array in the reply is empty, the content is replaced by activity_trytr, whose
 * button opens TryTrSubmitActivity with type "40".
 */
package com.cc.meow.ui.mean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.cc.meow.R;
import com.cc.meow.adapter.AbstractListViewAdapter;
import com.cc.meow.adapter.Help2Adapter;
import com.cc.meow.ui.BannerBaseActivity;
import com.cc.meow.utils.ToastUtil;
import com.cc.meow.view.listview.CustomListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Help2 extends BannerBaseActivity{

	/**创建listview*/
	private CustomListView listview;
	private Help2Adapter adapter;
	private Button submit_but;
	@Override
	public Activity getActivity() {
		return this;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setBaseContextView(R.layout.help2);
	    setColumnText("");
	    listview = (CustomListView) findViewById(R.id.listview);
		listview.initHeaderView();
		listview.initFooterView();
		adapter=new Help2Adapter(context, listview);
		listview.setAdapter(adapter);
		listview.setGetDataCallBack(adapter);
		
		loadData2();
		
	}
	private void loadData2() {
		adapter.initData(new AbstractListViewAdapter.CallBack() {
			@Override
			public void complete(String result) {
				try {
					// Expects a JSON object with a "data" array; a missing key or malformed text
					// throws JSONException and shows the data-error toast.
					JSONArray objarray = new JSONObject(result).getJSONArray("data");
					if(objarray.length()>0){
						setColumnText("选择要投诉的约");
					}else{
						setColumnText("约会投诉");
						// Replacing the content view removes the list, so submit_but must be
						// looked up after this call.
						setBaseContextView(R.layout.activity_trytr);
						submit_but = (Button) findViewById(R.id.submit_but);
						submit_but.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent=new Intent(getApplicationContext(), TryTrSubmitActivity.class);
								intent.putExtra("type", "40");
								startActivity(intent);	
							}
						});
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showInfo(getActivity(), "数据异常");
				}
				
			}
			@Override
			public void onError(final String msg) {
				handler.post(new Runnable() {
					public void run() {
						Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		

		
	
	}
	
}
