package com.cc.meow.callback;

/**
 * 功能：网络错误页面点击重试的回调<br>
 */
public interface HttpFailCallBack {

	/**
	 * 重新加载数据
	 */
	public void loadData();
}
