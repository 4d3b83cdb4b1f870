/*
 * Lists fans in a CustomListView whose data and get-data callback both come from a nested adapter
 * that loads FansDateEntity records from a fixed URL. onCreate sets the layout, injects views,
 * prepares the list header and footer, wires the adapter and then calls initdata, which shows a
 * loading layout until the adapter's first load reports completion or an error. Each row shows an
 * avatar, a nickname and a follow-back state, and its button sends a follow or unfollow request;
 * on success the cached flag is flipped and the list redrawn.
 */
package com.cc.meow.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cc.meow.R;
import com.cc.meow.adapter.AbstractListViewAdapter;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.entity.FansDateEntity;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.manager.ImageManager;
import com.cc.meow.view.LoadDataErrorLayout;
import com.cc.meow.view.listview.CustomListView;
import com.cc.meow.widget.circleview.CircleImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 我的粉丝
 */
public class MyFansActivity extends BannerBaseActivity implements
        AdapterView.OnItemClickListener {

    @ViewInject(R.id.loding_data_layout)
    LoadDataErrorLayout loding_data_layout;
    @ViewInject(R.id.listview_background)
    private RelativeLayout listview_background;
    @ViewInject(R.id.listview)
    CustomListView listview;
    private MyFansAdapter mAdpater;
    /**
     * Built on the thread that creates the activity, which is the UI thread, so anything posted to
     * it may show toasts and change views.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContextView(R.layout.net_common_listview);
        setColumnText("我的粉丝");
        // Must follow setBaseContextView, because the annotated views only exist once that layout
        // is set; until then listview and loding_data_layout are null.
        ViewUtils.inject(this);
        listview.initHeaderView();
        listview.initFooterView();
        mAdpater = new MyFansAdapter(this, listview);
        listview.setAdapter(mAdpater);
        // The adapter also serves as the list's get-data callback, so the list's own fetch
        // requests go to the same object that holds the rows.
        listview.setGetDataCallBack(mAdpater);
        listview.setOnItemClickListener(this);
        initdata();
    }

    private void initdata() {
        loding_data_layout.setVisibility(View.VISIBLE);
        // onError moves to the UI thread through the handler before it shows the toast and hides
        // the loading layout, while complete hides the layout directly.
        mAdpater.initData(new AbstractListViewAdapter.CallBack() {
            @Override
            public void onError(final String msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                      Toast.makeText(MyFansActivity.this.getActivity(), msg, Toast.LENGTH_SHORT).show();
                        loding_data_layout.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void complete(String result) {
                loding_data_layout.setVisibility(View.GONE);
            }
        });
    }

    private class MyFansAdapter extends AbstractListViewAdapter<FansDateEntity> {
        public MyFansAdapter(Context c, CustomListView listview) {
            super(c, listview);
        }

        @Override
        public String getDataUrl() {
            // Formats the URL template with the fixed argument 1, so the result never depends on
            // adapter state.
            return String.format(GlobalURL.MIAO_GUAN_ZHU_FEN_SI_URL, 1);
        }

        @Override
        public Class<FansDateEntity> getDataClass() {
            return FansDateEntity.class;
        }

        @Override
        public String getNonedes() {
            // Reads the none_des_guanzhu string through the base adapter's context c.
            return c.getResources().getString(R.string.none_des_guanzhu);
        }

        @Override
        public View getDataView(final int position, View convertView,
                                ViewGroup parent) {
            final ViewHolder holder;
            // Only a fresh row inflates gz_item and injects a new ViewHolder. A recycled row
            // reuses the holder stored in its tag, so the child views are looked up once per row
            // view.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.gz_item, parent, false);
                holder = new ViewHolder();
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImageManager.getInstance().setNetImage(
                    R.drawable.vip_details_feng_mian_po_tu, holder.cv,
                    dataList.get(position).getImagehead());
            holder.name.setText(dataList.get(position).getNickname());
            // isconcern 0 shows the single heart and 未关注. Any other value, for example 1 or 2,
            // shows the double heart and 互相关注.
            if (dataList.get(position).getIsconcern() == 0) {
                holder.heart.setImageResource(R.drawable.dr_heart2);
                holder.attion.setText("未关注");
            } else {
                holder.heart.setImageResource(R.drawable.twohearth);
                holder.attion.setText("互相关注");
            }
            // A new listener is set on every bind, so the position it captures always matches the
            // data the row is showing now, even after recycling.
            holder.btnGz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // type is 1 when the fan is not yet followed back (isconcern 0) and 2
                    // otherwise. For example, a fan with isconcern 1 sends its unionid with type
                    // 2.
                    String type = "2";
                    if (dataList.get(position).getIsconcern() == 0) {
                        type = "1";
                    }
                    String url = String.format(
                            GlobalURL.MIAO_GUAN_ZHU_ADD_CANCEL,
                            dataList.get(position).getUnionid(), type);
                    // The list is changed only in onSuccess, so a failed request leaves both the
                    // flag and the row as they were.
                    HttpManager.get(url, new BaseSimpleHttp(MyFansActivity.this.getActivity(),
                            true, false) {
                        @Override
                        public void onSuccess(String data) throws Exception {
                            super.onSuccess(data);
                            // Flips the cached state and redraws the list, so a row recycled
                            // meanwhile shows its own fan. A non-zero value always becomes 0.
                            if (dataList.get(position).getIsconcern() == 0) {
                                dataList.get(position).setIsconcern(1);
                            } else {
                                dataList.get(position).setIsconcern(0);
                            }
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(String ermsg) {
                            super.onFailure(ermsg);
                        }
                    });
                }
            });
            return convertView;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    /**
     * Holds one row's child views. ViewUtils.inject fills them from the gz_item ids, and the
     * holder is kept in the row's tag.
     */
    private class ViewHolder {
        @ViewInject(R.id.gz_item_face)
        CircleImageView cv;
        @ViewInject(R.id.gz_item_name)
        TextView name;
        @ViewInject(R.id.gz_item_heart)
        ImageView heart;
        @ViewInject(R.id.gz_item_attion)
        TextView attion;
        @ViewInject(R.id.btn_gz)
        View btnGz;
    }

    /**
     * Returns this activity, which is used above as the toast context and the HTTP callback's
     * activity.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

}
