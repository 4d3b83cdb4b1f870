/*
 * Review screen for a finished date. It reads a BoyMyYueEntity from the "entity" extra, fills the
 * header with that date's fields, and GETs list type "40" for the date's pkid. The response
 * creates BoyYuebaPingjiaAdapter, which then owns submission for both the submit button and the
 * anonymous button through listener l. It also receives every onActivityResult. Two radio buttons
 * swap the tab background and show or hide the empty-state view.
 */
package com.cc.meow.ui.mean;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.R;
import com.cc.meow.adapter.BoyYuebaPingjiaAdapter;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.entity.BoyMyYueDetailEntity;
import com.cc.meow.entity.BoyMyYueEntity;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.ui.BaseActivity;
import com.cc.meow.utils.ToastUtil;
import com.cc.meow.utils.OtherUtils;

import java.util.List;

public class BoyYuebaPingjiaActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {

	private BoyMyYueEntity entity;

	private RadioGroup rdoBtn_tryst_main;
	private RadioButton rdoBtn_tryst_mypingjia, rdoBtn_tryst_miaopingjia;

	// 展示列表
	private BoyYuebaPingjiaAdapter mypingjiaaAdapter;

	// listView
	private ListView listview_mypingjia;

	private Button but_niming, but_tijiao;
	
	private ImageView img_zhuangtai;
	private RelativeLayout relayout_kefu;

	private TextView  tv_zhuangtai, tv_yuetime, tv_yueaddress, tv_yaoyueshu,
	tv_yuemiaoliang, tv_yuebeizhu,  tv_yuetype, tv_yaoyuezongshu;
	
