/*
 * Callbacks for a slidable list: a settable flag, a slide check, and scrolling the list by dy.
 */
package com.cc.meow.callback;

/**
 * 功能：可滑动列表的状态回调<br>
 */
public interface SlideViewCallBack {

	public void setIsTrue(boolean isTrue);

	public boolean isTrue();

	public boolean isSlide();

	public void scrollCustomListBy(int dy);
}
