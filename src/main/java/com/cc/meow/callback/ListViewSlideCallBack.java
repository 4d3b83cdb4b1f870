package com.cc.meow.callback;

/**
 * 功能：列表滑动时，由外层布局先滚动的回调<br>
 */
public interface ListViewSlideCallBack {

	/**
	 * 外层布局滚动dy
	 */
	public void custScrollBy(int dy);

	/**
	 * 外层布局是否还能滑动
	 */
	public boolean isSlide();
}
