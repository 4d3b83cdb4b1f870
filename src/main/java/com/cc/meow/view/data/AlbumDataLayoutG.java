/*
 * Shows a member's album as a paged list. initData resets the paging and the adapter, then
 * requests page 1. nextPage requests the next page only when no request is running and the
 * server's page number is below its total page count. loadData builds the album URL from the page
 * and the app's unionid. On success it stores the returned page counters, shows or hides the
 * footer, appends the parsed images to imageList and passes them to the adapter. isLoading is
 * shared by these calls, so nextPage starts only one request at a time.
 */
package com.cc.meow.view.data;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.R;
import com.cc.meow.adapter.AlbumDataAdapterG;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.entity.ImageEntity;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.utils.ToastUtil;
import com.cc.meow.view.LoadDataErrorLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class AlbumDataLayoutG extends RelativeLayout{
	public static boolean isDataChange = true;
	
	/**
	 * Both counters are filled from the response's "pagenum" and "totalpage" fields and start at
	 * 0, so nextPage does nothing until a first page has loaded.
	 */
	private int pageNum = 0;
	private int totalPage = 0;
	
	private ArrayList<ImageEntity> imageList;
	private AlbumDataAdapterG adapterG;
	/**
	 * Set before each request and cleared in both the success and failure callbacks; nextPage
	 * checks it.
	 */
	private boolean isLoading = false;
	
	@ViewInject(R.id.listview)
	LinearLayout listView;

	
	@ViewInject(R.id.footview)
	private TextView footerV;
	
	@ViewInject(R.id.loding_data_layout)
	LoadDataErrorLayout lodingLayout;
	
	public AlbumDataLayoutG(Context context,AttributeSet attrs) {
		super(context,attrs);
		initView(context);
	}
	
	
	/**
	 * Must run before nextPage or loadData, because it creates imageList and adapterG, which the
	 * success callback uses.
	 */
	public void initData(){
		imageList = new ArrayList<ImageEntity>();
		pageNum = 0;
		totalPage = 0;
		adapterG = new AlbumDataAdapterG(getContext(), listView);
		adapterG.initAlbumData();
		loadData(1);
	}
	
	
	public void nextPage() {
		if(!isLoading&&pageNum<totalPage)
			loadData(pageNum+1);
	}
	
	@SuppressLint("DefaultLocale")
	public void loadData(int page){
		isLoading  = true;
		String url = String.format(GlobalURL.MIAO_VIP_ALBUM_URL, page,MeowApplication.unionid);
		// The context is cast to Activity, so this view has to be hosted by an Activity.
		HttpManager.get(url, new BaseSimpleHttp((Activity) getContext(),false,false) {
			@Override
			public void onSuccess(String data) throws Exception {
				super.onSuccess(data);
				try {
					JSONObject json = JSONObject.parseObject(data);
					pageNum = json.getIntValue("pagenum");
					totalPage = json.getIntValue("totalpage");
					// For example, pagenum 3 with totalpage 3 hides the footer, and pagenum 2 with
					// totalpage 3 shows it.
					if(totalPage<=pageNum)
						footerV.setVisibility(View.GONE);
					else
						footerV.setVisibility(View.VISIBLE);
					List<ImageEntity> imageList_tmp = JSONObject.parseArray(json.getString("data"),ImageEntity.class);
					imageList.addAll(imageList_tmp);
					lodingLayout.hideAllLayout();
					adapterG.addAlbumData(imageList_tmp);
					invalidate();
					
				} catch (Exception e) {
					// A parse or view error hides the loading layout and shows a toast, and
					// isLoading is still cleared after the catch.
					e.printStackTrace();
					lodingLayout.hideAllLayout();
					ToastUtil.showInfo(getContext(), "数据异常");
				}
				isLoading  = false;
			}
			@Override
			public void onFailure(String ermsg) {
				super.onFailure(ermsg);
				isLoading  = false;
			}
		});
	}
	
	
	private void initView(Context context) {
		// Inflation has to come before inject so the @ViewInject fields can be found in the
		// inflated album_list layout.
		inflate(context, R.layout.album_list, this);
		ViewUtils.inject(this);
	}

}
