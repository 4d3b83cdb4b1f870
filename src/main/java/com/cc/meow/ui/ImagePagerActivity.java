/*
 * Read-only variant of the image browser that pages through a plain list of image URLs from the
 * intent, starting at a given index, with the delete button always hidden. The browser reports
 * page changes back to keep the n/total label current, and a single tap closes the screen with a
 * fade.
 */
package com.cc.meow.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cc.meow.R;
import com.cc.meow.widget.MyImageBrowser;

import java.util.ArrayList;

public class ImagePagerActivity extends BaseActivity implements
        MyImageBrowser.OnDongzuoListener {
    public static String ITEN_KEY_IMGS = "ITEN_KEY_IMGS";
    public static String ITEN_KEY_CPAGE = "ITEN_KEY_CPAGE";
    private MyImageBrowser imageBrowser;
    private int cpage;
    private ArrayList<String> imageList;
    private TextView pageNumView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagebrowser);

        pageNumView = (TextView) findViewById(R.id.pageNumView);
        findViewById(R.id.btn_del).setVisibility(View.GONE);
        cpage = getIntent().getIntExtra(ITEN_KEY_CPAGE, 0);
        imageList = getIntent().getStringArrayListExtra(ITEN_KEY_IMGS);
        imageBrowser = (MyImageBrowser) findViewById(R.id.MyImageBrowser);
        imageBrowser.setPageChgLst(this);
        initImageBrowser();
    }

    @Override
    protected void onDestroy() {
        imageBrowser.release();
        imageBrowser = null;
        super.onDestroy();
    }

    private void initImageBrowser() {
        // The intent list is converted straight to an array; no per-item mapping is needed because
        // the entries are already URLs.
        imageBrowser.setImages(imageList.toArray(new String[imageList.size()]), cpage);
    }

    @Override
    public void onPageChange(int cPage) {
        cpage = cPage;
        // The zero-based index is shown one-based, so index 0 of four images shows 1/4.
        pageNumView.setText(new StringBuilder().append(cPage + 1).append("/").append(imageList.size()));
    }

    @Override
    public void onSigclicked(View v) {
        exitThis();
    }

    private void exitThis() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
