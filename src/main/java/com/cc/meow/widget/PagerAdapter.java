package com.cc.meow.widget;

/**
 * VerticalViewPager 的适配器，与 support 包的 PagerAdapter 相同
 */
public abstract class PagerAdapter extends android.support.v4.view.PagerAdapter {
}
