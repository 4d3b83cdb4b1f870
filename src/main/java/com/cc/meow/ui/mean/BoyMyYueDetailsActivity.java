/*
 * Shows the details of one tryst passed in as the "boyMyYueEntity" extra, plus a list of related
 * members. initView binds the views by id and the customer-service row, then initDataToView fills
 * the text fields, sets the status label and icon through initViewData, and maps the tryst status
 * to a list type for loadData. loadData posts for the first page of that list and replaces the
 * ListView's adapter with the result.
 */
package com.cc.meow.ui.mean;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.R;
import com.cc.meow.adapter.BoyMyYueDetailAdapter;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.entity.BoyMyYueDetailEntity;
import com.cc.meow.entity.BoyMyYueEntity;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.ui.BannerBaseActivity;
import com.cc.meow.utils.DialogUtils;
import com.lidroid.xutils.ViewUtils;

import java.util.List;

public class BoyMyYueDetailsActivity extends BannerBaseActivity {

	private BoyMyYueEntity entity;

	/** 约约状态显示图像 **/
	private ImageView img_zhuangtai;
	/** 约约状态文字显示 **/
	private TextView tv_zhuangtai;
	/** 约约时间 **/
	private TextView tv_yuetime;
	/** 约约地址 **/
	private TextView tv_yueaddress;
	/** 几人邀约 **/
	private TextView tv_yaoyueshu;
	/** 约约喵粮 **/
	private TextView tv_yuemiaoliang;
	/** 约约备注 **/
	private TextView tv_yuebeizhu;
	/** 约约类型显示 约约到底是 抢约还是邀约 **/
	private TextView tv_yuetype;
	/** 约约状态显示 **/
	private TextView tv_qita;

	/** 联系客服 **/
	private RelativeLayout relayout_kefu;
	/** 人物列表 **/
	private ListView listView_myyue;

	private List<BoyMyYueDetailEntity> tList;

	/**
	 * Paging counters, overwritten from each response; they start at page 0 of 1 with no items.
	 */
	protected int pageNum = 0;
	protected int totalPage = 1;
	protected int totalcount = 0;

