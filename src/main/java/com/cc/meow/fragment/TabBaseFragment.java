/*
 * Base for fragments whose tabs stay in step with a ViewPager. init calls setup on the TabHost
 * injected from tab_base_layout and creates a TopTabsAdapter with the optional page-change
 * listener. Each addTab overload builds a TabButton indicator using the subclass's text size and
 * color, then passes the spec, fragment and bundle to that adapter. mTopTabsAdapter is null until
 * init runs, so tabs can only be added once BaseFragment has called init, for example from
 * initData.
 */
package com.cc.meow.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.cc.meow.R;
import com.cc.meow.adapter.TopTabsAdapter;
import com.cc.meow.view.TabButton;
import com.lidroid.xutils.view.annotation.ViewInject;

public abstract class TabBaseFragment extends BaseFragment{
	@ViewInject(android.R.id.tabhost)
	protected TabHost mTabHost ;
	protected TopTabsAdapter mTopTabsAdapter ;
	@ViewInject(android.R.id.tabs)
	protected TabWidget tabWidget ;
	@ViewInject(R.id.viewpager)
	protected ViewPager mViewPager ;
	@Override
	protected void init() {
		initView() ;
	}
	protected abstract void addTabs();
	@Override
	protected int getLayoutRes() {
		return R.layout.tab_base_layout ;
	}
	
	private void initView(){
		// A TabHost inflated from a layout needs setup() before any tab is added.
		mTabHost.setup();
        mTopTabsAdapter = new TopTabsAdapter(this, mTabHost, mViewPager,getViewPagerOnPagerListener());
	}
	/**
	 * Same as the overload without width, but the tab gets that fixed pixel width.
	 */
	protected void addTab(String tabIndex,String tabText,Fragment fragment,Bundle bundle,int width){
		mTopTabsAdapter.addTab(mTabHost.newTabSpec(tabIndex).setIndicator(
				new TabButton(getActivity(),tabText,getTabButtonTextSize(),getTabButtonTextColor(),width)),
				fragment,bundle
				
				);
	
	}
	/**
	 * Returns null by default; subclasses override it so page changes reach the adapter.
	 */
	protected ViewPager.OnPageChangeListener getViewPagerOnPagerListener(){
		return null ;
	}
	protected void addTab(String tabIndex,int tabTextRes,Fragment fragment,Bundle bundle){
		// Resolves the string resource, then uses the overload without a width.
		addTab(tabIndex, getString(tabTextRes), fragment, bundle) ;
	}
	protected void addTab(String tabIndex,String tabText,Fragment fragment,Bundle bundle){
		mTopTabsAdapter.addTab(mTabHost.newTabSpec(tabIndex).setIndicator(
				new TabButton(getActivity(),tabText,getTabButtonTextSize(),getTabButtonTextColor())),
				fragment,bundle
				
				);
	
	}
	/**
	 * Applied to every TabButton that addTab creates, as is the text color below.
	 */
	protected abstract float getTabButtonTextSize();
	protected abstract int getTabButtonTextColor();
}
