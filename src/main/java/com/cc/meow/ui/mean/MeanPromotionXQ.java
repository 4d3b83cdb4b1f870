/*
 * Shows a promotion detail web page in a WebView, with the title and page path chosen by
 * MeowApplication.sex. The URL is GlobalURL.ADDR, then the path, then the user's unionid; the path
 * already carries a query, so unionid is appended with "&". MyWebViewClient keeps tapped links
 * inside the same WebView.
 */
package com.cc.meow.ui.mean;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cc.meow.R;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.ui.BannerBaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MeanPromotionXQ extends BannerBaseActivity{

	private static final String TAG = "MemberLevelActivity";

	@ViewInject(R.id.webview_promote)
	private WebView webview;
	private String url = "";
	
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.mean_generalize_xj);
		// A sex value equal to 1 picks the first title and page, and any other value picks the
		// second.
		if(1 == MeowApplication.sex) {
			setColumnText("推广赚喵粮详情");
			url = "app/menu/promoteDetail_man.html?1=1";
		} else {
			setColumnText("推广奖励详情");
			url = "app/menu/promoteDetail_gril.html?1=1";
		}
		// Injection must come before webview is used, because this field is only filled by
		// ViewUtils.
		ViewUtils.inject(this);
		webview.setWebViewClient(new MyWebViewClient());
		webview.getSettings().setJavaScriptEnabled(true);
		StringBuilder str = new StringBuilder(GlobalURL.ADDR);
		str.append(url);
		str.append("&unionid=").append(MeowApplication.unionid);
		webview.loadUrl(str.toString());
	}
	
	@Override
	public Activity getActivity() {
		return this;
	}


	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) { // 链接在当前WebView中打开
			// Returning true after loading tells the WebView the app has handled the link itself.
			view.loadUrl(url);
			return true;
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}
}