	/**
	 * Overwritten by the type "40" response; only page "1" is requested.
	 */
	protected int pageNum = 0, totalPage = 1, totalcount = 0;;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initView, because initView writes the entity's fields into the header and
		// loadData uses its pkid.
		entity = (BoyMyYueEntity) getIntent().getSerializableExtra("entity");
		setContentView(R.layout.yueba_pingjia_boy);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BoyYuebaPingjiaActivity.this.finish();
			}
		});

		OtherUtils.setTitleStatus(this, findViewById(R.id.head_layout), -2);
		initView();
	}

	private void initView() {
		// init
		rdoBtn_tryst_main = (RadioGroup) findViewById(R.id.tryst_boy);
		rdoBtn_tryst_mypingjia = (RadioButton) findViewById(R.id.tryst_mypingjia);
		rdoBtn_tryst_miaopingjia = (RadioButton) findViewById(R.id.tryst_miaopingjia);

		// listener
		rdoBtn_tryst_mypingjia.setOnCheckedChangeListener(this);
		rdoBtn_tryst_miaopingjia.setOnCheckedChangeListener(this);

		// 数据
		listview_mypingjia = (ListView) findViewById(R.id.listview_mypingjia);
		// Inflated against the ListView with attachToRoot false, so the row gets list layout
		// params. It is added before the adapter is set, which older Android versions require for
		// header views.
		View headv = LayoutInflater.from(this).inflate(
				R.layout.boy_myyue_tital, listview_mypingjia, false);
		listview_mypingjia.addHeaderView(headv);
		but_niming = (Button) findViewById(R.id.but_niming);
		but_tijiao = (Button) findViewById(R.id.but_tijiao);
		
		img_zhuangtai=(ImageView) findViewById(R.id.img_zhuangtai);
		tv_zhuangtai=(TextView) findViewById(R.id.tv_zhuangtai);
		tv_yuetime=(TextView) findViewById(R.id.tv_yuetime);
		tv_yueaddress=(TextView) findViewById(R.id.tv_yueaddress);
		tv_yaoyueshu=(TextView) findViewById(R.id.tv_yaoyueshu);
		tv_yuemiaoliang=(TextView) findViewById(R.id.tv_yuemiaoliang);
		tv_yuebeizhu=(TextView) findViewById(R.id.tv_yuebeizhu);
		
		tv_yuetype=(TextView) findViewById(R.id.tv_yuetype);
		tv_yaoyuezongshu=(TextView) findViewById(R.id.tv_yaoyuezongshu);

		relayout_kefu = (RelativeLayout) findViewById(R.id.relayout_kefu);
		
		but_tijiao.setOnClickListener(l);
		but_niming.setOnClickListener(l);
		
		// The customer-service row is hidden on this screen, and the status is fixed to "awaiting
		// review".
		relayout_kefu.setVisibility(View.GONE);
		tv_zhuangtai.setText("待评价");
		img_zhuangtai.setImageResource(R.drawable.mydata_05);
		
		tv_yaoyuezongshu.setVisibility(View.VISIBLE);
		

		tv_yuetime.setText(entity.getMealtime());// 就餐时间
		tv_yueaddress.setText(entity.getRestaurantname());// 就餐地点
		tv_yuemiaoliang.setText(entity.getVirtcash() + " 粒");
		tv_yaoyueshu.setText(entity.getRespondcount());// 应约数
		tv_yuebeizhu.setText(entity.getSdesc());
		// The leading "/" makes this label read as a denominator after the response count in
		// tv_yaoyueshu.
		tv_yaoyuezongshu.setText("/"+entity.getPersoncount());
		tv_yuetype.setText("邀约");
		((TextView) findViewById(R.id.tv_nonedes)).setText(R.string.none_des_mypingjia);

		// Called last, so every view the callback touches is already bound.
		loadData();
	}
	
	/**
	 * The first argument is 0 for a normal submit and 1 for anonymous. mypingjiaaAdapter exists
	 * only after loadData has succeeded; before that a tap only asks to wait.
	 */
	private View.OnClickListener l = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (mypingjiaaAdapter == null) {
				ToastUtil.showInfo(BoyYuebaPingjiaActivity.this, "请稍后再试");
				return;
			}
			switch (view.getId()) {
			case R.id.but_tijiao://提交
				mypingjiaaAdapter.submitPingjia(0,entity.getPkid()+"");
				break;
			case R.id.but_niming:
				mypingjiaaAdapter.submitPingjia(1,entity.getPkid()+"");
				break;
			}
		}
	};
	
	private List<BoyMyYueDetailEntity> tList;
	/**
	 * Fetches list type "40" for this date, page "1" only, by GET.
	 */
	private void loadData() {
		HttpManager.get(GlobalURL.TRYSTAPI_RELLIST,
				new BaseSimpleHttp(this, true, false) {

					@Override
					public void onSuccess(String data) throws Exception {
						super.onSuccess(data);
						// A null body is reported through onFailure. A body that parses to null is
						// ignored, and the adapter stays null.
						if (data != null) {
							JSONObject json = JSONObject.parseObject(data);
							if (json != null) {
								pageNum = json.getIntValue("pagenum");
								totalPage = json.getIntValue("totalpage");
								totalcount = json.getIntValue("totalcount");
								tList = JSONObject.parseArray(json.getString("data"),BoyMyYueDetailEntity.class);
								//加载
								mypingjiaaAdapter = new BoyYuebaPingjiaAdapter(BoyYuebaPingjiaActivity.this, tList);
								listview_mypingjia.setAdapter(mypingjiaaAdapter);
								
							}
						}else{
							onFailure("加载失败");
						}
					}
				}, "type", "40", "trystid", entity.getPkid() + "", "pagenum", "1");
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean ischeck) {
		// Only the checked side acts. The callback for the button being unchecked changes nothing.
		switch (buttonView.getId()) {
		case R.id.tryst_mypingjia:
			if (ischeck) {
				rdoBtn_tryst_main.setBackgroundResource(R.drawable.dr_wmbg1);
				// The "mine" tab hides the empty-state view. The other tab shows it and never
				// loads a list.
				findViewById(R.id.none_view).setVisibility(View.GONE);
			}
			break;

		case R.id.tryst_miaopingjia:
			if (ischeck) {
				rdoBtn_tryst_main.setBackgroundResource(R.drawable.dr_wmbg2);
				findViewById(R.id.none_view).setVisibility(View.VISIBLE);
			}
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes every result to the adapter, so results of activities it starts reach it.
		mypingjiaaAdapter.onActivityResult(requestCode, resultCode, data);
	};
	
}
