/*
 * Shows a pager of full-size photos passed in by the caller, keeps a page counter in sync, and
 * lets the user delete the photo on screen through the server. onCreate reads the list, the start
 * index and a delete flag from the intent, registers itself as the browser's page and tap
 * listener, then loads the URLs. Every page change records the index in cpage, and the delete flow
 * uses that index to pick the photo and to reposition after removal. A single tap, or deleting the
 * last photo, closes the screen with a fade.
 */
package com.cc.meow.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cc.meow.R;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.entity.ImageEntity;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.utils.DialogUtils;
import com.cc.meow.utils.ToastUtil;
import com.cc.meow.view.data.AlbumDataLayoutG;
import com.cc.meow.widget.MyImageBrowser;

import java.util.ArrayList;

public class ImageBrowserActivity extends BaseActivity implements View.OnClickListener,
        MyImageBrowser.OnDongzuoListener {
    /**
     * Intent keys: a parcelable list of ImageEntity, the starting page index, and whether the
     * delete button is offered.
     */
    public static String ITEN_KEY_IMGS = "ITEN_KEY_IMGS";
    public static String ITEN_KEY_CPAGE = "ITEN_KEY_CPAGE";
    public static String ITEN_KEY_DELABLE = "ITEN_KEY_DELABLE";
    private MyImageBrowser imageBrowser;
    private int cpage;
    private ArrayList<ImageEntity> imageList;
    private TextView pageNumView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagebrowser);

        pageNumView = (TextView) findViewById(R.id.pageNumView);
        // Delete is enabled when the caller omits the flag; when the flag is false the button is
        // removed from the layout entirely.
        if (getIntent().getBooleanExtra(ITEN_KEY_DELABLE, true)) {
            findViewById(R.id.btn_del).setOnClickListener(this);
        } else {
            findViewById(R.id.btn_del).setVisibility(View.GONE);
        }
        cpage = getIntent().getIntExtra(ITEN_KEY_CPAGE, 0);
        imageList = getIntent().getParcelableArrayListExtra(ITEN_KEY_IMGS);
        imageBrowser = (MyImageBrowser) findViewById(R.id.MyImageBrowser);
        imageBrowser.setPageChgLst(this);
        initImageBrowser();
    }

    @Override
    protected void onDestroy() {
        // The browser is released before super.onDestroy, while the activity is still intact.
        imageBrowser.release();
        imageBrowser = null;
        super.onDestroy();
    }

    private void initImageBrowser() {
        // Rebuilds the whole URL array from imageList on each call, so after a deletion the
        // browser is reset to the shorter list at the clamped cpage.
        String[] imgUrls = new String[imageList.size()];
        for (int i = 0; i < imgUrls.length; i++) {
            imgUrls[i] = imageList.get(i).getBigPicUrl();
        }
        imageBrowser.setImages(imgUrls, cpage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_del:
                delImg();
                break;
        }
    }

    @Override
    public void onPageChange(int cPage) {
        cpage = cPage;
        // The page index is zero-based, so index 2 of five photos shows 3/5.
        pageNumView.setText(new StringBuilder().append(cPage + 1).append("/").append(imageList.size()));
    }

    private void delImg() {
        DialogUtils.showDialog(ImageBrowserActivity.this, "确定要删除此照片吗？", null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs only after the user confirms; the request path is built from the
                        // pkid of the photo at cpage, the page last reported by onPageChange.
                        String url = String.format(GlobalURL.DEL_PIC,
                                imageList.get(cpage).getPkid());
                        HttpManager.get(url, new BaseSimpleHttp(ImageBrowserActivity.this, true, false) {

                            @Override
                            public void onSuccess(String data) throws Exception {
                                super.onSuccess(data);
                                ToastUtil.showInfo(ImageBrowserActivity.this, "照片删除成功");
                                imageList.remove(cpage);
                                // Clamp after removal: with three photos, deleting index 2 leaves
                                // size 2, so cpage drops to 1. Deleting index 0 keeps cpage at 0,
                                // which now shows the following photo.
                                if (cpage >= imageList.size()) {
                                    cpage = imageList.size() - 1;
                                }
                                // When the list becomes empty cpage is -1, so the screen exits
                                // instead of reloading the browser with that index.
                                if (imageList.size() == 0) {
                                    exitThis();
                                } else {
                                    initImageBrowser();
                                }
                                // Static flag set on every successful deletion so the album view
                                // can tell its data has changed.
                                AlbumDataLayoutG.isDataChange = true;
                            }
                        });
                    }
                }, null, null, null);
    }

    @Override
    public void onSigclicked(View v) {
        exitThis();
    }

    private void exitThis() {
        finish();
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }
}
