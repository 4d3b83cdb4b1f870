package com.cc.meow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cc.meow.entity.AskQuestionEntity;
import com.cc.meow.view.listview.CustomListView;

/**
 * Supplies only the data URL, fixed at construction, and the entity class to
 * AbstractListViewAdapter.
 */
public class AskQuestionListAdapter extends AbstractListViewAdapter<AskQuestionEntity>{
    private String url;
    public AskQuestionListAdapter(Context c,CustomListView listview,String url){
        super(c,listview);
        this.url=url;
    }

    @Override
    public String getDataUrl() {
        return url;
    }

    @Override
    public Class<AskQuestionEntity> getDataClass() {
        return AskQuestionEntity.class;
    }

    @Override
    public String getNonedes() {
        return null;
    }

    @Override
    public View getDataView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
