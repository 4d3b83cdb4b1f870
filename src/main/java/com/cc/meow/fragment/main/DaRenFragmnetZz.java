/*
 * Shows a two-level ranking screen with four pull-to-refresh lists: female or male on one axis, a
 * left or right tab on the other. Only one list is visible at a time. The radio group sets the sex
 * and jumps back to the left tab. The two buttons switch tabs within the current sex, read from
 * flage. initData binds an adapter to each list and starts loading all four at once. Only the
 * female-left load shows a blocking loading dialog.
 */
package com.cc.meow.fragment.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.cc.meow.R;
import com.cc.meow.adapter.AbstractListViewAdapter;
import com.cc.meow.adapter.AdRenAdapterezz_gril_lift;
import com.cc.meow.adapter.AdRenAdapterezz_gril_right;
import com.cc.meow.adapter.AdRenAdapterezz_man_lift;
import com.cc.meow.adapter.AdRenAdapterezz_man_right;
import com.cc.meow.entity.DaRenData_lift;
import com.cc.meow.fragment.BaseFragment;
import com.cc.meow.utils.DialogUtils;
import com.cc.meow.utils.OtherUtils;
import com.cc.meow.view.LoadDataErrorLayout;
import com.cc.meow.view.listview.CustomListView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class DaRenFragmnetZz extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.loding_data_layout)
    private LoadDataErrorLayout loadview;// 加载数据错误页面
    @ViewInject(R.id.ll_member_top)
    View headLayout;

    /**
     * One list per combination of sex and tab. Every visibility switch below sets all four lists
     * so that exactly one is VISIBLE and the other three are GONE.
     */
    private CustomListView list_gril_lift, list_gril_right, list_man_lift, list_man_right;

    /**
     * Backing lists for the four views. The shown code only reads their sizes, to decide whether a
     * switch also records mark.
     */
    private ArrayList<DaRenData_lift> arrylist_gril_lift, arrylist_gril_right, arrylist_man_lift, arrylist_man_right;
    private AdRenAdapterezz_gril_lift adapter_gril_lift;
    private AdRenAdapterezz_gril_right adapter_gril_right;
    private AdRenAdapterezz_man_lift adapter_man_lift;
    private AdRenAdapterezz_man_right adapter_man_right;

    private RadioGroup group;// 左右按钮
    private Button button_lift, button_right;
    private View lineOne,lineTwo;

    private int pager = 1;
    /**
     * mark is written only when the target list's backing array is null or empty. When it has
     * items, mark keeps its previous value. For example, switching to the male tab while
     * arrylist_man_lift has entries leaves mark at 11.
     */
    private int mark = 11;// 判断当前显示页面11是女神_左侧；12是女神_右侧；21是男神_左侧；22是男神_右侧；
    /**
     * Written only by the radio group listener. onClick reads it to choose which pair of lists the
     * left and right buttons toggle between.
     */
    private boolean flage = true;// 标示是女右侧还是男右侧切换 true:女性；false:男性

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The lists are allocated before the superclass onCreate runs, so any code reached from
        // that call already finds them non-null.
        arrylist_gril_lift = new ArrayList<DaRenData_lift>();
        arrylist_gril_right = new ArrayList<DaRenData_lift>();
        arrylist_man_lift = new ArrayList<DaRenData_lift>();
        arrylist_man_right = new ArrayList<DaRenData_lift>();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        OtherUtils.setTitleStatus(getActivity(), headLayout, -2);

        list_gril_lift = (CustomListView) (layout.findViewById(R.id.man_listz_girl_lift));
        // Starting visibility matches the initial state mark = 11 and flage = true, so the
        // female-left list shows before any tab is touched.
        list_gril_lift.setVisibility(View.VISIBLE);
        list_gril_right = (CustomListView) (layout.findViewById(R.id.man_listz_girl_right));
        list_man_lift = (CustomListView) (layout.findViewById(R.id.man_listz_man_lift));
        list_man_right = (CustomListView) (layout.findViewById(R.id.man_listz_man_right));

        group = (RadioGroup) layout.findViewById(R.id.rg_member_top);
        button_lift = (Button) layout.findViewById(R.id.rb_order1);
        button_right = (Button) layout.findViewById(R.id.rb_order2);
        // 左右按钮的点击事件设置
        button_lift.setOnClickListener(this);
        button_right.setOnClickListener(this);
        lineOne=layout.findViewById(R.id.line_one);
        lineTwo=layout.findViewById(R.id.line_two);
        // 下拉刷新 上拉加载
        list_gril_lift.initHeaderView();
        list_gril_lift.initFooterView();
        list_gril_right.initHeaderView();
        list_gril_right.initFooterView();
        list_man_lift.initHeaderView();
        list_man_lift.initFooterView();
        list_man_right.initHeaderView();
        list_man_right.initFooterView();

        // Changing sex always resets the tab indicator to the left button: lineOne is shown and
        // the left text is pink. It then shows that sex's left list, so the tab state and the
        // visible list stay in step.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.miao_girl:
                        group.setBackgroundResource(R.drawable.dr_wmbg1);
                        flage = true;
                        // The button labels depend on the sex. The female pair is set here, and
                        // the male case swaps in its own pair, so the same two buttons stand for
                        // different rankings.
                        button_lift.setText("粉丝达人");
                        button_right.setText("好评达人");
                        lineOne.setVisibility(View.VISIBLE);
                        lineTwo.setVisibility(View.INVISIBLE);
                        button_lift.setTextColor(getResources().getColor(R.color.pink_color));
                        button_right.setTextColor(getResources().getColor(R.color.white));
                        // Both branches set the same visibility. The empty branch also records
                        // mark = 11.
                        if (arrylist_gril_lift == null || arrylist_gril_lift.size() <= 0) {
                            list_gril_lift.setVisibility(View.VISIBLE);
                            list_gril_right.setVisibility(View.GONE);
                            list_man_right.setVisibility(View.GONE);
                            list_man_lift.setVisibility(View.GONE);
                            mark = 11;
                        } else {
                            list_gril_lift.setVisibility(View.VISIBLE);
                            list_gril_right.setVisibility(View.GONE);
                            list_man_right.setVisibility(View.GONE);
                            list_man_lift.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.miao_man:
                        group.setBackgroundResource(R.drawable.dr_wmbg2);
                        flage = false;
                        button_lift.setText("好评达人");
                        button_right.setText("消费达人");
                        lineOne.setVisibility(View.VISIBLE);
                        lineTwo.setVisibility(View.INVISIBLE);
                        button_lift.setTextColor(getResources().getColor(R.color.pink_color));
                        button_right.setTextColor(getResources().getColor(R.color.white));
                        // Mirrors the female case for the male-left list, with mark = 21 when its
                        // backing list is empty.
                        if (arrylist_man_lift == null || arrylist_man_lift.size() <= 0) {
                            list_gril_right.setVisibility(View.GONE);
                            list_man_lift.setVisibility(View.VISIBLE);
                            list_gril_lift.setVisibility(View.GONE);
                            list_man_right.setVisibility(View.GONE);
                            mark = 21;
                        } else {
                            list_gril_right.setVisibility(View.GONE);
                            list_man_lift.setVisibility(View.VISIBLE);
                            list_gril_lift.setVisibility(View.GONE);
                            list_man_right.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        });

    }

    @Override
    protected void initData() {
        // Each adapter is built around the list it feeds. It is then given to that list twice:
        // once as its adapter and once as its data callback, so the list's refresh and load-more
        // actions reach the same adapter.
        adapter_gril_lift = new AdRenAdapterezz_gril_lift(getActivity(), list_gril_lift);
        adapter_gril_right = new AdRenAdapterezz_gril_right(getActivity(), list_gril_right);
        adapter_man_lift = new AdRenAdapterezz_man_lift(getActivity(), list_man_lift);
        adapter_man_right = new AdRenAdapterezz_man_right(getActivity(), list_man_right);

        list_gril_lift.setAdapter(adapter_gril_lift);
        list_gril_lift.setGetDataCallBack(adapter_gril_lift);
        list_gril_right.setAdapter(adapter_gril_right);
        list_gril_right.setGetDataCallBack(adapter_gril_right);
        list_man_lift.setAdapter(adapter_man_lift);
        list_man_lift.setGetDataCallBack(adapter_man_lift);
        list_man_right.setAdapter(adapter_man_right);
        list_man_right.setGetDataCallBack(adapter_man_right);
        // All four lists begin loading here, including the hidden ones, so switching tabs later
        // can show data without a new request from this class.
        initdata();
        initdataright();
        Manlift();
        ManRight();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_adrez_manz;
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        // Clicks on the tab buttons. The view id picks the tab, and flage picks which sex's list
        // to show.
        switch (v.getId()) {
            case R.id.rb_order1:
                // 点击左边
                lineOne.setVisibility(View.VISIBLE);
                lineTwo.setVisibility(View.INVISIBLE);
                button_lift.setTextColor(getResources().getColor(R.color.pink_color));
                button_right.setTextColor(getResources().getColor(R.color.white));

                // Left tab for the female set. Both branches show the female-left list. The empty
                // branch also stores mark = 11.
                if (flage == true) {
                    // 女性数据
                    if (arrylist_gril_lift == null || arrylist_gril_lift.size() <= 0) {
                        list_gril_lift.setVisibility(View.VISIBLE);
                        list_gril_right.setVisibility(View.GONE);
                        list_man_right.setVisibility(View.GONE);
                        list_man_lift.setVisibility(View.GONE);
                        mark = 11;
                    } else {
                        list_gril_lift.setVisibility(View.VISIBLE);
                        list_gril_right.setVisibility(View.GONE);
                        list_man_right.setVisibility(View.GONE);
                        list_man_lift.setVisibility(View.GONE);
                    }
                } else {
                    // Left tab for the male set, storing mark = 21 when its backing list is empty.
                    if (arrylist_man_lift == null || arrylist_man_lift.size() <= 0) {
                        list_man_lift.setVisibility(View.VISIBLE);
                        list_gril_lift.setVisibility(View.GONE);
                        list_gril_right.setVisibility(View.GONE);
                        list_man_right.setVisibility(View.GONE);
                        mark = 21;
                    } else {
                        list_man_lift.setVisibility(View.VISIBLE);
                        list_gril_lift.setVisibility(View.GONE);
                        list_gril_right.setVisibility(View.GONE);
                        list_man_right.setVisibility(View.GONE);
                    }
                }
                break;
            // Right tab. The indicator lines and text colors are the reverse of the left tab's.
            case R.id.rb_order2:
                // 点击右边

                lineOne.setVisibility(View.INVISIBLE);
                lineTwo.setVisibility(View.VISIBLE);
                button_right.setTextColor(getResources().getColor(R.color.pink_color));
                button_lift.setTextColor(getResources().getColor(R.color.white));
                // 判断是否走女性数据 flage=true为是走女性数据
                if (flage == true) {
                    // The female-right list is shown either way. mark becomes 12 only when its
                    // backing list is empty.
                    if (arrylist_gril_right == null || arrylist_gril_right.size() <= 0) {
                        list_gril_right.setVisibility(View.VISIBLE);
                        list_man_lift.setVisibility(View.GONE);
                        list_gril_lift.setVisibility(View.GONE);
                        list_man_right.setVisibility(View.GONE);
                        mark = 12;
                    } else {
                        list_gril_right.setVisibility(View.VISIBLE);
                        list_man_lift.setVisibility(View.GONE);
                        list_gril_lift.setVisibility(View.GONE);
                        list_man_right.setVisibility(View.GONE);
                    }
                } else {
                    // The male-right list is shown either way. mark becomes 22 only when its
                    // backing list is empty.
                    if (arrylist_man_right == null || arrylist_man_right.size() <= 0) {
                        list_man_right.setVisibility(View.VISIBLE);
                        list_gril_right.setVisibility(View.GONE);
                        list_man_lift.setVisibility(View.GONE);
                        list_gril_lift.setVisibility(View.GONE);
                        mark = 22;
                    } else {
                        list_man_right.setVisibility(View.VISIBLE);
                        list_gril_right.setVisibility(View.GONE);
                        list_man_lift.setVisibility(View.GONE);
                        list_gril_lift.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }


    // 女--左-列表数据
    private void initdata() {
        // The dialog opened here is closed only by this load's callbacks: on error after the
        // toast, or directly on complete. The other three loads never touch it.
        DialogUtils.showLoading(getActivity());
        adapter_gril_lift.initData(new AbstractListViewAdapter.CallBack() {
            @Override
            public void onError(final String msg) {
                // The error path posts through handler, so the toast and the dialog close run on
                // the handler's thread and not the caller's.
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
                // complete closes the dialog directly, without going through handler.
                DialogUtils.closeDialog();
            }
        });
    }


    // 女--右-列表数据
    private void initdataright() {
        // No dialog is shown for this load. Errors become a posted toast, and success does nothing
        // here.
        adapter_gril_right.initData(new AbstractListViewAdapter.CallBack() {
            @Override
            public void onError(final String msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void complete(String result) {

            }
        });
    }


    // 男--左-列表数据
    private void Manlift() {
        // Same pattern as the female-right load: a posted toast on error and an empty complete.
        adapter_man_lift.initData(new AbstractListViewAdapter.CallBack() {
            @Override
            public void onError(final String msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void complete(String result) {
            }
        });
    }


    // 男--右-列表数据
    private void ManRight() {
        // Same pattern for the male-right list.
        adapter_man_right.initData(new AbstractListViewAdapter.CallBack() {
            @Override
            public void onError(final String msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void complete(String result) {
            }
        });
    }

}
