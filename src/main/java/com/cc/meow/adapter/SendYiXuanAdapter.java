/*
 * Shows the already-chosen people, each with an avatar and a remove icon that is always visible.
 * Tapping remove deletes the item from the shared list, clears its selected flag, redraws the rows
 * and passes the removed object to the handler with code 2.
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
public class SendYiXuanAdapter extends BaseAdapter {


    private Context context;
    private List<DaRenData_lift> list;
    private Handler handler;
    private int type = 0;

    public SendYiXuanAdapter(Context context, List<DaRenData_lift> list, Handler handler, int type) {
        this.context = context;
        this.list = list;
        this.handler = handler;
        this.type = type;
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

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        holdView hoView;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_boymyyuezhong_detail, null);
            hoView = new holdView(view);
            view.setTag(hoView);
        } else {
            hoView = (holdView) view.getTag();
        }
        final DaRenData_lift enLift = list.get(position);
        //头像
        if (enLift.getImagehead() != null) {
            ImageManager.getInstance().setNetImage(hoView.user_hander, enLift.getImagehead());
        }
        // The remove icon is forced visible on each bind because a click hides it on that row view
        // before the list is redrawn.
        hoView.img_shanchu.setVisibility(View.VISIBLE);
        final holdView view1 = hoView;
        // The listener captures this bind's position and item. Because notifyDataSetChanged
        // rebinds the visible rows, later rows get listeners with their shifted positions; for
        // example, removing position 1 of three items leaves two, and the former item 2 is rebound
        // at position 1.
        hoView.img_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view1.img_shanchu.setVisibility(View.GONE);
                // The flag is cleared on the captured object, which stays reachable after it has
                // been removed from the list.
                list.remove(position);
                enLift.setSelect(false);
                notifyDataSetChanged();
                HandlerUtils.send(handler, 2, enLift);
            }
        });
        return view;
    }


    class holdView {
        private CircleImageView user_hander;
        private ImageView img_shanchu;

        public holdView(View view) {
            this.user_hander = (CircleImageView) view.findViewById(R.id.user_hander);
            this.img_shanchu = (ImageView) view.findViewById(R.id.img_shanchu);
        }
    }

}
