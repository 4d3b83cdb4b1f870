/*
 * Lists the user's currency records for a chosen period and shows that period's in and out totals.
 * onCreate sets the title and labels according to sex, attaches MeanBilladapter to the
 * CustomListView and loads "一周内" (within a week) by default. Tapping kongzhi opens a full-screen
 * popup with three radio buttons. A choice writes the period name into zd_select, closes the popup
 * and reloads. Each load stores the name in selectedTime, which getDataUrl maps to a start date
 * and today's date, and the completion callback reads the totals.
 */
package com.cc.meow.ui.mean;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.R;
import com.cc.meow.adapter.AbstractListViewAdapter;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.entity.BillEntity;
import com.cc.meow.ui.BannerBaseActivity;
import com.cc.meow.utils.DateUtil;
import com.cc.meow.utils.DialogUtils;
import com.cc.meow.utils.StringUtil;
import com.cc.meow.view.listview.CustomListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的账单
 * 
 */

public class Mean_Bill extends BannerBaseActivity implements View.OnClickListener {

    private int cPage, tPage;
    private List<BillEntity> list = new ArrayList<BillEntity>();
    /**
     * The three dates come from DateUtil.getDate with offsets -29, -6 and 0, in yyyy-MM-dd form.
     * As field initializers they are computed once when the activity is constructed and stay fixed
     * while it lives.
     */
    String mtime = DateUtil.getDate(-29, "yyyy-MM-dd");
    String ktime = DateUtil.getDate(-6, "yyyy-MM-dd");
    String dtime = DateUtil.getDate(0, "yyyy-MM-dd");
    @ViewInject(R.id.zd_select)
    private TextView zd_select;// 当前时间
    @ViewInject(R.id.zd_kongzhi)
    private LinearLayout kongzhi;
    @ViewInject(R.id.zd_outmony)
    private TextView zd_outmony;
    @ViewInject(R.id.zd_intmony)
    private TextView zd_intmony;

    @ViewInject(R.id.listview)
    private CustomListView listview;
    private MeanBilladapter adapter;
    @ViewInject(R.id.jinbi1)
    private TextView jinbi1;
    @ViewInject(R.id.jinbi2)
    private TextView jinbi2;
    private String selectedTime, ints, outs;
    private PopupWindow mPopupWindow;
    @ViewInject(R.id.lv)
    private LinearLayout lv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContextView(R.layout.mean_bill);
        // The title tests MeowApplication.sex against 2, while the labels below test
        // userEntity.getSex() against 1. These are two separately read values.
        if (MeowApplication.sex == 2) {
            setColumnText("我的魅力值");
        } else {
            setColumnText("我的喵粮");
        }
        ViewUtils.inject(this);
        if (MeowApplication.userEntity.getSex() == 1) {
            zd_intmony.setText("总购买喵粮");
            zd_outmony.setText("总消耗喵粮");
        } else {
            zd_intmony.setText("总收益魅力值");
            zd_outmony.setText("总消耗魅力值");
        }
        adapter = new MeanBilladapter(getLayoutInflater());
        listview.initHeaderView();
        listview.initFooterView();
        listview.setAdapter(adapter);

