/*
 * Screen whose title comes from a string resource and which needs no other setup; getActivity
 * returns the activity itself.
 */
package com.cc.meow.ui;

import android.app.Activity;
import android.os.Bundle;

import com.cc.meow.R;

/**
 * Description: 发布约说
 */
public class SendYueActivity extends BannerBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setColumnText(R.string.send_yue_main_title_name);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
