/*
 * Settings screen that sends each row tap, dispatched by view id in onClick, to the blacklist,
 * push settings or version screen, or to a cache clear or sign-out. Sign-out first asks for
 * confirmation through DialogUtils. It then wipes the stored user, resets the JPush alias to
 * empty, raises the shared MainActivity.isExit flag and closes this screen. A separate annotated
 * handler on the xian view holds a dialog that rewrites the global server address in
 * GlobalURL.ADDR and persists the choice.
 */
package com.cc.meow.ui.mean;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.cc.meow.R;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.manager.ImageManager;
import com.cc.meow.ui.BannerBaseActivity;
import com.cc.meow.ui.MainActivity;
import com.cc.meow.utils.DialogUtils;
import com.cc.meow.utils.IntentUtils;
import com.cc.meow.utils.SharedPreferencesUtils;
import com.cc.meow.utils.ToastUtil;
import com.cc.meow.widget.MyImageBrowser;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Set;

public class Mean_Setting extends BannerBaseActivity implements View.OnClickListener {
    @ViewInject(R.id.blacklist)
    private TextView blacklist;
    @ViewInject(R.id.jpusha)
    private TextView jpusha;
    @ViewInject(R.id.banben)
    private TextView banben;
    @ViewInject(R.id.clear)
    private TextView clear;
    @ViewInject(R.id.out)
    private TextView out;
    @ViewInject(R.id.xian)
    private TextView xian;

    private int i_cishu = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before ViewUtils.inject, which looks up the annotated views
        // in it. The listeners below must come after inject, because the fields are null until it
        // runs.
        setBaseContextView(R.layout.mean_setting);
        setColumnText("设置");
        ViewUtils.inject(this);
        // Only these five views are registered here. xian gets its click through the @OnClick
        // annotation, which ViewUtils.inject binds.
        blacklist.setOnClickListener(this);
        jpusha.setOnClickListener(this);
        banben.setOnClickListener(this);
        clear.setOnClickListener(this);
        out.setOnClickListener(this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.blacklist:
            IntentUtils.goTo(this, MeanSettingblack.class);
            break;
        case R.id.jpusha:
            IntentUtils.goTo(this, MeanSettingJpusha.class);
            break;
        case R.id.banben:
            IntentUtils.goTo(this, SysVersionActivity.class);
            break;
        case R.id.clear:
            clearData();
            break;
        case R.id.out:
            signout();
            break;
        default:
            break;
        }
    }

    /**
     * Clears both the shared image loader cache and the large-image browser cache. The success
     * toast is shown without checking either result.
     */
    private void clearData() {
        // 网络图片与大图浏览的缓存
        ImageManager.getInstance().clearCache();
        MyImageBrowser.Cache.clear();
        ToastUtil.showInfo(this, "清除成功");
    }

    private void signout() {
        // Every sign-out step sits inside the listener handed to DialogUtils, so showing the
        // dialog alone changes nothing.
        DialogUtils.showDialog(getActivity(), getResources().getString(R.string.z_setting_goout), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 清除本地登录信息
                SharedPreferencesUtils.clearUser();
                // JPush treats an empty alias as clearing the device's alias, so pushes addressed
                // to the signed-out user stop arriving here. The callback only logs the status
                // code.
                JPushInterface.setAlias(Mean_Setting.this, "", new TagAliasCallback() {

                    @Override
                    public void gotResult(int st, String alias, Set<String> tags) {
                        Log.d("jpush", "st:" + st);
                    }
                });
                MainActivity.isExit = true;
                finish();
            }
        }, null, null, null);
    }

    /**
     * 切换服务器地址
     */
    @OnClick(R.id.xian)
    private void anmenOnclick(View view) {
        // Bound to the xian view by @OnClick and ViewUtils.inject rather than through onClick
        // above.
        if (!"www.meowapp.example".contains("meowapp")) {
            i_cishu++;
            if (i_cishu > 5) {
                final EditText et = new EditText(this);
                et.setText("www.meowapp.example");
                new AlertDialog.Builder(this).setMessage("选择服务地址").setNegativeButton(GlobalURL.IP1, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each choice stores its value under "anmen_ip_key" and overwrites the
                        // static GlobalURL.ADDR. Screens that build URLs from ADDR afterwards,
                        // such as MemberLevelActivity, use the new base.
                        SharedPreferencesUtils.setStringDate("anmen_ip_key", GlobalURL.IP1);
                        GlobalURL.ADDR = "http://192.168.1.88:8888/meowsvc/";
                    }
                }).setPositiveButton(GlobalURL.IP2, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferencesUtils.setStringDate("anmen_ip_key", GlobalURL.IP2);
                        GlobalURL.ADDR = "http://192.168.1.114:8888/meowsvc/";
                    }
                }).setNeutralButton("手动输入的", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String ip = et.getEditableText().toString().trim();
                        SharedPreferencesUtils.setStringDate("anmen_ip_key", ip);
                        GlobalURL.ADDR = "http://" + ip + ":8888/meowsvc/";
                    }
                }).setView(et).setCancelable(false).show();
                // The counter is reset after the dialog opens, so a further series of taps is
                // needed to show it again.
                i_cishu = 0;
            }
        }
    }

}
