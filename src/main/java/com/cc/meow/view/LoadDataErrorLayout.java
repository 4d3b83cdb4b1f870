/*
 * A concrete overlay that inflates a loading-animation layout and starts its image animating with
 * a linear interpolator. A tap anywhere on the view counts as a retry: it calls loadData on the
 * HttpFailCallBack last passed to showNetworkErrorLayout. The other state hooks only call each
 * other and leave the view as it is.
 */
package com.cc.meow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.cc.meow.R;
import com.cc.meow.callback.HttpFailCallBack;

public class LoadDataErrorLayout extends LoadDataBaseErrorLayout {

    /**
     * This is set only by showNetworkErrorLayout. It stays null until then, so earlier taps do
     * nothing.
     */
    private HttpFailCallBack callBack;

    public LoadDataErrorLayout(Context context) {
        super(context);
    }

    public LoadDataErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
    /**
     * This runs inside the base constructor. The super call inflates the layout first, so
     * findViewById can locate the image.
     */
    @Override
    protected void initView(Context context) {
        super.initView(context);
        ImageView img=(ImageView) findViewById(R.id.jiazai1);
        Animation anim= AnimationUtils.loadAnimation(context, R.anim.layout_lodinging);
        anim.setInterpolator(new LinearInterpolator());
        img.startAnimation(anim);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (callBack != null) {
            // Any exception from the retry is caught and printed, so a failing reload never leaves
            // the click handler.
            try {
                callBack.loadData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_loading_anim_layout;
    }

    @Override
    public void showNetworkErrorLayout(int hideLayoutId, HttpFailCallBack callBack) {
        this.callBack = callBack;
        hideWaitLayout();
    }

    @Override
    public void hideNetworkErrorLayout() {
    }

    @Override
    public void showNoDataLayout(int hideLayoutId) {
        hideWaitLayout();
    }

    @Override
    public void showWaitLayout() {
        hideNetworkErrorLayout();
    }

    /**
     * Both hide hooks are empty, so hideAllLayout changes the screen only through its own
     * setVisibility(GONE).
     */
    @Override
    public void hideWaitLayout() {
    }

}
