/*
 * Base for fragments that keep one inflated view for their whole life. onCreateView inflates
 * getLayoutRes() only while layout is null, injects annotated fields with xUtils, then detaches
 * the view from any old parent before returning it. onActivityCreated runs init and then initData
 * only the first time, and runs everyTimeExec on every call.
 */
package com.cc.meow.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;

// 额类执行f1 ，f2均未执行过，则在onActivityCreated中，调用init , initData进行控件初始化工作（当前显示的界面比如为f1，执行初始化工作，同时设置firstEnter = false）
//           f1曾经执行过，而f2未执行过，则执行f2的init , initData,并设置firstEnter = false ,在不论f1还是f2都执行每次都需要执行的方法everyTimeExec(); 
public abstract class BaseFragment extends Fragment {
	private static final String TAG = "BaseFragment";
	protected View layout ;
	/**
	 * The no-argument Handler binds to the constructing thread's Looper, so posted work runs on
	 * that thread.
	 */
	protected Handler handler = new Handler() ;
	//每个fragment第一次显示时都会执行 , 默认为true , 在onActivityCreated中，判断是否需要执行初始化工作(init , initData)
	protected boolean firstEnter = true;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(TAG, "onCreateView.layout="+layout);
		// Reusing layout keeps the injected views and their state when the view is recreated.
		if( layout == null ){
			layout = inflater.inflate(getLayoutRes(), null) ;
			ViewUtils.inject(this, layout);
		}
		ViewGroup parent = (ViewGroup) layout.getParent();
		Log.i(TAG, "onCreateView.layout="+layout+",parent="+parent);
		// Without this, returning a view that still has a parent makes adding it throw
		// IllegalStateException.
		if( parent != null ){
			parent.removeView(layout);
		}
		return layout;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if( firstEnter){
			// Cleared before init, so setup runs once per fragment instance even when its view is
			// created again.
			firstEnter = false ;
			init() ;
			initData() ;
		}
		everyTimeExec();
	}
	//每次界面显示时都需要执行
	protected void everyTimeExec() {
	}
	protected abstract void init() ; 
	protected abstract void initData() ; 
	/**
	 * Read only while layout is null, so it must return a valid layout id at the first
	 * onCreateView.
	 */
	protected abstract int getLayoutRes() ;
}
