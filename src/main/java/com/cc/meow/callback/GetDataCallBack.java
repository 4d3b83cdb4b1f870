package com.cc.meow.callback;

/**
 * 功能：CustomListView下拉刷新、上拉加载的回调<br>
 */
public interface GetDataCallBack {

	/**
	 * 首次加载数据
	 */
	public void downData();

	/**
	 * 下拉刷新
	 */
	public void onRefresh();

	/**
	 * 上拉加载更多
	 */
	public void onLoadMore();
}
