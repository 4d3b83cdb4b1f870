/*
 * Message centre that POSTs to GlobalURL.MEG_TYPE_LIST and reads the "data" array of the reply
 * into MsgTypeEntity objects. It binds those objects to a list. Tapping a row opens
 * MsgListByTypeOtherActivity with that entry's type code and name as extras.
 */
package com.cc.meow.ui.mean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.R;
import com.cc.meow.adapter.MsgTypeListAdapter;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.entity.MsgTypeEntity;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.ui.BannerBaseActivity;

import java.util.List;

/**
 * 消息中心
 */
public class MessageTypeActivity extends BannerBaseActivity {

	/**
	 * Stays null until a request succeeds. The item listener reads it by position and is attached
	 * only after it is filled.
	 */
	private List<MsgTypeEntity> msg_list_type;
	private ListView msg_listView;
	private MsgTypeListAdapter adapter;

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.menu_message_type_layout);
		setColumnText("消息中心");
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initView() {
		msg_listView = (ListView) findViewById(R.id.msg_listView);
		loadData(GlobalURL.MEG_TYPE_LIST);
	}

	private void loadData(String url) {
		HttpManager.post(url, new BaseSimpleHttp(context, true, false) {

			@Override
			public void onSuccess(String data) throws Exception {
				super.onSuccess(data);
				// With no body nothing is bound, so the list stays empty and rows have no click
				// listener.
				if (data != null) {
					JSONObject json = JSONObject.parseObject(data);
					if (json != null) {
						msg_list_type = JSONObject.parseArray(json.getString("data"), MsgTypeEntity.class);
						// Each success builds a fresh adapter over the newly parsed list rather
						// than updating an old one.
						adapter = new MsgTypeListAdapter(getApplicationContext(), msg_list_type);
						msg_listView.setAdapter(adapter);
						msg_listView.setOnItemClickListener(listener);
					}
				}
			}

		});
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
			Intent intent = new Intent(context, MsgListByTypeOtherActivity.class);
			// pos indexes straight into msg_list_type, the same list the adapter was built from.
			intent.putExtra("type", msg_list_type.get(pos).getType());
			intent.putExtra("typeName", msg_list_type.get(pos).getTypename());
			startActivity(intent);
		}
	};
}
