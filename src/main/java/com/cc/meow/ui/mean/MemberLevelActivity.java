/*
 * Shows the member-level page in a WebView with JavaScript on. The URL is built from the current
 * GlobalURL.ADDR base plus the user's unionid, and links inside the page stay in the same WebView.
 */
package com.cc.meow.ui.mean;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cc.meow.R;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.ui.BannerBaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 会员等级
 */
public class MemberLevelActivity extends BannerBaseActivity {

    private static final String TAG = "MemberLevelActivity";

    @ViewInject(R.id.webview)
    private WebView webview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContextView(R.layout.menu_member_level_layout);
        setColumnText("会员等级");
        ViewUtils.inject(this);
        // The client is attached before loadUrl, so the first page and any links it follows
        // already pass through MyWebViewClient.
        webview.setWebViewClient(new MyWebViewClient());
        webview.getSettings().setJavaScriptEnabled(true);// 可用JS
        StringBuilder builder = new StringBuilder(GlobalURL.ADDR);
        // "?1=1" opens the query string so every later parameter can be added with "&", e.g. ADDR
        // + "app/menu/memberLevel.html?1=1&unionid=abc".
        builder.append("app/menu/memberLevel.html?1=1");
        builder.append("&unionid=").append(MeowApplication.unionid);
        Log.i(TAG, "会员等级:" + builder.toString());
        webview.loadUrl(builder.toString());
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    class MyWebViewClient extends WebViewClient {

        /**
         * Loads every requested URL in this same WebView and returns true, so a tapped link never
         * hands off to an external browser.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