	private BoyMyYueDetailAdapter adapter;
	/** 留言数量 **/
	private LinearLayout layout_menssge;

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.activity_boymyyue_detail);
		setColumnText("约会详情");
		ViewUtils.inject(this);
		initView();

	}

	private void initView() {
		// The extra must be present, since every later step reads its fields.
		entity = (BoyMyYueEntity) getIntent().getSerializableExtra("boyMyYueEntity");

		img_zhuangtai = (ImageView) findViewById(R.id.img_zhuangtai);
		tv_zhuangtai = (TextView) findViewById(R.id.tv_zhuangtai);
		tv_yuetime = (TextView) findViewById(R.id.tv_yuetime);
		tv_yueaddress = (TextView) findViewById(R.id.tv_yueaddress);
		tv_yaoyueshu = (TextView) findViewById(R.id.tv_yaoyueshu);
		tv_yuemiaoliang = (TextView) findViewById(R.id.tv_yuemiaoliang);
		tv_yuebeizhu = (TextView) findViewById(R.id.tv_yuebeizhu);
		tv_yuetype = (TextView) findViewById(R.id.tv_yuetype);
		tv_qita = (TextView) findViewById(R.id.tv_qita);

		relayout_kefu = (RelativeLayout) findViewById(R.id.relayout_kefu);
		listView_myyue = (ListView) findViewById(R.id.listView_myyue);
		layout_menssge = (LinearLayout) findViewById(R.id.layout_menssge);

		// The dialog shows the service number; its call button starts ACTION_CALL with a tel: URI,
		// and cancel closes the dialog.
		relayout_kefu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				DialogUtils.showDialog(context, "4000000000", null, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent oInte = new Intent(Intent.ACTION_CALL);
						oInte.setData(Uri.parse("tel:" + "4000000000"));
						context.startActivity(oInte);
					}
				}, "呼叫", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DialogUtils.closeDialog();

					}
				}, "取消");

			}
		});

		initDataToView();

	}

	private void initDataToView() {
		layout_menssge.setVisibility(View.VISIBLE);
		initViewData(entity.getStatus());
		tv_yuetime.setText(entity.getMealtime());
		tv_yueaddress.setText(entity.getAddress());
		tv_yuemiaoliang.setText(entity.getVirtcash() + " 粒");
		tv_yaoyueshu.setText(entity.getRespondcount());
		tv_yuebeizhu.setText(entity.getSdesc());
		tv_yuetype.setText("邀约");

		// Status picks the list type: 110 → 10, 160 → 40, 170 → 50, and 120 to 150, 180 and 190 →
		// 30; any other status loads nothing.
		switch (entity.getStatus()) {
		case 110:
			loadData(10);
			break;

		case 120:
			loadData(30);
			break;

		case 130:
			loadData(30);
			break;

		case 140:
			loadData(30);
			break;

		case 150:
			loadData(30);
			break;

		case 160:
			loadData(40);
			break;

		case 170:
			loadData(50);
			break;

		case 180:
			loadData(30);
			break;

		case 190:
			loadData(30);
			break;
		default:
			break;
		}

	}

	private void loadData(int type) {
		// Requests only page 1 for the tryst's pkid; a null body or an unparsable object returns
		// early and leaves the list as it was.
		HttpManager.post(GlobalURL.TRYSTAPI_RELLIST, new BaseSimpleHttp(context, true, false) {
			@Override
			public void onSuccess(String data) throws Exception {
				super.onSuccess(data);
				if (data == null) {
					return;
				}
				JSONObject json = JSONObject.parseObject(data);
				if (json == null) {
					return;
				}
				pageNum = json.getIntValue("pagenum");
				totalPage = json.getIntValue("totalpage");
				totalcount = json.getIntValue("totalcount");
				// A new adapter on each success replaces whatever the list showed before.
				tList = JSONObject.parseArray(json.getString("data"), BoyMyYueDetailEntity.class);
				adapter = new BoyMyYueDetailAdapter(context, tList);
				listView_myyue.setAdapter(adapter);
			}
		}, "type", type + "", "trystid", entity.getPkid() + "", "pagenum", "1");

	}

	/**
	 * Writes the same text to both status labels and sets a status icon; 180 and 190 share an
	 * icon, and 110 or any unlisted status leaves these views as the layout set them.
	 */
	private void initViewData(int status) {
		switch (status) {
		case 120:
			tv_zhuangtai.setText("待赴约");
			tv_qita.setText("待赴约");
			img_zhuangtai.setImageResource(R.drawable.mydata_02);
			break;
		case 130:
			tv_zhuangtai.setText("待签到");
			tv_qita.setText("待签到");
			img_zhuangtai.setImageResource(R.drawable.mydata_03);
			break;
		case 140:
			tv_zhuangtai.setText("待扫码");
			tv_qita.setText("待扫码");
			img_zhuangtai.setImageResource(R.drawable.mydata_04);
			break;
		case 150:
			tv_zhuangtai.setText("投诉中");
			tv_qita.setText("投诉中");
			img_zhuangtai.setImageResource(R.drawable.mydata_07);
			break;
		case 160:
			tv_zhuangtai.setText("待评价");
			tv_qita.setText("待评价");
			img_zhuangtai.setImageResource(R.drawable.mydata_05);
			break;
		case 170:
			tv_zhuangtai.setText("已完成");
			tv_qita.setText("已完成");
			img_zhuangtai.setImageResource(R.drawable.mydata_06);
			break;
		case 180:
			tv_zhuangtai.setText("已撤销");
			tv_qita.setText("已撤销");
			img_zhuangtai.setImageResource(R.drawable.mydata_08);
			break;
		case 190:
			tv_zhuangtai.setText("失败");
			tv_qita.setText("失败");
			img_zhuangtai.setImageResource(R.drawable.mydata_08);
			break;
		default:
			break;
		}

	}

}
