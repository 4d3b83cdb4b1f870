/*
 * Lists help or feedback-reply questions of one type by giving AbstractListViewAdapter a request
 * path, the SysHelpEntity class and a row view. Each row shows the question title. A tap opens
 * SysHelpUrlActivity with the entry's solution URL and the same type.
 */
package com.cc.meow.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cc.meow.R;
import com.cc.meow.entity.SysHelpEntity;
import com.cc.meow.ui.mean.SysHelpUrlActivity;
import com.cc.meow.view.listview.CustomListView;

/**
 * 帮助与意见回复
 */
public class SysHelpAdapter extends AbstractListViewAdapter<SysHelpEntity> {


    private String type;


    public SysHelpAdapter(Context c, CustomListView listview, String type) {
        super(c, listview);
        this.type = type;
    }


    /**
     * The type is appended unchanged as a query parameter; for example, type "1" gives
     * sysHelpApi/list.api?type=1.
     */
    @Override
    public String getDataUrl() {
        return "sysHelpApi/list.api?type=" + type;
    }

    @Override
    public Class<SysHelpEntity> getDataClass() {
        return SysHelpEntity.class;
    }

    @Override
    public String getNonedes() {
        return null;
    }


    @Override
    public View getDataView(int position, View view, ViewGroup parent) {

        holdView hoView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sys_help, null);
            hoView = new holdView(view);
            view.setTag(hoView);
        } else {
            hoView = (holdView) view.getTag();
        }
        // dataList and c come from the base class, and the entity is final so the click listener
        // can capture it.
        final SysHelpEntity syEntity = dataList.get(position);
        hoView.context_tv.setText(syEntity.getQuestiontitle());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(c, SysHelpUrlActivity.class);
                intent.putExtra("url",syEntity.getSolutionurl());
                intent.putExtra("type",type);
                c.startActivity(intent);
            }
        });
        return view;
    }


    class holdView {

        TextView context_tv;

        public holdView(View view) {

            this.context_tv = (TextView) view.findViewById(R.id.context_tv);

        }
    }
}
