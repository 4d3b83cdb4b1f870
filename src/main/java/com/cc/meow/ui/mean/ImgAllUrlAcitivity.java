/*
 * Shows a grid of images passed in through the launching Intent and opens a full-size browser on
 * the tapped one. onCreate reads a type string and the parcelable image list from the Intent, then
 * initView picks the title from the type and binds the list to the grid through ImgAllUrlAdapter.
 * A tap hands the same list and the tapped position to ImageBrowserActivity, with deletion turned
 * off.
 */
package com.cc.meow.ui.mean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cc.meow.R;
import com.cc.meow.adapter.ImgAllUrlAdapter;
import com.cc.meow.entity.ImageEntity;
import com.cc.meow.ui.BannerBaseActivity;
import com.cc.meow.ui.ImageBrowserActivity;
import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;

public class ImgAllUrlAcitivity extends BannerBaseActivity{
	/**
	 * The caller puts the ArrayList of ImageEntity under this key, and onCreate reads it back.
	 */
	public static String ITEN_KEY_IMGS = "ITEN_KEY_IMGS";
	public static String ITEN_KEY_CPAGE = "ITEN_KEY_CPAGE";
	public static String ITEN_KEY_DELABLE = "ITEN_KEY_DELABLE"; // 是否可删除

	@Override
	public Activity getActivity() {
		return this;
	}

	private GridView gridView_img;
	private String type;
	private ArrayList<ImageEntity> imageList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.activity_img);
		ViewUtils.inject(this);
		gridView_img = (GridView) findViewById(R.id.gridView_img);
		type = getIntent().getStringExtra("type");
		// imageList must be set before initView runs, because both the adapter and the click
		// handler use this field.
		imageList = getIntent().getParcelableArrayListExtra(ITEN_KEY_IMGS);
		initView();
	}

	// 加载页面信息
	private void initView() {
		// Only the exact string "30" selects the first title, and a missing (null) type falls to
		// the else branch.
		if ("30".equals(type)) {
			setColumnText("答应赴约的");
		} else {
			setColumnText("我邀请的");
		}
		ImgAllUrlAdapter adapter = new ImgAllUrlAdapter(context, imageList);
		gridView_img.setAdapter(adapter);
		gridView_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 查看大图
				Intent intent = new Intent(ImgAllUrlAcitivity.this,
						ImageBrowserActivity.class);
				intent.putParcelableArrayListExtra(ImageBrowserActivity.ITEN_KEY_IMGS, imageList);
				intent.putExtra(ImageBrowserActivity.ITEN_KEY_DELABLE, false);
				// The grid index is the browser's starting page, and it matches the list because
				// the grid's adapter was built from the same imageList.
				intent.putExtra(ImageBrowserActivity.ITEN_KEY_CPAGE, position);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});
	}
}
