/*
 * Abstract RelativeLayout base for a loading or error overlay. Each constructor keeps the context
 * and inflates the subclass's getLayoutRes() layout into this view. Subclasses decide how the
 * network-error, no-data and waiting states are shown. hideAllLayout runs both hide hooks and then
 * sets the whole view GONE. goToSetNetWork opens the system network settings.
 */
package com.cc.meow.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.cc.meow.callback.HttpFailCallBack;

public abstract class LoadDataBaseErrorLayout extends RelativeLayout implements View.OnClickListener {

    protected Context context;

    public LoadDataBaseErrorLayout(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public LoadDataBaseErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    /**
     * This is called from the superclass constructor, so an override runs before the subclass's
     * own field initializers. getLayoutRes must not rely on subclass fields.
     */
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(getLayoutRes(), this);
    }

    protected abstract int getLayoutRes();

    /**
     * 显示网络错误的布局
     */
    public abstract void showNetworkErrorLayout(int hideLayoutId, HttpFailCallBack callBack);

    /**
     * 隐藏网络错误布局
     */
    public abstract void hideNetworkErrorLayout();

    /**
     * 显示没有数据的布局
     */
    public abstract void showNoDataLayout(int hideLayoutId);

    public abstract void showWaitLayout();

    public abstract void hideWaitLayout();

    public void hideAllLayout() {
        hideWaitLayout();
        hideNetworkErrorLayout();
        setVisibility(GONE);
    }

    /**
     * 去系统设置页面设置网络
     */
    public void goToSetNetWork() {
        Intent intent;
        // HONEYCOMB_MR2 is API 13, so API 14 and above open Wi-Fi settings and older releases open
        // the general wireless settings.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        } else {
            intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        }
        // The stored context may not be an Activity. Starting an activity from a non-Activity
        // context without NEW_TASK throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
