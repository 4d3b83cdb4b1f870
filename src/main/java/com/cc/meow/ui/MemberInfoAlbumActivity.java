/*
 * Shows one member's photo album as a paged grid with pull-to-refresh. onCreate reads the member
 * id from the "uid" intent extra and requests page 1; each pull sets page and calls getData, which
 * builds the request URL from uid and page. On success the response's totalpage is stored in
 * nowpage, and the pull animation is ended through finishPull. Page 1 then replaces the shared
 * list, later pages are appended, and the adapter is notified. Tapping a cell opens
 * ImageBrowserActivity over the whole list, starting at the tapped image.
 */
package com.cc.meow.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.cc.meow.R;
import com.cc.meow.adapter.BeinfoAlbumImgAdapter;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.entity.ImageEntity;
import com.cc.meow.manager.AppManager;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.utils.ToastUtil;
import com.cc.meow.widget.PullToRefreshLayout;
import com.cc.meow.widget.PullToRefreshLayout.OnRefreshListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberInfoAlbumActivity extends BannerBaseActivity{

	
	/**
	 * uid is the member id sent as beunionid in every request; TAG only labels the logged raw
	 * response.
	 */
	private String uid,TAG = MemberInfoAlbumActivity.class.getSimpleName();
	@ViewInject(R.id.info_album)
    GridView gd_album;
	private BeinfoAlbumImgAdapter adapter;
	private ArrayList<ImageEntity> list;
	/**
	 * The page number the next request asks for; it starts at 1 and a pull-down refresh resets it
	 * to 1.
	 */
	private int page = 1;
	/**
	 * Holds totalpage from the last successful response, and onLoadMore compares page against it;
	 * it stays 0 until the first response arrives.
	 */
	private int nowpage;
	PullToRefreshLayout pullToRefreshLayout1;
	 @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setBaseContextView(R.layout.activity_album);
			ViewUtils.inject(this);
			PullToRefreshLayout ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));  
			ptrl.setOnRefreshListener(new MyListener());  
			setColumnText("相册");
			uid = getIntent().getStringExtra("uid");
			list = new ArrayList<ImageEntity>();
			// The first load starts here, with page 1 and the list created just above; finishPull
			// does nothing for it because no pull layout is stored yet.
			getData();
			gd_album = (GridView) findViewById(R.id.info_album);
			// Each cell gets a quarter of the window width; for example, a 1080 px wide window
			// gives 270 px images.
			int mImageWidth = (AppManager.getInstance().getWindowSizeEntity().getWidth()/4);
			adapter = new BeinfoAlbumImgAdapter(context, list,mImageWidth);
			gd_album.setAdapter(adapter);
			gd_album.setSelector(new ColorDrawable(Color.TRANSPARENT));    // 透明的选中背景
		}
	 public class MyListener implements OnRefreshListener{
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Kept in a field so the response callback can end this pull through finishPull.
				pullToRefreshLayout1 = pullToRefreshLayout;  
				page = 1;
				// An empty list makes both pulls no-ops, so no request is sent; the pull is
				// finished at once.
				if(list!=null&&list.size()>0){
					getData();
				}else{
					pullToRefreshLayout1.refreshFinish(PullToRefreshLayout.SUCCEED);
				}
			}
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				pullToRefreshLayout1 = pullToRefreshLayout;
				// page is raised before the check. With totalpage 3 and page 3 already loaded,
				// page becomes 4, and because 4 > 3 the pull ends with a toast and no request is
				// sent.
				page += 1;
				if(list!=null&&list.size()>0){
					if(page > nowpage){
						pullToRefreshLayout1.loadmoreFinish(PullToRefreshLayout.SUCCEED);  
						ToastUtil.showInfo(MemberInfoAlbumActivity.this, "没有更多数据");		
					}else{
						getData();   
					}
				}else{
					pullToRefreshLayout1.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
			}
		}
	@Override
	public Activity getActivity() {
		return this;
	}
	/**
	 * 收起这次下拉刷新(page 1)或上拉加载。pullToRefreshLayout1 stays null until the first pull,
	 * so the initial load never finishes a pull animation.
	 */
	private void finishPull(int result) {
		if(pullToRefreshLayout1!=null){
			if(page==1){
				pullToRefreshLayout1.refreshFinish(result);
			}else{
				pullToRefreshLayout1.loadmoreFinish(result);
			}
		}
	}

	/**
	 * Rebuilt on each getData call and only used to compose the request URL.
	 */
	private StringBuffer urlBuffer;
	private void getData() {
		urlBuffer = new StringBuffer();
		urlBuffer.append(GlobalURL.MEMBERIMAGE)
		.append("beunionid=").append(uid).append("&pagenum=").append(page);
		HttpManager.get(urlBuffer.toString(), new BaseSimpleHttp(this, true,true) {

			@Override
			public void onSuccess(String data) throws Exception {
				Log.e(TAG, data);
				JSONObject jsonObject = new JSONObject(data);
				JSONArray dataArry = jsonObject.getJSONArray("data");
				// totalpage is read on every response, so the load-more limit follows the latest
				// value the server reports.
				nowpage = jsonObject.getInt("totalpage");
				ArrayList<ImageEntity> itemlist = new ArrayList<ImageEntity>();
				for (int i = 0; i < dataArry.length(); i++) {
					JSONObject dataObject = dataArry.getJSONObject(i);
					ImageEntity bean = new ImageEntity();
					bean.setAtturl(dataObject.getString("atturl"));
					itemlist.add(bean);
				}
				// An empty page finishes the pull too.
				finishPull(PullToRefreshLayout.SUCCEED);
				// Page 1 replaces the contents so that a refresh does not duplicate images; any
				// later page is appended to what is already shown.
				if(page==1){
					list.clear();
				}
				list.addAll(itemlist);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String ermsg) {
				super.onFailure(ermsg);
				finishPull(PullToRefreshLayout.FAIL);
			}
		});
		// A new listener is set on each request and replaces the previous one; it reads the list
		// at click time, so it always sees the current contents.
		gd_album.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				// 打开大图浏览，不可删除，从点击的图片开始
				Intent intent = new Intent(MemberInfoAlbumActivity.this, ImageBrowserActivity.class);
				// The whole list is passed, so the grid position indexes straight into it as the
				// starting image.
				intent.putParcelableArrayListExtra(ImageBrowserActivity.ITEN_KEY_IMGS,list);
				intent.putExtra(ImageBrowserActivity.ITEN_KEY_DELABLE, false);
				intent.putExtra(ImageBrowserActivity.ITEN_KEY_CPAGE, position);
				startActivity(intent);
				// Replaces the default activity transition with a fade in and fade out.
				context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			};
		});
		
	}

}
