/*
 * Shows a web page with JavaScript on, taking the header text and the URL from the
 * INTENT_KEY_TITLE and INTENT_KEY_URL extras.
 */
package com.cc.meow.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cc.meow.R;

/**
 * 福利详情页:标题和网址由首页福利列表传入
 */
public class FuliWebActivity extends BannerBaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.activity_fuli_web);
		setColumnText(getIntent().getStringExtra("INTENT_KEY_TITLE"));
		webView = (WebView) findViewById(R.id.fuli_webview);
		webView.getSettings().setJavaScriptEnabled(true);// 可用JS
		// 页面里的链接仍在本页打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps every followed link inside this
				// WebView rather than handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(getIntent().getStringExtra("INTENT_KEY_URL"));
	}
}
