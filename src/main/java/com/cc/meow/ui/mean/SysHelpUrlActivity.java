/*
 * Shows a single help answer in a WebView. The page comes from the "url" extra and the title from
 * the "type" code.
 */
package com.cc.meow.ui.mean;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cc.meow.R;
import com.cc.meow.ui.BannerBaseActivity;

/**
 * 系统帮助Url
 */
public class SysHelpUrlActivity extends BannerBaseActivity {
	
	private WebView webView;
	private String type;
	private String url;
	
	public Activity getActivity() {
		return this;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.activity_sys_help_url);
		type = getIntent().getStringExtra("type");
		url = getIntent().getStringExtra("url");
		initView();
	}
	
	private void initView() {
		// Same titles and codes (100–600) as SysHelpActivity. parseInt throws if "type" is missing
		// or not numeric.
		switch (Integer.parseInt(type)) {
		case 100:
			setColumnText("账号问题");
			break;
		case 200:
			setColumnText("充值问题");
			break;
		case 300:
			setColumnText("喵粮问题");
			break;
		case 400:
			setColumnText("约会问题");
			break;
		case 500:
			setColumnText("推广问题");
			break;
		case 600: 
			setColumnText("福利问题");
			break;
		// Unlike SysHelpActivity, no blank title is set first, so an unknown code leaves whatever
		// title the base class shows.
		default:
			break;
		}
		webView = (WebView) findViewById(R.id.webView);
		loadData();
	}
	
	private void loadData(){
		// Settings are applied before loadUrl so they already hold for the first page.
		WebSettings wSet =webView.getSettings();
		wSet.setJavaScriptEnabled(true);
		wSet.setAllowFileAccess(true);
		wSet.setSupportZoom(true);
		wSet.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		// Zoom is supported but the built-in controls are off, so the WebView offers no zoom
		// buttons or pinch gesture of its own.
		wSet.setBuiltInZoomControls(false);
		wSet.setDefaultFontSize(20);
		// No WebViewClient is set, unlike MemberLevelActivity, so link navigation is left to the
		// WebView's default handling.
		webView.loadUrl(url);
	}

}
