/*
 * Shows the details of one open date and the three groups of users attached to it. The date
 * arrives as a BoyMyYueEntity in the intent, and its fields fill the header. Three POSTs to
 * TRYSTAPI_RELLIST follow, with type "30", "10" and "20"; each response fills and reveals only its
 * own grid section. All three callbacks write the same tList and paging fields. A tap on any grid
 * goes to MyOnItemClick, which picks the avatar list that belongs to that grid's type.
 */
package com.cc.meow.ui.mean;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.R;
import com.cc.meow.adapter.BoyMyueZhongDetailAdapter;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.entity.BoyMyYueDetailEntity;
import com.cc.meow.entity.BoyMyYueEntity;
import com.cc.meow.entity.ImageEntity;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.ui.BannerBaseActivity;
import com.cc.meow.ui.ImageBrowserActivity;
import com.cc.meow.utils.DialogUtils;
import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class BoyMyYueZhongDetailActivity extends BannerBaseActivity {

	/**
	 * Header labels. tv_yaoyueshu2 and tv_yaoyuezongshu are only filled once the type "30" list
	 * comes back non-empty.
	 */
	private TextView tv_zhuangtai, tv_yuetime, tv_yueaddress, tv_yaoyueshu,
			tv_yuemiaoliang, tv_yuebeizhu, tv_yaoyueshu2, tv_myyaoqing,
			tv_mybaodeng, tv_yuetype, tv_yaoyuezongshu;
	private ImageView img_zhuangtai;
	private RelativeLayout relayout_kefu;
	/**
	 * Set in initView from the intent before anything reads it; initDataToView and every request
	 * dereference it without a null check.
	 */
	private BoyMyYueEntity entity;
	/**
	 * Replaced by each response. Each adapter keeps the list it was built with, so a later
	 * response does not change an earlier grid.
	 */
	private List<BoyMyYueDetailEntity> tList;
	
	private GridView gridView_fuyue,gridView_yaoqing,gridView_baodeng;
	
	private LinearLayout layout_myfuyue,layout_myyaoqing,layout_mybaodeng;
	
	/**
	 * Copied from whichever response was handled last; only page "1" is ever requested.
	 */
	protected int pageNum = 0, totalPage = 1, totalcount = 0;
	
	/**
	 * First three avatars at most of the type "30" list; used when a tap lands on a position other
	 * than 3.
	 */
	private ArrayList<ImageEntity> imglist_fuyue = new ArrayList<ImageEntity>();//头像
	
	/**
	 * Every avatar of the type "30" list; sent only when position 3 is tapped.
	 */
	private ArrayList<ImageEntity> imglistall_fuyue = new ArrayList<ImageEntity>();//所有
	
	/**
	 * Same rule as imglist_fuyue, but filled from the type "10" list.
	 */
	private ArrayList<ImageEntity> imglist_yaoyue = new ArrayList<ImageEntity>();//头像
	
	private ArrayList<ImageEntity> imglistall_yaoyue = new ArrayList<ImageEntity>();//所有
	
	/**
	 * Type "20" keeps only this full list. A position-3 tap on that grid sends the type string
	 * instead of images.
	 */
	private ArrayList<ImageEntity> imglist_baodeng = new ArrayList<ImageEntity>();//所有
	
	@Override
	public Activity getActivity() {
		return this;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before injection and before any findViewById call in initView.
		setBaseContextView(R.layout.activity_boymyyuezhong_detail);
		setColumnText("约会详情");//boy
		ViewUtils.inject(this);
		initView();
	}
	
	private void initView(){
		// The caller must put the entity under the key "boyMyYueEntity".
		entity=(BoyMyYueEntity) getIntent().getSerializableExtra("boyMyYueEntity");
		
		img_zhuangtai=(ImageView) findViewById(R.id.img_zhuangtai);
		tv_zhuangtai=(TextView) findViewById(R.id.tv_zhuangtai);
		tv_yuetime=(TextView) findViewById(R.id.tv_yuetime);
		tv_yueaddress=(TextView) findViewById(R.id.tv_yueaddress);
		tv_yaoyueshu=(TextView) findViewById(R.id.tv_yaoyueshu);
		tv_yuemiaoliang=(TextView) findViewById(R.id.tv_yuemiaoliang);
		tv_yuebeizhu=(TextView) findViewById(R.id.tv_yuebeizhu);
		tv_yaoyueshu2=(TextView) findViewById(R.id.tv_yaoyueshu2);
		
		
		tv_myyaoqing=(TextView) findViewById(R.id.tv_myyaoqing);
		tv_mybaodeng=(TextView) findViewById(R.id.tv_mybaodeng);
		tv_yuetype=(TextView) findViewById(R.id.tv_yuetype);
		tv_yaoyuezongshu=(TextView) findViewById(R.id.tv_yaoyuezongshu);
		relayout_kefu=(RelativeLayout) findViewById(R.id.relayout_kefu);
		
		//gridview
		gridView_fuyue=(GridView) findViewById(R.id.gridView_fuyue);
		gridView_yaoqing=(GridView) findViewById(R.id.gridView_yaoqing);
		gridView_baodeng=(GridView) findViewById(R.id.gridView_baodeng);
		
		layout_myfuyue=(LinearLayout) findViewById(R.id.layout_myfuyue);
		layout_myyaoqing=(LinearLayout) findViewById(R.id.layout_myyaoqing);
		layout_mybaodeng=(LinearLayout) findViewById(R.id.layout_mybaodeng);
		

		//获取客服
		relayout_kefu.setOnClickListener(new View.OnClickListener() {@Override
			public void onClick(View v) {
			// Confirming places the call, and the second button only closes the dialog.
			DialogUtils.showDialog(context, "4001234567", null, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_CALL dials without the dialer's confirmation step, so the app needs
					// the CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL);
					Uri data = Uri.parse("tel:"+ "4001234567");
					intent.setData(data);
					context.startActivity(intent);
				} }, "呼叫", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									DialogUtils.closeDialog();
								} }, "取消");
			}
		});
		
		// Runs last because it writes into the views bound above.
		initDataToView();
	}
	
	private void initDataToView(){
		// Only status 110 changes the status text and icon; any other status keeps what the layout
		// defines.
		if (entity.getStatus()==110) {
			tv_zhuangtai.setText("邀约中");// 110等待应约(邀约中)
			img_zhuangtai.setImageResource(R.drawable.mydata_01);
		}

		tv_yuetime.setText(entity.getMealtime());// 就餐时间
		tv_yueaddress.setText(entity.getAddress());// 就餐地点
		tv_yuemiaoliang.setText(entity.getVirtcash() + " 粒");
		tv_yaoyueshu.setText(entity.getRespondcount());// 应约数
		tv_yuebeizhu.setText(entity.getSdesc());
		
		tv_yuetype.setText("应约");
		
		// Three independent requests, one per section. Each callback checks its own type, so the
		// order in which they finish does not matter for the grids.
		loadData("30");
		loadData("10");
		loadData("20");
	}

	private void loadData(final String type) {
		// Parameters are the list type, the date's pkid as trystid, and page "1".
		HttpManager.post(GlobalURL.TRYSTAPI_RELLIST,
				new BaseSimpleHttp(context, true, false) {

					@Override
					public void onSuccess(String data) throws Exception {
						super.onSuccess(data);
						// A null body or a body that does not parse leaves every section as the
						// layout defines it.
						if (data != null) {
							JSONObject json = JSONObject.parseObject(data);
							if (json != null) {
								pageNum = json.getIntValue("pagenum");
								totalPage = json.getIntValue("totalpage");
								totalcount = json.getIntValue("totalcount");
								tList = JSONObject.parseArray(json.getString("data"),BoyMyYueDetailEntity.class);
								if ("30".equals(type)) {
									// An empty list leaves the section's visibility unchanged.
									if (tList.size()>0) {
										layout_myfuyue.setVisibility(View.VISIBLE);
										tv_yaoyueshu2.setText(entity.getRespondcount());
										tv_yaoyuezongshu.setText(entity.getPersoncount());
										
										final BoyMyueZhongDetailAdapter adapter=new BoyMyueZhongDetailAdapter(context, tList, "30");
										gridView_fuyue.setAdapter(adapter);//头像
									
										// With 5 entries, imglist_fuyue gets entries 0–2 and
										// imglistall_fuyue gets all 5. Both lists are appended to,
										// not cleared, and loadData runs once per type.
										for (int i = 0; i <Math.min(3, tList.size()); i++) {
											ImageEntity imglist=new ImageEntity();
											imglist.setAtturl(tList.get(i).getImagehead());//增加头像
											imglist_fuyue.add(imglist);
										}
										
										for (int i = 0; i <tList.size(); i++) {
											ImageEntity imglist=new ImageEntity();
											imglist.setAtturl(tList.get(i).getImagehead());//增加头像
											imglistall_fuyue.add(imglist);
										}
										
										// The type string is what lets the shared listener choose
										// this grid's lists.
										gridView_fuyue.setOnItemClickListener(new MyOnItemClick(type));
										
									}
									
								}else if ("10".equals(type)) {
									if (tList.size()>0) {
										layout_myyaoqing.setVisibility(View.VISIBLE);
										
										// This section shows the total person count.
										tv_myyaoqing.setText(entity.getPersoncount());
										
										final BoyMyueZhongDetailAdapter adapter=new BoyMyueZhongDetailAdapter(context, tList, "10");
										gridView_yaoqing.setAdapter(adapter);
										
										for (int i = 0; i <Math.min(3, tList.size()); i++) {
											ImageEntity imglist=new ImageEntity();
											String url = tList.get(i).getImagehead();
											imglist.setAtturl(url);
											imglist_yaoyue.add(imglist);
										}
										for (int i = 0; i <tList.size(); i++) {
											ImageEntity imglist=new ImageEntity();
											String url = tList.get(i).getImagehead();
											imglist.setAtturl(url);//增加头像
											imglistall_yaoyue.add(imglist);
										}
									
										gridView_yaoqing.setOnItemClickListener(new MyOnItemClick(type));
									}
										
								}else if ("20".equals(type)) {
									if (tList.size()>0) {
										layout_mybaodeng.setVisibility(View.VISIBLE);
										final BoyMyueZhongDetailAdapter adapter=new BoyMyueZhongDetailAdapter(context, tList, "20");
										gridView_baodeng.setAdapter(adapter);
										
										//增加头像
										for (int i = 0; i <tList.size(); i++) {
											ImageEntity imglist=new ImageEntity();
											imglist.setAtturl(tList.get(i).getImagehead());
											imglist_baodeng.add(imglist);
										}
											
										// Type "20" lists are sent only for taps at positions
										// other than 3.
										gridView_baodeng.setOnItemClickListener(new MyOnItemClick(type));
									}
								}
							}
						}
					}
				}, "type", type,"trystid", entity.getPkid() + "", "pagenum", "1");
	}
	
	/**
	 * 监听所有种类的gridview
	 * 
	 */
	class MyOnItemClick implements AdapterView.OnItemClickListener{
		/**
		 * One of "30", "10" or "20", fixed when the listener is attached to its grid.
		 */
		private String type;

		public MyOnItemClick(String type) {
			super();
			this.type = type;
		}

		private Intent intent;
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Position 3, the fourth cell, opens ImgAllUrlAcitivity with the full list. Any other
			// position opens ImageBrowserActivity on the short list at that index.
			if (position==3) {//点击进入相册
				
				intent = new Intent(BoyMyYueZhongDetailActivity.this,ImgAllUrlAcitivity.class);
				if ("30".equals(type)) {
					intent.putParcelableArrayListExtra(ImageBrowserActivity.ITEN_KEY_IMGS,
							imglistall_fuyue);
				}else if ("10".equals(type)) {
					intent.putParcelableArrayListExtra(ImageBrowserActivity.ITEN_KEY_IMGS,
							imglistall_yaoyue);
				}else{
					
					// Type "20" sends no images here, only the "type" extra.
					intent.putExtra("type", type);//标记当前所有列表
				}
				intent.putExtra(ImageBrowserActivity.ITEN_KEY_DELABLE, false);
				// The start page is 3 even for the full list. With 5 avatars, browsing opens on
				// the fourth one.
				intent.putExtra(ImageBrowserActivity.ITEN_KEY_CPAGE, position);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
				
			}else{
				
				// Positions 0–2 index straight into the short list of at most three avatars.
				intent = new Intent(BoyMyYueZhongDetailActivity.this,ImageBrowserActivity.class);
				
				if ("30".equals(type)) {
					intent.putParcelableArrayListExtra(ImageBrowserActivity.ITEN_KEY_IMGS, imglist_fuyue);
				}else if ("10".equals(type)) {
					intent.putParcelableArrayListExtra(ImageBrowserActivity.ITEN_KEY_IMGS, imglist_yaoyue);
				}else if ("20".equals(type)) {
					intent.putParcelableArrayListExtra(ImageBrowserActivity.ITEN_KEY_IMGS, imglist_baodeng);
				}
				
				intent.putExtra(ImageBrowserActivity.ITEN_KEY_DELABLE, false);
				intent.putExtra(ImageBrowserActivity.ITEN_KEY_CPAGE, position);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		}
	}
	
}
