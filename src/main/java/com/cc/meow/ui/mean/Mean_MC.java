/*
 * Shows the message categories as a list, each row giving a type number and a type name, and opens
 * Mean_MC_Dateils for the tapped category. initdata requests MEAN_MC_MC and replaces the list
 * field with the parsed "data" array. When that array has entries, it attaches a fresh MCAdapter.
 * MCAdapter reads the outer list field on every call, so it always reflects the latest assignment.
 */
package com.cc.meow.ui.mean;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.R;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.entity.MsgTypeEntity;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.ui.BannerBaseActivity;
import com.cc.meow.utils.DialogUtils;
import com.cc.meow.utils.IntentUtils;
import com.cc.meow.view.listview.CustomListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息
 *
 */

public class Mean_MC extends BannerBaseActivity {
    @ViewInject(R.id.mclistview)
    CustomListView listview;
    private MCAdapter mAdpater;
    private List<MsgTypeEntity> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContextView(R.layout.mean_mc_list);
        setColumnText("消息中心");
        ViewUtils.inject(this);
        list = new ArrayList<MsgTypeEntity>();
        initdata();
        // The rows on screen come from the adapter attached in initdata's success callback, which
        // replaces this instance.
        mAdpater = new  MCAdapter(getLayoutInflater());
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // The title passed on is read from the tapped row's times TextView, which holds
                // the type name. "meassage" and "type" are the keys Mean_MC_Dateils reads for its
                // title and its request.
                TextView text = (TextView) view.findViewById(R.id.times);
                Bundle bundle = new Bundle();
                bundle.putString("meassage", text.getText().toString());
                bundle.putInt("type", ((MsgTypeEntity) parent.getItemAtPosition(position)).getType());
                IntentUtils.goTo(getActivity(), Mean_MC_Dateils.class,bundle);
            }

        });

    }

    /**
     * 初始化数据
     */
    private void initdata(){
        String url = String.format(GlobalURL.MEAN_MC_MC);
        HttpManager.get(url,new BaseSimpleHttp(this,true,true){
            @Override
            public void onSuccess(String data) throws Exception {
                super.onSuccess(data);
                JSONObject json = JSONObject.parseObject(data);
                list = JSONObject.parseArray(json.getString("data"),MsgTypeEntity.class);
                // A null or empty result attaches no adapter, so the list stays blank.
                if (list!=null){
                    if (list.size()!=0){
                        mAdpater = new  MCAdapter(getLayoutInflater());
                        listview.setAdapter(mAdpater);
                    }
                }

                // The loading dialog closes whether or not any rows arrived.
                DialogUtils.closeDialog();
            }
        });
    }

    @Override
    public Activity getActivity() {
        return this;
    }


    class MCAdapter extends BaseAdapter {
        private LayoutInflater  mInflater;
        public MCAdapter(LayoutInflater c){
            mInflater = c;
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
            if (convertView == null){
                convertView = mInflater.inflate(R.layout.mean_mc_item, null);
            }
            TextView mesagenumber = (TextView) convertView.findViewById(R.id.mesagenumber);
            TextView times = (TextView)convertView.findViewById(R.id.times);
            MsgTypeEntity maessage = list.get(position);
            // The type number is converted with String.valueOf, because setText given a plain int
            // treats it as a string resource id.
            mesagenumber.setText(String.valueOf(maessage.getType()));
            times.setText(maessage.getTypename());
            return convertView;
        }
    }

    class ObjectEntity{
        private String typeName;

    }
}
