/*
 * Shows one tryst, identified by the trystid extra, as a header with the host's details above a
 * list of evaluations. onCreate starts an HTTP GET, moves headLayout into the ListView as a hidden
 * header and attaches the adapter. On success the response is parsed into entity, showData fills
 * and shows the header, and the adapter is refreshed. Until then entity is null and the list
 * reports no rows. Each evaluation row lays out its photo thumbnails later, through a posted
 * Runnable.
 */
package com.cc.meow.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.R;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.entity.HomeYuebaInfo;
import com.cc.meow.entity.HomeYuebaInfo.Evaluate;
import com.cc.meow.entity.ImageEntity;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.manager.ImageManager;
import com.cc.meow.widget.WordWrapView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

//homePageApi/trystForYwcInfo.api
//入参：
//trystid，当前约会信息id
//返回参数
//见 HomeYuebaInfo
public class HomeYueInfoActivity extends BannerBaseActivity {
	public static final String INTENTKEY_TRYSTID = "trystid";
	private String trystid;
	/**
	 * Null until a response has been parsed; getCount and the header visibility both depend on
	 * this.
	 */
	private HomeYuebaInfo entity;
	
	@ViewInject(R.id.listView)
	private ListView listView;
	@ViewInject(R.id.img_thead)
	private ImageView img_thead;
	@ViewInject(R.id.tv_tnickname)
	private TextView tv_tnickname;
	@ViewInject(R.id.tv_yuetime)
	private TextView tv_yuetime;
	@ViewInject(R.id.tv_yueaddress)
	private TextView tv_yueaddress;
	@ViewInject(R.id.tv_yuemiaoliang)
	private TextView tv_yuemiaoliang;
	@ViewInject(R.id.tv_yaoyueshu)
	private TextView tv_yaoyueshu;
	@ViewInject(R.id.tv_yuebeizhu)
	private TextView tv_yuebeizhu;
	
	@ViewInject(R.id.head_layout)
	private View headLayout;
	@ViewInject(R.id.maincontent_layout)
	private ViewGroup maincontent_layout;
	
	@Override
	public Activity getActivity() {
		return this;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Read before loadData, which formats it into the request URL.
		trystid = getIntent().getStringExtra(INTENTKEY_TRYSTID);
		
		setBaseContextView(R.layout.home_yuebainfo_activity);
		ViewUtils.inject(this);
		setColumnText("约会详情");
		
		loadData();
		
		// headLayout is detached from its parent first, because a view can have only one parent.
		// Its layout params are rebuilt as AbsListView.LayoutParams, the type ListView children
		// need. It stays hidden until showData runs.
		maincontent_layout.removeView(headLayout);
		headLayout.setLayoutParams(new AbsListView.LayoutParams(headLayout.getLayoutParams()));
		headLayout.setVisibility(View.GONE);
		// The header is added before setAdapter. ListView wraps the adapter, so positions passed
		// to getView count evaluations only, starting at 0.
		listView.addHeaderView(headLayout);
		listView.setAdapter(adapter);
		
	}
	
