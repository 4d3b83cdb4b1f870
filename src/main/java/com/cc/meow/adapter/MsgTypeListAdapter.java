/*
 * Fills a message-category list: each MsgTypeEntity in the supplied list becomes one row showing
 * its type name, creation time, an icon picked from its numeric type, an unread-count badge and an
 * optional content preview. getView inflates a row once and stores a holdView in the row's tag, so
 * recycled rows skip the view lookups. Every field is rebound on each call, which is why each
 * visibility is set on both branches.
 */
package com.cc.meow.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.meow.R;
import com.cc.meow.entity.MsgTypeEntity;
import com.cc.meow.utils.DictUtil;

import java.util.List;

/**
 * 消息类型列表适配器
 */
public class MsgTypeListAdapter extends BaseAdapter {


    private Context context;
    private List<MsgTypeEntity> list;

    /**
     * The list is kept by reference, so the caller's later changes to it show up once the adapter
     * is told its data changed.
     */
    public MsgTypeListAdapter(Context context, List<MsgTypeEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        holdView hoView;
        // A null view means no recycled row is available; otherwise the holder saved in its tag is
        // reused.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_msg_type_list, null);
            hoView = new holdView(view);
            view.setTag(hoView);
        } else {
            hoView = (holdView) view.getTag();
        }
        MsgTypeEntity msgEntity = list.get(i);
        hoView.msg_type_name.setText(msgEntity.getTypename());
        hoView.msg_type_time.setText(msgEntity.getCreatetime());
        hoView.img_msg_icon.setImageResource(getIcon(msgEntity.getType()));
        // The badge appears only for one or more messages, and a count of 0 or below hides the
        // whole frame; for example, 3 shows "3" and 0 shows nothing.
        if (msgEntity.getMessagecount() >= 1) {
            hoView.framelayout_msg_num.setVisibility(View.VISIBLE);
            // Concatenating with an empty string turns the int into text, because setText(int)
            // would treat the number as a string resource id.
            hoView.msg_type_num.setText(msgEntity.getMessagecount() + "");
        } else {
            hoView.framelayout_msg_num.setVisibility(View.GONE);
        }
        // Null or empty content hides the preview line, so a recycled row never keeps the previous
        // item's text visible.
        if (!TextUtils.isEmpty(msgEntity.getContent())) {
            hoView.msg_type_context.setVisibility(View.VISIBLE);
            hoView.msg_type_context.setText(msgEntity.getContent());

        } else {
            hoView.msg_type_context.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Maps a message type code to a drawable by comparing it with the DictUtil.MESSAGE_TYPE values
     * in order. XI_TONG, and any code that matches none of them, keeps the default tips icon.
     */
    private int getIcon(int type) {

        int icon = R.drawable.tips;

        if (type == DictUtil.MESSAGE_TYPE.YUE_HUI.getValue()) {
            icon = R.drawable.yuehuizhongxin;
        } else if (type == DictUtil.MESSAGE_TYPE.CHONG_ZHI.getValue()) {
            icon = R.drawable.coinchongzhi;
        } else if (type == DictUtil.MESSAGE_TYPE.DUI_HUAN.getValue()) {
            icon = R.drawable.money_bag;
        } else if (type == DictUtil.MESSAGE_TYPE.LIAO_LIAO.getValue()) {
            icon = R.drawable.shape_30;
        } else if (type == DictUtil.MESSAGE_TYPE.TUI_GUANG.getValue()) {
            icon = R.drawable.shape_55;
        } else if (type == DictUtil.MESSAGE_TYPE.QIAN_DAO.getValue()) {
            icon = R.drawable.qiandaozhongxin;
        } else if (type == DictUtil.MESSAGE_TYPE.MIAO_FU_LI.getValue()) {
            icon = R.drawable.shape_78;
        } else if (type == DictUtil.MESSAGE_TYPE.XI_TONG.getValue()) {

        }

        return icon;
    }


    /**
     * Caches the row's child views, which are looked up once when the row is inflated.
     */
    class holdView {

        private ImageView img_msg_icon;//消息图标
        private TextView msg_type_name;//消息名称
        private TextView msg_type_time;//消息时间
        private TextView msg_type_num;//消息数量
        private TextView msg_type_context;//消息内容
        private FrameLayout framelayout_msg_num;//数量

        public holdView(View view) {
            this.img_msg_icon = (ImageView) view.findViewById(R.id.img_msg_icon);
            this.msg_type_name = (TextView) view.findViewById(R.id.msg_type_name);
            this.msg_type_time = (TextView) view.findViewById(R.id.msg_type_time);
            this.msg_type_num = (TextView) view.findViewById(R.id.msg_type_num);
            this.msg_type_context = (TextView) view.findViewById(R.id.msg_type_context);
            this.framelayout_msg_num = (FrameLayout) view.findViewById(R.id.framelayout_msg_num);
        }
    }
}
