/*
 * First-run profile screen where a new user picks a sex, enters a nickname and a promotion code,
 * and submits them to the server. Views are bound by xUtils injection, so ViewUtils.inject must
 * run after the layout is set and before any field is touched. The two sex icons act as a toggle
 * that swaps highlighted and plain drawables and stores 1 or 2 in sex. The submit handler
 * validates the input and sends the request. On success it saves the profile flags and hands off
 * to the second login step.
 */
package com.cc.meow.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.cc.meow.R;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.utils.DialogUtils;
import com.cc.meow.utils.LoginUtil;
import com.cc.meow.utils.SharedPreferencesUtils;
import com.cc.meow.utils.StringUtil;
import com.cc.meow.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class InitMemberActivity extends BannerBaseActivity {
    @ViewInject(R.id.sub_sex_woman)
    private ImageView sub_sex_woman;
    @ViewInject(R.id.sub_sex_man)
    private ImageView sub_sex_man;
    @ViewInject(R.id.edtTxt_promotecode)
    private EditText edtTxt_promotecode;
    @ViewInject(R.id.edtTxt_nickname)
    private EditText edtTxt_nickname;
    // 0: not chosen, 1: male, 2: female
    private int sex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContextView(R.layout.init_member_layout);
        ViewUtils.inject(this);

        // The back arrow is hidden so the user cannot leave this step from the header.
        findViewById(R.id.banner_Base_activity_head_return_view).setVisibility(View.GONE);

        // Female is preselected, so sex starts at 2 instead of the unchosen 0, and the icons are
        // set to match.
        sex = 2;
        sub_sex_woman.setImageResource(R.drawable.sub_woman_nv_shen);
        sub_sex_man.setImageResource(R.drawable.sub_man_nan_qian);
    }

    @OnClick({R.id.sub_sex_man})
    public void manClick(View v) {
        // The tapped icon gets the highlighted drawable and the other gets the plain one, so
        // exactly one choice is shown as active.
        sex = 1;
        sub_sex_man.setImageResource(R.drawable.sub_man_nan_shen);
        sub_sex_woman.setImageResource(R.drawable.sub_woman_nv_qian);
    }

    @OnClick({R.id.sub_sex_woman})
    public void womanClick(View v) {
        sex = 2;
        sub_sex_woman.setImageResource(R.drawable.sub_woman_nv_shen);
        sub_sex_man.setImageResource(R.drawable.sub_man_nan_qian);

    }

    @OnClick({R.id.initmember_over})
    public void startLook(View v) {
        // The nickname is trimmed before the checks, so surrounding spaces count neither toward
        // emptiness nor toward length.
        String nikeName = edtTxt_nickname.getText().toString().trim();
        if (sex == 0) {
            ToastUtil.showInfo(InitMemberActivity.this, R.string.z_sendlogin_sex);
        } else if (StringUtil.isNull(nikeName)) {
            ToastUtil.showInfo(InitMemberActivity.this, R.string.z_sendlogin_notnull);
        } else if (nikeName.length() < 2 || nikeName.length() > 8) {
            ToastUtil.showInfo(InitMemberActivity.this, R.string.z_sendlogin_name);
        } else {
            // The promotion code is read untrimmed and is required; submission stops with a toast
            // when StringUtil.isNull reports it empty.
            String promotecode = edtTxt_promotecode.getText().toString();
            if (StringUtil.isNull(promotecode)) {
                ToastUtil.showInfo(InitMemberActivity.this, R.string.z_sendlogin_codenotnull);
            } else {
                ToastUtil.showInfo(InitMemberActivity.this, R.string.z_sendlogin_login);
                DialogUtils.showLoading(InitMemberActivity.this);
                try {
                    // Both values are percent-encoded as UTF-8 before being formatted into the
                    // URL, so non-ASCII nicknames survive the query string.
                    nikeName = URLEncoder.encode(nikeName, "utf-8");
                    promotecode = URLEncoder.encode(promotecode, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String url = String.format(GlobalURL.INIT_MEMBER_INFO_URL, sex, nikeName, promotecode);
                HttpManager.get(url, new BaseSimpleHttp(InitMemberActivity.this, false, true) {

                    @Override
                    public void onSuccess(String data) throws Exception {
                        super.onSuccess(data);
                        // Success clears the new-user flag and stores sex both in MeowApplication
                        // and in preferences before loginSecond runs with the stored unionid.
                        SharedPreferencesUtils.setBooleanDate("isnew", false);
                        MeowApplication.sex = sex;
                        SharedPreferencesUtils.setIntDate("sex", sex);
                        LoginUtil.loginSecond(InitMemberActivity.this.getActivity(), MeowApplication.unionid);
                    }

                    @Override
                    public void onFailure(String ermsg) {
                        super.onFailure(ermsg);
                    }
                });
            }
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