	private void loadData() {
		String url = String.format(GlobalURL.HOME_YUEBA_INFO,
				trystid);
		HttpManager.get(url, new BaseSimpleHttp(this, true, false) {
			@Override
			public void onSuccess(String result) throws Exception {
				super.onSuccess(result);
				// fastjson maps the whole response body onto HomeYuebaInfo.
				entity = JSONObject.parseObject(result, HomeYuebaInfo.class);
				showData();
			}
			
			@Override
			public void onFailure(String ermsg) {
				super.onFailure(ermsg);
				// After a failure entity stays null, so the header stays hidden and the list stays
				// empty.
				Toast.makeText(context, "出错了，请检查网络.", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private void showData() {
		tv_tnickname.setText(entity.getNickname());
		// An isanonymity of "1" shows a local placeholder instead of the network image. Comparing
		// from the literal treats null as not anonymous.
		if ("1".equals(entity.getIsanonymity())) {
			img_thead.setImageResource(R.drawable.nanniming);
		} else {
			ImageManager.getInstance().setNetImage(img_thead, entity.getImagehead());
		}
		tv_yuetime.setText(entity.getMealtime());
		tv_yueaddress.setText(entity.getRestaurantname());
		tv_yuemiaoliang.setText(entity.getVirtcash() + " 粒");
		tv_yaoyueshu.setText(entity.getPersoncount());
		tv_yuebeizhu.setText(entity.getSdesc());
		
		headLayout.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
	}
	
	private BaseAdapter adapter = new BaseAdapter() {
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every field below is set again on each bind.
			if (convertView == null) {
				convertView = LayoutInflater.from(context)
						.inflate(R.layout.home_yuebainfo_item, parent, false);
			}
			final Evaluate obj = entity.getEvaluatelist().get(position);
			ImageView imgHead = (ImageView) convertView.findViewById(R.id.img_thead);
			TextView tvNickname = (TextView) convertView.findViewById(R.id.tv_nickname);
			// Anonymity is decided per evaluation: an anonymous one gets a placeholder head and
			// the name 匿名.
			if ("1".equals(obj.getIsanonymity())) {//设置匿名
				imgHead.setImageResource(R.drawable.nvniming);
				tvNickname.setText("匿名");
			} else {
				ImageManager.getInstance().setNetImage(imgHead, obj.getImagehead());
				tvNickname.setText(obj.getNickname());
			}
			
			((TextView)convertView.findViewById(R.id.tv_tscore_nan)).setText(obj.getManscore());
			((TextView)convertView.findViewById(R.id.tv_tscore_nv)).setText(obj.getGrilscore());
			((RatingBar)convertView.findViewById(R.id.nan_ratingbar)).setRating(Float.valueOf(obj.getManscore()));
			((RatingBar)convertView.findViewById(R.id.nv_ratingbar)).setRating(Float.valueOf(obj.getGrilscore()));
			((TextView)convertView.findViewById(R.id.tv_nan_tag)).setText(obj.getManlable());
			((TextView)convertView.findViewById(R.id.tv_nv_tag)).setText(obj.getGirllable());
			final WordWrapView wwv = (WordWrapView) convertView.findViewById(R.id.img_pane);
			// Posting defers addImgPane until after getView has returned, so wwv.getWidth(), used
			// to size the thumbnails, is read later rather than on a row that was just inflated.
			new Handler().post(new Runnable() {
				
				@Override
				public void run() {
					addImgPane(wwv, obj.getImagelist(), obj.getIsanonymity());
					
				}
			});
			
			return convertView;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}
		
		@Override
		public int getCount() {
			return entity == null ? 0 : entity.getEvaluatelist().size();
		}
	};
	
	/**
	 * Clears the pane first because recycled rows keep their old thumbnails. It then adds one
	 * square thumbnail per image, three to a line: with a pane width of 660, SIDE_MARGIN 15 and
	 * TEXT_MARGIN 10, each side is (660 - 30) / 3 - 10 = 200 pixels.
	 */
	private void addImgPane(WordWrapView wwv, final ImageEntity[] imgList, String isanonymity) {
		wwv.removeAllViews();
		if (imgList != null) {
			for (int i=0; i<imgList.length; i++) {
				final String img = imgList[i].getAtturl();
				View view = LayoutInflater.from(wwv.getContext())
						.inflate(R.layout.altum_gridview_photo_item, wwv, false);
				ImageView iv = (ImageView) view.findViewById(R.id.img_album_phone);
				iv.getLayoutParams().width = (wwv.getWidth() - wwv.SIDE_MARGIN * 2) / 3 - wwv.TEXT_MARGIN;
				iv.getLayoutParams().height = iv.getLayoutParams().width;
				
				// Anonymous images get a placeholder shape and the label 匿名隐藏, and no click
				// listener.
				if ("1".equals(isanonymity)) {//匿名
					iv.setImageResource(R.drawable.shape_exm);
					view.findViewById(R.id.tv_txt).setVisibility(View.VISIBLE);
					((TextView) view.findViewById(R.id.tv_txt)).setText("匿名隐藏");
				} else {
					ImageManager.getInstance().setNetImage(iv, img);
					
					// The index is captured per image so that the browser opens on the tapped
					// image. The array is copied into an ArrayList because the parcelable list
					// extra needs one. Deletion is turned off, and the screen change uses a fade.
					final int imgIndex = i;
					iv.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, ImageBrowserActivity.class);
							intent.putExtra(ImageBrowserActivity.ITEN_KEY_CPAGE, imgIndex);
							ArrayList<ImageEntity> allImage = new ArrayList<ImageEntity>(imgList.length);
							for (ImageEntity ie : imgList) {
								allImage.add(ie);
							}
							intent.putParcelableArrayListExtra(ImageBrowserActivity.ITEN_KEY_IMGS, allImage);
							intent.putExtra(ImageBrowserActivity.ITEN_KEY_DELABLE, false);
							HomeYueInfoActivity.this.context.startActivity(intent);
							HomeYueInfoActivity.this.context.overridePendingTransition
									(android.R.anim.fade_in, android.R.anim.fade_out);
						}
					});
				}
				
				wwv.addView(view);
			}
		}
	}
	
}
