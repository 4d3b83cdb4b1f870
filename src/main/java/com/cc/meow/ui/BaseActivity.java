/*
 * Base for screens: stores the activity itself in context during onCreate, and creates a Handler
 * on the creating thread for subclasses to post work to.
 */
package com.cc.meow.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

/**
 * 所有界面的基类：提供context和主线程handler
 */
public class BaseActivity extends FragmentActivity {
	/**
	 * 当前界面，onCreate中赋值
	 */
	protected Activity context;
	/**
	 * 主线程handler，子类用于post/postDelayed
	 */
	protected Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}
}
