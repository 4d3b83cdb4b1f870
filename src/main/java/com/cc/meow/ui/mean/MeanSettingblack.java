/*
 * Shows two grids of BlackListEntity items and lets entries move between them. The blacklist grid
 * is filled from the BLACKLIST request and the other grid from the GRILBLACKLIST request. onCreate
 * builds both lists and adapters and then fires both requests. Each successful response appends
 * its parsed "data" array to its own list and refreshes that grid. Moves arrive as messages on the
 * static mHandler, which shifts one item from one list to the other and refreshes both grids.
 */
package com.cc.meow.ui.mean;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.R;
import com.cc.meow.adapter.BlackAdapter;
import com.cc.meow.adapter.BlackselectAdapter;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.entity.BlackListEntity;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.ui.BannerBaseActivity;
import com.cc.meow.view.XGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单设置
 */
public class MeanSettingblack extends BannerBaseActivity{

    @ViewInject(R.id.blacklist)
    private XGridView blacklist;
    @ViewInject(R.id.addblacklist)
    private XGridView addblacklist;
    /**
     * Backing list of the blacklist grid. BlackAdapter holds this same instance, so changes made
     * here appear after notifyDataSetChanged.
     */
    private ArrayList<BlackListEntity> black;
    private ArrayList<BlackListEntity> blackselect;
    private String tag = "MeanSettingblack";
    private BlackAdapter blackAdapter;
    private BlackselectAdapter blackselectAdapter;
    /**
     * Static, so code outside this activity can post to it. Each onCreate replaces it, so only the
     * latest instance's lists can be reached through it.
     */
    public static myHader mHandler;
    private int pistion;
    /**
     * Shared by both requests. Each method rewrites it just before its own get call.
     */
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContextView(R.layout.mean_setting_blacklist);
        black = new ArrayList<BlackListEntity>();
        blackselect = new ArrayList<BlackListEntity>();
        mHandler = new myHader();
        setColumnText("黑名单设置");
        ViewUtils.inject(this);
        blackAdapter = new BlackAdapter(black,this);
        blackselectAdapter = new BlackselectAdapter(blackselect,this);
        blacklist.setAdapter(blackAdapter);
        addblacklist.setAdapter(blackselectAdapter);
        // A transparent selector hides the default press highlight on both grids.
        blacklist.setSelector(new ColorDrawable(Color.TRANSPARENT));
        addblacklist.setSelector(new ColorDrawable(Color.TRANSPARENT));
        getBlackselectData();
        getBlackData();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * 获取黑名单
     */
    private void getBlackData(){
        // The BLACKLIST format is filled with the value 1.
        url = String.format(
                GlobalURL.BLACKLIST,
                1);
        HttpManager.get(url,new BaseSimpleHttp(this,true,false){
            @Override
            public void onSuccess(String data) throws Exception {
                Log.e(tag,data);
                JSONObject json = JSONObject.parseObject(data);
                if (json!=null){
                    List<BlackListEntity> list = JSONObject.parseArray(json.getString("data"),BlackListEntity.class);
                    // An empty result leaves the list untouched. A non-empty result is appended
                    // rather than swapped in, so any earlier rows stay alongside the new ones.
                    if (list.size()>0){
                        black.addAll(list);
                        blackAdapter.notifyDataSetChanged();
                    }
                }

            }
        });
    }

    private void getBlackselectData(){
        url = String.format(
                GlobalURL.GRILBLACKLIST,1);
        HttpManager.get(url,new BaseSimpleHttp(this,true,false){
            @Override
            public void onSuccess(String data) throws Exception {
                Log.e(tag,data);
                JSONObject json = JSONObject.parseObject(data);
                if (json!=null){
                    List<BlackListEntity> list = JSONObject.parseArray(json.getString("data"),BlackListEntity.class);
                    if (list.size()>0){
                        blackselect.addAll(list);
                        blackselectAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    public class myHader extends Handler {
        public myHader() {}

        public myHader(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The Bundle's "type" picks the direction: 1 moves an item from blackselect to black,
            // and 2 moves one the other way. Any other value does nothing. "postion" must be a
            // valid index into the source list.
            switch (msg.getData().getInt("type")) {
            case 1:
                pistion = msg.getData().getInt("postion");
                // The item is added before it is removed, so the index still points at the
                // intended entry. For example, if blackselect is [A, B, C] and postion is 1, B is
                // appended to black and blackselect becomes [A, C].
                black.add(blackselect.get(pistion));
                blackselect.remove(pistion);
                blackAdapter.notifyDataSetChanged();
                blackselectAdapter.notifyDataSetChanged();
                break;
            case 2:
                pistion = msg.getData().getInt("postion");
                blackselect.add(black.get(pistion));
                black.remove(pistion);
                blackselectAdapter.notifyDataSetChanged();
                blackAdapter.notifyDataSetChanged();
                break;
                }
            }
        }

}