        listview.setGetDataCallBack(adapter);
        // This must run after the adapter is created, because setlectlist calls adapter.initData.
        initDate();
        popinit();

    }

    View vi;

    private void popinit() {
        vi = LayoutInflater.from(this).inflate(R.layout.popwindow, null);
        // Touching the popup's root view closes the popup. Returning false leaves the event
        // unconsumed.
        vi.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mPopupWindow != null)
                    mPopupWindow.dismiss();

                return false;
            }
        });
        zd_today = (RadioButton) vi.findViewById(R.id.zd_today);
        zd_month = (RadioButton) vi.findViewById(R.id.zd_month);
        zd_week = (RadioButton) vi.findViewById(R.id.zd_week);
        zd_today.setOnClickListener(this);
        zd_month.setOnClickListener(this);
        zd_week.setOnClickListener(this);
        // The popup content view vi is inflated once and reused every time kongzhi is tapped.
        kongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow = showPopWindow(vi, lv);
            }
        });
    }

    private void initDate() {
        setlectlist("一周内");
    }

    private RadioButton zd_today, zd_month, zd_week;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.zd_today:
            zd_today.setTextColor(getResources().getColor(R.color.pink_color));
            zd_month.setTextColor(getResources().getColor(R.color.register_input_color));
            zd_week.setTextColor(getResources().getColor(R.color.register_input_color));
            zd_select.setText("今天");
            break;
        case R.id.zd_week:
            zd_today.setTextColor(getResources().getColor(R.color.register_input_color));
            zd_month.setTextColor(getResources().getColor(R.color.register_input_color));
            zd_week.setTextColor(getResources().getColor(R.color.pink_color));
            zd_select.setText("一周内");
            break;
        case R.id.zd_month:
            zd_today.setTextColor(getResources().getColor(R.color.register_input_color));
            zd_month.setTextColor(getResources().getColor(R.color.pink_color));
            zd_week.setTextColor(getResources().getColor(R.color.register_input_color));
            zd_select.setText("一月内");
            break;
        default:
            break;
        }
        // The popup is closed and the list reloads for whatever zd_select now shows. An unmatched
        // view id therefore just reloads the current period.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        setlectlist(zd_select.getText().toString());
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    private void setlectlist(String str) {
        // selectedTime must be set before initData, because getDataUrl reads it to build the
        // request.
        selectedTime = str;
        DialogUtils.showLoading(this);
        adapter.initData(new AbstractListViewAdapter.CallBack() {
            @Override
            public void onError(String msg) {
                // Both the toast and the dialog close are posted to handler instead of running
                // directly inside the callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        DialogUtils.closeDialog();
                    }
                });
            }

            @Override
            public void complete(String result) {
                DialogUtils.closeDialog();
                // The totals sit under "data1" as a JSON string inside the response, so that
                // string is parsed a second time. If the second parse gives null, jinbi1 and
                // jinbi2 keep their previous text.
                JSONObject j1 = JSONObject.parseObject(result);
                String data1 = j1.getString("data1");
                JSONObject jsonObject2 = JSONObject.parseObject(data1);

                if (jsonObject2 != null) {
                    ints = jsonObject2.getString("invirtcash");
                    outs = jsonObject2.getString("outvirtcash");
                    jinbi1.setText(ints);
                    jinbi2.setText(outs);
                }
            }
        });
    }

    /**
     * Any open popup is dismissed first, so at most one exists at a time. The new popup fills the
     * screen, takes focus and closes on outside touches, which PopupWindow handles only when a
     * background drawable is set. It is anchored below lv.
     */
    public PopupWindow showPopWindow(View popupView, View positionView) {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.showAsDropDown(lv);
        return mPopupWindow;
    }

    class MeanBilladapter extends AbstractListViewAdapter<BillEntity> {
        private LayoutInflater mInflater;

        private MeanBilladapter(LayoutInflater c) {
            super(Mean_Bill.this, listview);
            mInflater = c;
        }

        /**
         * Maps the period name to a date range ending today. "今天" gives dtime to dtime, "一周内"
         * gives ktime to dtime, and "一月内" gives mtime to dtime. Any other string returns an empty
         * URL.
         */
        @Override
        public String getDataUrl() {
            String url = "";
            if (selectedTime.equals("今天")) {
                url = String.format(GlobalURL.MEAN_BILLLIST_DATA, dtime, dtime);
            } else if (selectedTime.equals("一周内")) {
                url = String.format(GlobalURL.MEAN_BILLLIST_DATA, ktime, dtime);
            } else if (selectedTime.equals("一月内")) {
                url = String.format(GlobalURL.MEAN_BILLLIST_DATA, mtime, dtime);
            }
            Log.d("fffffff", "url:" + url);
            return url;
        }

        @Override
        public Class<BillEntity> getDataClass() {
            return BillEntity.class;
        }

        @Override
        public String getNonedes() {
            return "哒人有很多美喵在等待哦，快去撒喵粮吧";
        }

        @Override
        public View getDataView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled. A new row is inflated and its ViewHolder fields injected only
            // once; later calls reuse the holder stored in the view's tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.mean_bill_item, parent, false);
                holder = new ViewHolder();
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            BillEntity b = dataList.get(position);
            // The amount passes through StringUtil.Obj2Int. Type "1" shows it with a plus sign and
            // any other type with a minus, so a virtcash of "50" reads "+50" or "-50".
            int cheng = StringUtil.Obj2Int(b.getVirtcash());
            if ("1".equals(b.getType())) {
                holder.zd_item_count.setText("+" + cheng);
            } else {
                holder.zd_item_count.setText("-" + cheng);
            }
            holder.zd_item_time.setText(b.getOperationtime());
            holder.zd_item_ture.setText(b.getStatusvalue());
            // Rows whose status is "未成功" (not successful) get txt_color_07, and all others get
            // txt_color. Both branches set a color because a recycled row would otherwise keep the
            // previous row's color.
            if ("未成功".equals(b.getStatusvalue())) {
                holder.zd_item_ture.setTextColor(getResources().getColor(R.color.txt_color_07));
            } else {
                holder.zd_item_ture.setTextColor(getResources().getColor(R.color.txt_color));
            }
            holder.zd_item_type.setText(b.getProject());
            return convertView;
        }

    }

    /**
     * xUtils injects these fields from mean_bill_item ids. zd_item_time is bound to id zd_time,
     * and zd_item_ture is bound to zd_isfalse.
     */
    class ViewHolder {
        @ViewInject(R.id.zd_item_count)
        TextView zd_item_count;// 合计
        @ViewInject(R.id.zd_time)
        TextView zd_item_time;// 时间
        @ViewInject(R.id.zd_isfalse)
        TextView zd_item_ture;// 成功或未成功
        @ViewInject(R.id.zd_item_type)
        TextView zd_item_type;// 类型

    }

}
