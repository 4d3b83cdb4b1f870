/*
 * Shows the messages of one category, each row with a creation time and its content. The launching
 * Bundle supplies "meassage", used as the screen title, and "type", which goes into the
 * MEAN_MC_DATAILS request together with the value 1. On success the list field is replaced with
 * the parsed "data" array. The adapter, which reads that field on every call, is then told to
 * refresh.
 */
package com.cc.meow.ui.mean;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cc.meow.R;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.entity.MsgListByTypeEntity;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.ui.BannerBaseActivity;
import com.cc.meow.view.LoadDataErrorLayout;
import com.cc.meow.view.listview.CustomListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 消息详情列表
 *
 */
public class Mean_MC_Dateils extends BannerBaseActivity{
    @ViewInject(R.id.listview)
    private CustomListView listview;
    @ViewInject(R.id.loding_data_layout)
    private LoadDataErrorLayout loding_data_layout;
    private DateilsAdapter adapter;
    private List<MsgListByTypeEntity> list = new ArrayList<MsgListByTypeEntity>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContextView(R.layout.net_listview);
        ViewUtils.inject(this);
        // The error layout is hidden at start, and nothing in this class shows it again.
        loding_data_layout.setVisibility(View.GONE);
        // getExtras() must be non-null here, so this screen has to be started with a Bundle like
        // the one Mean_MC passes.
        setColumnText(getIntent().getExtras().getString("meassage"));
        // onSuccess dereferences adapter, so the response has to arrive after the adapter is
        // assigned just below.
        initdata();
        adapter = new DateilsAdapter(getLayoutInflater());
        listview.setAdapter(adapter);
    }

    /**
     * 初始化消息详情列表数据
     */
    public void initdata(){
        String url = String.format(GlobalURL.MEAN_MC_DATAILS,1,getIntent().getExtras().getInt("type"));
        HttpManager.get(url,new BaseSimpleHttp(getActivity(),false,false){
        @Override
                public void onSuccess(String data) throws Exception {
                    super.onSuccess(data);
                    JSONObject json = JSONObject.parseObject(data);
                    // The adapter keeps no list of its own and reads this field directly, so
                    // notifyDataSetChanged picks up the new list.
                    list = JSONArray.parseArray(json.getString("data"),MsgListByTypeEntity.class);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    @Override
    public Activity getActivity() {
        return this;
    }

    class DateilsAdapter extends BaseAdapter{
        private LayoutInflater mInflaer;
        private DateilsAdapter(LayoutInflater c){
            mInflaer = c;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated without a parent only when no recycled view is offered. Recycled
            // views have their two TextViews looked up and refilled on every call.
            if (convertView==null){
                convertView = mInflaer.inflate(R.layout.mean_mc_details_item, null);
            }
            TextView times = (TextView) convertView.findViewById(R.id.mc_time);
            TextView contents = (TextView) convertView.findViewById(R.id.mc_datail);
            MsgListByTypeEntity dateils = list.get(position);
            times.setText(dateils.getCreatetime());
            contents.setText(dateils.getContent());
            return convertView;
        }
    }
}
