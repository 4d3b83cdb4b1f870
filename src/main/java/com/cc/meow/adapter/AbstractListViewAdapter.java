/*
 * Pages through a server list endpoint and feeds the rows into a pull-to-refresh list view.
 * Subclasses supply the URL, element class, row view and empty text. loadData adds a pagenum
 * parameter and fetches through HttpManager. It then either reads paging fields from a JSON object
 * or treats a bare JSON array as one page. The isLoading flag stops requests from overlapping, and
 * onRefresh and onLoadMore drive loading from the list's callbacks while updating its header and
 * footer.
 */
package com.cc.meow.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cc.meow.R;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.callback.GetDataCallBack;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.view.listview.CustomListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 克用的ListView适配器，定义分页标准。
 */
public abstract class AbstractListViewAdapter<T> extends BaseAdapter implements GetDataCallBack {

	/**
	 * May already contain a query string; loadData adds '?' only when none is present.
	 */
	public abstract String getDataUrl();

	public abstract Class<T> getDataClass();

	/**
	 * Receives null instead of a recycled view when that view was the empty placeholder, so
	 * implementations must handle both.
	 */
	public abstract View getDataView(int position, View convertView, ViewGroup parent);

	public abstract String getNonedes();

	/**
	 * Reports one load's outcome; onError also receives the reason a load was refused before any
	 * request.
	 */
	public interface CallBack {
		void onError(String ermsg);

		void complete(String data);
	}

	protected Context c;

	protected List<T> dataList;

	protected Handler handler;

	/**
	 * Last page loaded, 0 before any load; the next request asks for pageNum + 1.
	 */
	protected int pageNum = 0;

	/**
	 * Starts at 1 so the first load passes the pageNum >= totalPage guard.
	 */
	public int totalPage = 1;

	protected int totalcount = 0;

	private CustomListView listview;

	/**
	 * Set just before a request is sent and cleared in onSuccess and onFailure.
	 */
	private boolean isLoading = false;

	public AbstractListViewAdapter(Context context, CustomListView listview) {
		this.c = context;
		this.listview = listview;
		dataList = new ArrayList<T>();
		handler = new Handler();
	}

	public void initData(final CallBack cb) {
		if (isLoading) {
			cb.onError("请稍后再试");
			return;
		}
		// Back to page 0 of 1, so loadData fetches page 1, and the rows are replaced once it
		// arrives.
		pageNum = 0;
		totalPage = 1;
		loadData(cb);
	}

	public void loadData(final CallBack cb) {
		if (isLoading) {
			if (cb != null)
				cb.onError("正在加载...");
			return;
		}
		if (pageNum >= totalPage) {// 加载完成
			if (cb != null)
				cb.onError("已全部加载完毕");
			return;
		}
		isLoading = true;
		String url = getDataUrl();
		// For example 'list.api' becomes 'list.api?pagenum=1', 'list.api?x=1' becomes
		// 'list.api?x=1&pagenum=1', and a URL already ending in '?' gets no '&'.
		if (url.indexOf("?") == -1) {
			url += "?";
		}
		if (url.indexOf("?") != url.length() - 1) {
			url += "&";
		}
		url += "pagenum=" + (pageNum + 1);

		HttpManager.get(url, new BaseSimpleHttp(c, false,false) {
			
			@Override
			public void onSuccess(String data) throws Exception {
				super.onSuccess(data);
				// Parses once to find the shape: an object carries pagenum, totalpage, totalcount
				// and a data array, while a bare array has no paging fields.
				Object obj = JSONObject.parse(data);
				if (obj instanceof JSONObject) {
					JSONObject jsonobj = JSONObject.parseObject(data);
					if (jsonobj != null) {
						pageNum = jsonobj.getIntValue("pagenum");
						totalPage = jsonobj.getIntValue("totalpage");
						totalcount = jsonobj.getIntValue("totalcount");
						String batchResults=jsonobj.getString("data");
						List<T> tList = JSONObject.parseArray(batchResults, getDataClass());
						// Server page 1 means a fresh list, so the old rows are dropped before
						// appending.
						if(pageNum ==1){
							dataList.clear();
						}
						dataList.addAll(tList);
					}
				}else if (obj instanceof JSONArray) {
					List<T> tList = JSONObject.parseArray(data, getDataClass());
					// pageNum still counts the pages before this one, so 0 is the first page.
					if(pageNum ==0){
						dataList.clear();
					}
					dataList.addAll(tList);
					
					/***
					 * 另一种情况，没有分页标签，默认平均2分页显示
					 */
					pageNum = pageNum +1;
					totalPage = pageNum+1;
					totalcount = dataList.size()+10;
				}else {
					throw new Exception("数据异常");
				}
				// Rows are redrawn before the caller's callback runs, and the loading flag is
				// released last.
				notifyDataSetChanged();
				if (cb != null) {
					cb.complete(data);
				}
				isLoading = false;
			}
			
			@Override
			public void onFailure(String ermsg) {
				super.onFailure(ermsg);
				if (cb != null) {
					cb.onError("出错了，请重试.");
				}
				isLoading = false;
			}
		});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = null;
		// With no rows, the single position from getCount shows a placeholder as tall as the list.
		// It is tagged "0" so getView never hands it to getDataView for reuse.
		if (dataList.size() == 0) {
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_none_view, listview, false);
			v.getLayoutParams().height = listview.getHeight();
			TextView textView = (TextView) v.findViewById(R.id.tv_nonedes);
			textView.setText(getNonedes());
			v.setTag("0");
		} else {
			v = getDataView(position, (convertView != null && "0".equals(convertView.getTag())) ? null : convertView,
					parent);
		}
		return v;
	}

	@Override
	public int getCount() {
		// Reports 1 when empty so the placeholder row gets drawn.
		return ((dataList == null || dataList.size() == 0) ? 1 : dataList.size());
	}

	@Override
	public T getItem(int position) {
		// Returns null for the placeholder position.
		return (dataList == null || dataList.size() == 0) ? null : dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void downData() {

	}

	@Override
	public void onRefresh() {
		// The header is collapsed with a success flag and, on success, stamped with the current
		// time.
		initData(new CallBack() {
			@Override
			public void onError(String message) {
				listview.resetVisiableHeaderHeight(false);
			}

			@Override
			public void complete(String data) {
				listview.resetVisiableHeaderHeight(true);
				listview.getHeadLayout().setTimeInfo(System.currentTimeMillis());
			}
		});
	}

	@Override
	public void onLoadMore() {
		// The footer first shows a loading text, then the refusal or error message. While on page
		// 1 or before, it is cleared instead.
		listview.getFrooterLayout().finishView("加载更多...");
		loadData(new CallBack() {
			@Override
			public void onError(String msg) {
				listview.getFrooterLayout().finishView(msg);
				if(pageNum<=1){
					listview.getFrooterLayout().finishView("");
				}
			}

			@Override
			public void complete(String data) {
				if(pageNum<=1){
					listview.getFrooterLayout().finishView("");
				}
			}
		});
	}
}
