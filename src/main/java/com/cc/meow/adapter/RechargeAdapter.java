/*
 * Lists recharge packages, each row showing a coin amount and a price in yuan, and opens
 * Mean_Recharge_pyment with both values when a row is tapped. Rows reuse a ViewHolder kept in the
 * view tag. The click listener is replaced on every bind so it always carries the current item's
 * values.
 */
package com.cc.meow.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cc.meow.R;
import com.cc.meow.entity.BasicsDataEntity;
import com.cc.meow.ui.mean.Mean_Recharge_pyment;

import java.util.List;

/**
 *  充值中心适配器
 */
public class RechargeAdapter extends BaseAdapter {

    private Context context;
    private List<BasicsDataEntity> list;

    public RechargeAdapter(Context context, List<BasicsDataEntity> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recharge, viewGroup, false);
            holder.gold = (TextView) convertView.findViewById(R.id.item_gold);
            holder.monery = (TextView) convertView.findViewById(R.id.item_monery);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BasicsDataEntity data = list.get(i);

        // A bak1 of "-1" means the default rate of 100 coins per yuan; any other bak1 is parsed as
        // the rate itself. For example, storevalue "30" with bak1 "-1" gives 3000金币 and with bak1
        // "120" gives 3600金币, and the price line shows ￥  30 either way. Non-numeric values make
        // parseInt throw NumberFormatException.
        if (data.getBak1().equals("-1")) {
            int monery = Integer.parseInt(data.getStorevalue());
            holder.gold.setText(monery * 100 + "金币");
            holder.monery.setText("￥  " + monery);
            convertView.setOnClickListener(new myClick(data.getStorevalue(),monery * 100 +""));

        } else {
            int monery = Integer.parseInt(data.getStorevalue());
            int brak = Integer.parseInt(data.getBak1());
            holder.gold.setText(monery * brak + "金币");
            holder.monery.setText("￥  " + monery);
            convertView.setOnClickListener(new myClick(data.getStorevalue(),monery * brak+""));
        }


        return convertView;
    }

    class ViewHolder {
        TextView gold, monery;
    }

    /**
     * Carries the price string exactly as stored, and the computed coin count as text, into the
     * payment screen under the extras "monery" and "gold".
     */
    class myClick implements View.OnClickListener {
        private String monery;
        private String gold;


        public myClick(String monery, String gold) {
            this.monery = monery;
            this.gold = gold;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            intent.putExtra("monery", monery);
            intent.putExtra("gold", gold);
            intent.setClass(context, Mean_Recharge_pyment.class);
            context.startActivity(intent);
        }
    }

}
