/*
 * Renders question rows for a CustomListView by handing AbstractListViewAdapter the URL given at
 * construction, the entity class AskQuestionEntity and a row builder. Each row shows the asker's
 * avatar, nickname, question text, creation time and message count. The row's views are looked up
 * once and cached in a holder stored as the row's tag.
 */
package com.cc.meow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.meow.R;
import com.cc.meow.entity.AskQuestionEntity;
import com.cc.meow.manager.ImageManager;
import com.cc.meow.view.listview.CustomListView;

/**
 * Supplies the data URL, fixed at construction, the entity class and the rows to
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

    /**
     * dataList is inherited from the base class, so position must lie inside it. A recycled row
     * reuses its holder, and every field is set again, so no value from an earlier row is left
     * showing.
     */
    @Override
    public View getDataView(int position, View convertView, ViewGroup parent) {
        holdView hoView;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ask_question, parent, false);
            hoView = new holdView(convertView);
            convertView.setTag(hoView);
        } else {
            hoView = (holdView) convertView.getTag();
        }
        AskQuestionEntity entity = dataList.get(position);
        ImageManager.getInstance().setNetImage(hoView.head, entity.getImagehead());
        hoView.nickname.setText(entity.getNickname());
        hoView.question.setText(entity.getQuestion());
        hoView.time.setText(entity.getCreatetime());
        hoView.count.setText(entity.getMessagecount());
        return convertView;
    }

    /**
     * Looks up the five row views once per inflated row, so later binds avoid repeated
     * findViewById calls.
     */
    class holdView {
        ImageView head;
        TextView nickname, question, time, count;

        public holdView(View view) {
            head = (ImageView) view.findViewById(R.id.ask_head);
            nickname = (TextView) view.findViewById(R.id.ask_nickname);
            question = (TextView) view.findViewById(R.id.ask_question);
            time = (TextView) view.findViewById(R.id.ask_time);
            count = (TextView) view.findViewById(R.id.ask_count);
        }
    }
}
