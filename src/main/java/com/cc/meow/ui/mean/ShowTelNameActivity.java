/*
 * Shows the current user's bound phone, contact phone, name and ID number, all read from the
 * static MeowApplication.userEntity. The fields are refilled in onStart, so values changed
 * elsewhere appear when the screen returns to the front. The two buttons open BindingTelActivity
 * in contact-phone or bound-phone mode with a matching title.
 */
package com.cc.meow.ui.mean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cc.meow.R;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.ui.BannerBaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ShowTelNameActivity extends BannerBaseActivity {
    @ViewInject(R.id.bdtel)
    private TextView bdtel;
    @ViewInject(R.id.tel)
    private TextView tel;
    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.idcard)
    private TextView idcard;
    @ViewInject(R.id.updatetelphone)
    private Button updatetelphon;
    @ViewInject(R.id.updateboundphone)
    private Button updateboundphon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContextView(R.layout.menu_show_tel_name_layout);
        setColumnText("个人资料");
        // Injection runs in onCreate, which always precedes onStart, so the fields are set before
        // initdata reads them.
        ViewUtils.inject(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refilling on every onStart, not just once, shows updated numbers after returning from
        // BindingTelActivity.
        initdata();
    }

    private void initdata() {
        // Reads userEntity with no null check, so a user entity must already be loaded. bdtel
        // shows getPhone and tel shows getApptphone.
        bdtel.setText(MeowApplication.userEntity.getPhone());
        tel.setText(MeowApplication.userEntity.getApptphone());
        name.setText(MeowApplication.userEntity.getName());
        idcard.setText(MeowApplication.userEntity.getIdcard());
    }

    /**
     * One handler serves both buttons. SHOUJI_TYPE 2 edits the contact phone and 1 edits the bound
     * phone.
     */
    @OnClick({ R.id.updateboundphone, R.id.updatetelphone })
    public void updateOnClick(View v) {
        Intent intent = new Intent(this, BindingTelActivity.class);
        switch (v.getId()) {
        case R.id.updatetelphone:
            intent.putExtra(BindingTelActivity.SHOUJI_TYPE, 2);
            intent.putExtra(BindingTelActivity.TITLE, "修改联系手机");
            break;
        case R.id.updateboundphone:
            intent.putExtra(BindingTelActivity.SHOUJI_TYPE, 1);
            intent.putExtra(BindingTelActivity.TITLE, "修改绑定手机");
            break;
        }
        // The intent is built before the switch, so only the extras differ between the two
        // buttons.
        startActivity(intent);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
