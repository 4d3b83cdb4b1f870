package com.prinevo.customview;

import android.content.res.TypedArray;
import android.view.View;

/**
 * Description : 抽象类的顶层接口，下拉放大有关的行为的接口，只要是实现了此接口就可以实现相应的功能<br/>
 */
public interface IPullToZoom<T extends View> {
	/**
	 * 获取放大的视图
	 *
	 * @return 放大的视图
	 */
	public View getHeaderView();

	/**
	 * 获取放大的根View
	 *
	 * @return 放大的根View
	 */
	public T getPullRootView();

	/**
	 * 获取放大的实际视图View
	 *
	 * @return 视图View
	 */
	public View getZoomView();

	/**
	 * 处理自定义属性
	 *
	 * @param localTypedArray 自定义属性组
	 * @return void
	 */
	public void handleStyledAttributes(TypedArray localTypedArray);

	/**
	 * 获取是否下拉放大时使用差速动画
	 *
	 * @return 是否视差动画
	 */
	public boolean isParallax();

	/**
	 * 获取是否启用 下拉放大功能
	 *
	 * @return 是否启用下拉放大效果
	 */
	public boolean isPullToZoomEnabled();

	/**
	 * 获取是否处于 放大中的状态
	 *
	 * @return 是否处于放大中的状态
	 */
	public boolean isZooming();

	/**
	 * 获取是否隐藏头视图
	 *
	 * @return 是否隐藏头视图
	 */
	public boolean isHideHeader();
}
