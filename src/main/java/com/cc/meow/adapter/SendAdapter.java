/*
 * Shows a set of people to choose from, each with an avatar and either an add or a remove icon
 * depending on the item's selected flag. Tapping the add icon marks the item selected, redraws the
 * rows and sends the item's position to the owning handler with code 1. Selection state lives on
 * the DaRenData_lift objects themselves, so the caller's list and this adapter share it.
 */
package com.cc.meow.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cc.meow.R;
import com.cc.meow.entity.DaRenData_lift;
import com.cc.meow.manager.ImageManager;
import com.cc.meow.utils.HandlerUtils;
import com.cc.meow.widget.circleview.CircleImageView;

import java.util.List;

/**
 * 发表页适配
 */
public class SendAdapter extends BaseAdapter {


    private Context context;
    private List<DaRenData_lift> list;
    private Handler handler;


    public SendAdapter(Context context, List<DaRenData_lift> list, Handler handler) {
        this.context = context;
        this.list = list;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DaRenData_lift getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Only replaces the backing list; the views refresh only after notifyDataSetChanged is called.
     */
    public void setList(List<DaRenData_lift> list) {
        this.list = list;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        holdView hoView;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_boymyyuezhong_detail, null);
            hoView = new holdView(view);
            view.setTag(hoView);
        } else {
            hoView = (holdView) view.getTag();
        }
        DaRenData_lift enLift = list.get(i);
        //头像
        if (enLift.getImagehead() != null) {
            // The avatar is loaded only when a head image value is present.
            ImageManager.getInstance().setNetImage(hoView.user_hander, enLift.getImagehead());
        }

        // Exactly one of the two icons is visible: remove for selected items and add for
        // unselected ones.
        if (enLift.isSelect()) {
            hoView.img_shanchu.setVisibility(View.VISIBLE);
            hoView.img_tianjia.setVisibility(View.GONE);
        } else {
            hoView.img_tianjia.setVisibility(View.VISIBLE);
            hoView.img_shanchu.setVisibility(View.GONE);

        }


        // A new listener is built on each bind so it captures this row's position and the selected
        // flag as it was at bind time; only the add icon gets a listener.
        MyClickListener listener = new MyClickListener(enLift.isSelect(), i, hoView, list, handler);
        hoView.img_tianjia.setOnClickListener(listener);
        return view;
    }

    /**
     * 选中
     */
    class MyClickListener implements View.OnClickListener {

        int position = 0;
        holdView hodler;
        List<DaRenData_lift> list;
        boolean isCheck;
        Handler handler;

        public MyClickListener(boolean isCheck, int i, holdView hoView, List<DaRenData_lift> dataList, Handler handler) {
            this.position = i;
            this.hodler = hoView;
            this.list = dataList;
            this.isCheck = isCheck;
            this.handler = handler;
        }

        /**
         * Acts only if the item was unselected when it was bound, so a tap on a selected item does
         * nothing. Otherwise it flags the item, reassigns the same list, redraws so the row
         * switches to the remove icon, and sends code 1 with the position to the handler.
         */
        @Override
        public void onClick(View v) {
            if (!isCheck) {
                list.get(position).setSelect(true);
                setList(list);
                notifyDataSetChanged();
                HandlerUtils.send(handler, 1, position);
            }
        }
    }


    class holdView {

        private ImageView img_tianjia;
        private ImageView img_shanchu;

        private CircleImageView user_hander;


        public holdView(View view) {


            this.user_hander = (CircleImageView) view.findViewById(R.id.user_hander);
            this.img_tianjia = (ImageView) view.findViewById(R.id.img_tianjia);
            this.img_shanchu = (ImageView) view.findViewById(R.id.img_shanchu);


        }
    }

}
