/*
 * A help menu whose six category rows each open SysHelpActivity with a string "type" code from
 * "100" to "600". The feedback entry opens a popup listing the seven helpType entries. Picking one
 * of the first six opens TryTrSubmitActivity with the same code as that category; the seventh
 * opens Help2. Views are filled by xUtils injection after the content view is set, and the popup's
 * view is inflated once in init and reused each time the popup opens.
 */
package com.cc.meow.ui.mean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cc.meow.R;
import com.cc.meow.ui.BannerBaseActivity;
import com.cc.meow.view.MypopuWindow;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class Help extends BannerBaseActivity implements View.OnClickListener{

	
	@Override
	public Activity getActivity(){
		return this;
	}
	/**账号问题*/
	@ViewInject(R.id.accountproblem)
	private LinearLayout accountproblem;
	/**充值问题*/
	@ViewInject(R.id.rechargeproblem)
	private LinearLayout rechargeproblem;
	/**喵粮问题*/
	@ViewInject(R.id.reflectproblems)
	private LinearLayout reflectproblems;
	/**约会问题*/
	@ViewInject(R.id.datingproblem)
	private LinearLayout datingproblem;
	/**推广问题*/
	@ViewInject(R.id.evaluationproblem)
	private LinearLayout evaluationproblem;	
	/**福利问题*/
	@ViewInject(R.id.photoproblem)
	private LinearLayout photoproblem;
	/**反馈弹窗入口*/
	@ViewInject(R.id.layout_set_pupo)
	private LinearLayout layout_set_pupo;
	
	private  MypopuWindow poWindow;
	/**
	 * Order matters: indices 0-5 match the listener's codes "100"-"600", and index 6 is the
	 * complaint entry that getView colors differently and that opens Help2.
	 */
	private String[] helpType={"账号问题",
			"充值问题",
			"喵粮问题",
			"约会问题",
			"推广问题",
			"福利问题",
			"约会投诉"};
	
	private ListView lisView;
	/**弹窗视图*/
	private View mMenuView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.meunhelp);
		setColumnText("帮助与反馈");
		
		// Injection must come after setBaseContextView so the annotated ids exist. init
		// dereferences every injected field.
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		accountproblem.setOnClickListener(this);//账号问题
		rechargeproblem.setOnClickListener(this);//充值问题
		reflectproblems.setOnClickListener(this);//喵粮问题
		datingproblem.setOnClickListener(this);//约会问题
		evaluationproblem.setOnClickListener(this);//推广问题
		photoproblem.setOnClickListener(this);//福利问题
		layout_set_pupo.setOnClickListener(this);//反馈弹窗

		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated once with no parent. Every popup opened in onClick reuses this view and its
		// ListView.
		mMenuView = mInflater.inflate(R.layout.alert_dialog, null);
		lisView=(ListView)mMenuView.findViewById(R.id.popu_list);
	
	}

	@Override
	public void onClick(View v) {
		// 1-账号 2-充值 3-喵粮 4-约会 5-推广 6-福利 7-约会投诉
		// 点击事件监听
		switch (v.getId()) {
		case R.id.accountproblem:
			// Each category's code is its number in the list above times 100, sent as a string: 账号
			// (1) gives "100".
			Intent intent=new Intent(getApplicationContext(), SysHelpActivity.class);
			intent.putExtra("type", "100");
			startActivity(intent);
			break;
		case R.id.rechargeproblem:
			Intent intent1=new Intent(getApplicationContext(), SysHelpActivity.class);
			intent1.putExtra("type", "200");
			startActivity(intent1);
			break;
		case R.id.reflectproblems:
			Intent intent2=new Intent(getApplicationContext(), SysHelpActivity.class);
			intent2.putExtra("type", "300");
			startActivity(intent2);
			break;
		case R.id.datingproblem:
			Intent intent3=new Intent(getApplicationContext(), SysHelpActivity.class);
			intent3.putExtra("type", "400");
			startActivity(intent3);
			break;
		case R.id.evaluationproblem:
			Intent intent4=new Intent(getApplicationContext(), SysHelpActivity.class);
			intent4.putExtra("type", "500");
			startActivity(intent4);
			break;
		case R.id.photoproblem:
			Intent intent5=new Intent(getApplicationContext(), SysHelpActivity.class);
			intent5.putExtra("type", "600");
			startActivity(intent5);
			break;
		case R.id.layout_set_pupo:
			// A new popup is made on every click around the same mMenuView, anchored at the bottom
			// center of improve_activity. The adapter and listener are set again each time.
			poWindow=new MypopuWindow(getApplicationContext(), mMenuView);
			poWindow.showAtLocation((View) findViewById(R.id.improve_activity), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0 , 0);
			MyHelpAdapter adapter=new MyHelpAdapter();
			lisView.setAdapter(adapter);
			
			lisView.setOnItemClickListener(listener); 
			
			
			break;
		default:
			break;
		}
	}
	
	
	
	class MyHelpAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return helpType.length;
		}

		@Override
		public String getItem(int position) {
			return helpType[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			holdView hoView;
			
			if(convertView==null){
				// Inflated with no parent, so the item root's own layout params are dropped. The
				// holder is kept in the tag for reuse.
				convertView=LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_popu, null);
				hoView=new holdView(convertView);
				convertView.setTag(hoView);
			}else{
				hoView=(holdView)convertView.getTag();
			}
			// Only position 6, the complaint entry, gets the first color; all others get the
			// second.
			if(position==6){
				hoView.tv_context.setText(helpType[position]);
				hoView.tv_context.setTextColor(0xffff6490);
			}else{
				hoView.tv_context.setText(helpType[position]);	
				hoView.tv_context.setTextColor(0xff868686);
			}
			
			
			
			return convertView;
		}

		class holdView{
			/**文字*/
			TextView tv_context;
			public holdView(View parent){
				tv_context=(TextView)parent.findViewById(R.id.tv_context);
			}
		}
	}
	private AdapterView.OnItemClickListener listener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The popup is dismissed before any screen starts, including for positions not handled
			// below.
			poWindow.dismiss();
			switch (position) {
			case 0:
				// Uses the same codes as the category rows in onClick, but opens the submit screen
				// instead of the help text.
				Intent intent=new Intent(getApplicationContext(), TryTrSubmitActivity.class);
				intent.putExtra("type", "100");
				startActivity(intent);
				break;
			case 1:
				Intent intent1=new Intent(getApplicationContext(), TryTrSubmitActivity.class);
				intent1.putExtra("type", "200");
				startActivity(intent1);
				break;
			case 2:
				Intent intent2=new Intent(getApplicationContext(), TryTrSubmitActivity.class);
				intent2.putExtra("type", "300");
				startActivity(intent2);
				break;
			case 3:
				Intent intent3=new Intent(getApplicationContext(), TryTrSubmitActivity.class);
				intent3.putExtra("type", "400");
				startActivity(intent3);
				break;
			case 4:
				Intent intent4=new Intent(getApplicationContext(), TryTrSubmitActivity.class);
				intent4.putExtra("type", "500");
				startActivity(intent4);
				break;
			case 5:
				Intent intent5=new Intent(getApplicationContext(), TryTrSubmitActivity.class);
				intent5.putExtra("type", "600");
				startActivity(intent5);
				break;
			case 6:
				Intent intent6=new Intent(getApplicationContext(), Help2.class);
				startActivity(intent6);
				break;
			default:
				break;
			}
		}
	};

}
