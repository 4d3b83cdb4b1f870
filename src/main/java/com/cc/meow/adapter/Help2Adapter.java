/*
 * Lists the user's engagements, and which fields a row shows depends on MeowApplication.sex. When
 * sex is 1, a row gets a status icon and label, the restaurant name and the meal time. When sex is
 * 2, it gets the head image, nickname and meal time. Tapping a row opens one of two complaint
 * screens, chosen the same way, with the row's Help2Entity as an extra. The URL and element class
 * are supplied through the overrides at the end.
 */
package com.cc.meow.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.meow.R;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.entity.Help2Entity;
import com.cc.meow.manager.ImageManager;
import com.cc.meow.ui.ChooseCompaintActivity;
import com.cc.meow.ui.mean.AddTrystComplaintActivity;
import com.cc.meow.view.listview.CustomListView;
import com.cc.meow.widget.circleview.CircleImageView;

public class Help2Adapter extends AbstractListViewAdapter<Help2Entity> {

    public Help2Adapter(Context c, CustomListView listview) {
        super(c, listview);
    }

    @Override
    public View getDataView(final int position, View convertView, final ViewGroup parent) {
        holdView hoView;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.itme_help2, null);
            hoView = new holdView(convertView);
            convertView.setTag(hoView);
        } else {
            hoView = (holdView) convertView.getTag();
        }

        Help2Entity help2 = dataList.get(position);
        // Only this branch makes the status icon and label visible.
        if (MeowApplication.sex == 1) {
            hoView.user_flag.setVisibility(View.VISIBLE);
            hoView.userflag.setVisibility(View.VISIBLE);
            // Status codes 110 to 190 each map to an icon and label. Codes 180 and 190 share one
            // icon. Any other code leaves whatever a recycled view last showed.
            if (help2.getStatus() == 110) {
                hoView.user_flag.setImageResource(R.drawable.mydata_01);
                hoView.userflag.setText("邀约中");
            } else if (help2.getStatus() == 120) {
                hoView.user_flag.setImageResource(R.drawable.mydata_02);
                hoView.userflag.setText("待赴约");
            } else if (help2.getStatus() == 130) {
                hoView.user_flag.setImageResource(R.drawable.mydata_03);
                hoView.userflag.setText("待签到");
            } else if (help2.getStatus() == 140) {
                hoView.user_flag.setImageResource(R.drawable.mydata_04);
                hoView.userflag.setText("待扫码");
            }  else if (help2.getStatus() == 150) {
                hoView.user_flag.setImageResource(R.drawable.mydata_07);
                hoView.userflag.setText("投诉中");
            } else if (help2.getStatus() == 160) {
                hoView.user_flag.setImageResource(R.drawable.mydata_05);
                hoView.userflag.setText("待评价");
            } else if (help2.getStatus() == 170) {
                hoView.user_flag.setImageResource(R.drawable.mydata_06);
                hoView.userflag.setText("已完成");
            } else if (help2.getStatus() == 180) {
                hoView.user_flag.setImageResource(R.drawable.mydata_08);
                hoView.userflag.setText("已撤销");
            } else if (help2.getStatus() == 190) {
                hoView.user_flag.setImageResource(R.drawable.mydata_08);
                hoView.userflag.setText("失败");
            }
            hoView.username.setText(help2.getRestaurantname());
            hoView.usertime.setText(help2.getMealtime());
        } else if (MeowApplication.sex == 2) {
            // The head image loads over a placeholder drawable. The status views are not touched
            // in this branch.
            ImageManager.getInstance().setNetImage(R.drawable.vip_details_feng_mian_po_tu,hoView.user_icon,help2.getImagehead());
            hoView.username.setText(help2.getNickname());
            hoView.usertime.setText(help2.getMealtime());
        }
        // The listener is set again on each bind, so a recycled view opens the entry at its
        // current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MeowApplication.sex == 1){
                    Intent intent = new Intent(parent.getContext() , ChooseCompaintActivity.class);
                    // Passing the entity as an extra requires Help2Entity to be Serializable or
                    // Parcelable.
                    intent.putExtra("help2Entity", dataList.get(position));
                    parent.getContext().startActivity(intent);
                }else if(MeowApplication.sex == 2){
                    // For any sex value other than 1 or 2 a tap does nothing.
                    Intent intent = new Intent(parent.getContext() , AddTrystComplaintActivity.class);
                    intent.putExtra("help2Entity", dataList.get(position));
                    parent.getContext().startActivity(intent);
                }
            }
        });
        return convertView;
    }

    @Override
    public String getDataUrl() {
        // Endpoint for this list's data.
        return GlobalURL.TRYST_REL_LIST;
    }

    @Override
    public Class<Help2Entity> getDataClass() {
        // Element type of dataList.
        return Help2Entity.class;
    }

    @Override
    public String getNonedes() {
        // No text is supplied here, so this override returns null.
        return null;
    }

    class holdView {
        private CircleImageView user_icon;
        private TextView username;
        private TextView usertime;
        private TextView userflag;
        private ImageView user_flag;

        public holdView(View v) {
            username = (TextView) v.findViewById(R.id.username);
            usertime = (TextView) v.findViewById(R.id.usertime);
            userflag = (TextView) v.findViewById(R.id.user_zhuangtai);
            user_icon = (CircleImageView) v.findViewById(R.id.user_icon);
            user_flag = (ImageView) v.findViewById(R.id.user_flag);
        }
    }
}
