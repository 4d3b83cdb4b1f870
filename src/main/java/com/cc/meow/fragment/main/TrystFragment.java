/*
 * Runs the two-tab invitation screen: one tab lists people that can be invited, with filters, and
 * the other lists the user's own sent invitations. init wires the listeners and builds two popups,
 * one for meal time and one for business district, from rows in the local database. initData
 * creates the people adapter and loads the first page. Each filter choice or nickname search
 * stores a value on miaoAdapter and then calls initDataMiao to reload with every filter currently
 * set. Each filter's checkbox and popup stay linked: checking the box opens the popup, and
 * dismissing the popup unchecks the box. The own-invitations adapter is created only when its tab
 * is first checked.
 */
package com.cc.meow.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cc.meow.R;
import com.cc.meow.adapter.AbstractListViewAdapter;
import com.cc.meow.adapter.BoyMyYueAdapter;
import com.cc.meow.adapter.UseMealTimeSelectAdapter;
import com.cc.meow.adapter.YueMiaoAdapter;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.entity.BasicsDataEntity;
import com.cc.meow.entity.BoyMyYueEntity;
import com.cc.meow.fragment.BaseFragment;
import com.cc.meow.manager.DBManager;
import com.cc.meow.ui.mean.BoyMyYueDetailsActivity;
import com.cc.meow.ui.mean.BoyMyYueZhongDetailActivity;
import com.cc.meow.ui.mean.SendActivity;
import com.cc.meow.utils.DialogUtils;
import com.cc.meow.utils.OtherUtils;
import com.cc.meow.utils.ToastUtil;
import com.cc.meow.view.MypopuWindow;
import com.cc.meow.view.listview.CustomListView;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 约
 */
public class TrystFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    @ViewInject(R.id.tryst_main)
    RadioGroup rdoBtn_tryst_main;

    @ViewInject(R.id.tryst_miao)
    RadioButton rdoBtn_tryst_miao;   //约喵

    @ViewInject(R.id.tryst_miao_linear_layout)  //约喵下面的线性布局
            LinearLayout v_tryst_miao_linear_layout;

    @ViewInject(R.id.tryst_my)
    RadioButton rdoBtn_tryst_my;    //我约的

    @ViewInject(R.id.all_select)  //全选
            CheckBox allSelect;

    @ViewInject(R.id.imgbut_sousuuo)   //昵称搜索
            ImageButton imgbut_sousuuo;

    @ViewInject(R.id.listview)  //下面的listview
            CustomListView listview_miao;

    @ViewInject(R.id.daren_head_select_layout)  //删选是那两个id的布局
            View headLayout;

    @ViewInject(R.id.nincheng_layout_et)  //昵称搜索的框框
            EditText nincheng_et;

    @ViewInject(R.id.sousuo_layout)  //搜索的那个框框布局
            LinearLayout sousuo_layout;

    @ViewInject(R.id.imgbut_fayue)  //发约的那个按钮
            ImageButton imgbut_fayue;

    @ViewInject(R.id.yue_ba_number_tv)  //约ba的人数
            TextView numberTV;

    @ViewInject(R.id.fram_shangquan)  //商圈
            FrameLayout fram_shangquan;

    @ViewInject(R.id.fram_time)  //用餐时间
            FrameLayout fram_time;

    @ViewInject(R.id.listview_myyue)  //我约的listview
            CustomListView listview_myyue;

    @ViewInject(R.id.eat_time)
    CheckBox cb_eat_time;

    @ViewInject(R.id.district)
    CheckBox cb_district;


    /**
     * Holds the current meal-time, business-district and nickname filters and the selection for
     * the people tab; every reload goes through it.
     */
    private YueMiaoAdapter miaoAdapter;   //约喵的adpter

    /**
     * Stays null until the own-invitations tab is first checked; onCheckedChanged uses that null
     * to build it only once.
     */
    private BoyMyYueAdapter boyadapter;   //boy我约的adpter

    private UseMealTimeSelectAdapter timeSelectorAdapter;

    private UseMealTimeSelectAdapter shangquanSelectorAdapter;

    private MypopuWindow eatTimePop;

    private MypopuWindow shangquanPop;

    /**
     * Index 0 is the shared "全部" entry inserted in init, so index n of the grid maps straight to
     * timeList.get(n).
     */
    private List<BasicsDataEntity> timeList;   //时间数据集

    private List<BasicsDataEntity> shangquanList;   //商圈数据集

    @Override
    protected void init() {

        // The two radio buttons, and the two filter checkboxes, all go to the same
        // onCheckedChanged, which tells them apart by view id.
        rdoBtn_tryst_miao.setOnCheckedChangeListener(this);
        rdoBtn_tryst_my.setOnCheckedChangeListener(this);
        cb_eat_time.setOnCheckedChangeListener(this);
        cb_district.setOnCheckedChangeListener(this);
        allSelect.setOnClickListener(this);
        imgbut_sousuuo.setOnClickListener(this);
        fram_shangquan.setOnClickListener(this);
        fram_time.setOnClickListener(this);
        imgbut_fayue.setOnClickListener(this);
        OtherUtils.setTitleStatus(getActivity(), headLayout, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // The same entity object goes at index 0 of both filter lists; each listener treats
        // position 0 as "no filter" rather than reading its stored value.
        BasicsDataEntity basEntity = new BasicsDataEntity();
        basEntity.setShowvalue("全部");
        initDataShangquan(basEntity);
        initDataTime(basEntity);

    }

    private void initDataTime(BasicsDataEntity basEntity) {

        try {
            // Meal-time choices are the rows whose code column equals fan_dian_biao_qian.
            Selector selector = Selector.from(BasicsDataEntity.class).where("code", "=", "fan_dian_biao_qian");
            timeList = DBManager.getDB().findAll(selector);

            // Puts the catch-all entry first so that position 0 in the grid means clear the
            // meal-time filter.
            timeList.add(0, basEntity);

            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View mMenuView = inflater.inflate(R.layout.alert_dialog2, null);
            GridView gridView = (GridView) mMenuView.findViewById(R.id.gridView);
            eatTimePop = new MypopuWindow(getActivity(), mMenuView);
            timeSelectorAdapter = new UseMealTimeSelectAdapter(getActivity(), timeList);
            gridView.setAdapter(timeSelectorAdapter);

            gridView.setOnItemClickListener(listenertime);
            // Unchecking on dismiss matters because setChecked(true) on a box that is already
            // checked fires no change event, so without it the popup could not be opened again.
            eatTimePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    cb_eat_time.setChecked(false);
                }
            });
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    private void initDataShangquan(BasicsDataEntity basEntity) {
        try {
            Selector selector = Selector.from(BasicsDataEntity.class).where("code", "=", "shang_quan_biao_qian");
            // Looks for the first administrative-division row whose display value starts with the
            // application's current city name.
            BasicsDataEntity city = DBManager.getDB().findFirst(
                    Selector.from(BasicsDataEntity.class)
                            .where("showvalue", "like", MeowApplication.city + "%")
                            .and("code", "=", "xing_zheng_qu_hua"));
            if (city != null) {
                String pid = city.getStorevalue();
                // Drops the last three characters of the city's stored value and uses the rest as
                // a parentid prefix; a stored value of "110100" gives "110", and that matches
                // parentid "110%". The value must have at least three characters for this
                // substring call.
                pid = pid.substring(0, pid.length() - 3);
                WhereBuilder wb = WhereBuilder.b("parentid", "like", pid + "%");

                // When no city row matched, no parent filter is added, and the popup lists every
                // business-district row.
                selector.and(wb);
            }
            shangquanList = DBManager.getDB().findAll(selector);
            shangquanList.add(0, basEntity);

            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View mMenuView = inflater.inflate(R.layout.alert_dialog2, null);
            GridView gridView = (GridView) mMenuView.findViewById(R.id.gridView);
            shangquanPop = new MypopuWindow(getActivity(), mMenuView);
            shangquanSelectorAdapter = new UseMealTimeSelectAdapter(getActivity(), shangquanList);
            gridView.setAdapter(shangquanSelectorAdapter);

            gridView.setOnItemClickListener(listenershangquan);
            shangquanPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Same reason as the meal-time popup: the district box must be unchecked again
                    // so a later setChecked(true) fires and reopens the popup.
                    cb_district.setChecked(false);
                }
            });
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        listview_miao.initHeaderView();
        listview_miao.initFooterView();
        // The count label and the select-all checkbox are handed to the adapter together with the
        // list it fills.
        miaoAdapter = new YueMiaoAdapter(getActivity(), listview_miao, numberTV, allSelect);
        listview_miao.setAdapter(miaoAdapter);
        // The adapter is also registered as the list's data callback.
        listview_miao.setGetDataCallBack(miaoAdapter);
        initDataMiao();
        nincheng_et.addTextChangedListener(watcher);
    }

    /**
     * Shows the loading dialog, then asks the adapter to reload with whatever filters and nickname
     * it currently holds; every filter change ends here.
     */
    private void initDataMiao() {
        DialogUtils.showLoading(getActivity());
        miaoAdapter.initData(new AbstractListViewAdapter.CallBack() {

            @Override
            public void complete(String result) {
                DialogUtils.closeDialog();
            }

            @Override
            public void onError(String msg) {
                // The error path closes the dialog through the fragment's handler, while the
                // success path closes it directly.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.closeDialog();
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.tryst_main_layout;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking one radio button unchecks the other, which also calls this method; the
        // isChecked guards make only the newly checked tab change the layout.
        switch (buttonView.getId()) {
            case R.id.tryst_miao:
                if (isChecked) {
                    rdoBtn_tryst_main.setBackgroundResource(R.drawable.dr_wmbg1);
                    listview_miao.setVisibility(View.VISIBLE);
                    listview_myyue.setVisibility(View.GONE);
                    sousuo_layout.setVisibility(View.VISIBLE);
                    allSelect.setVisibility(View.VISIBLE);
                    v_tryst_miao_linear_layout.setVisibility(View.VISIBLE);
                    imgbut_fayue.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tryst_my:
                if (isChecked) {
                    rdoBtn_tryst_main.setBackgroundResource(R.drawable.dr_wmbg2);
                    listview_miao.setVisibility(View.GONE);
                    listview_myyue.setVisibility(View.VISIBLE);
                    sousuo_layout.setVisibility(View.GONE);
                    allSelect.setVisibility(View.GONE);
                    v_tryst_miao_linear_layout.setVisibility(View.GONE);
                    imgbut_fayue.setVisibility(View.INVISIBLE);
                    numberTV.setVisibility(View.INVISIBLE);
                    // The own-invitations list is built and loaded the first time its tab is
                    // shown; later switches only change which views are visible.
                    if (boyadapter == null) {
                        initDataMeyue();
                    }

                }
                break;
            case R.id.eat_time:
                if(isChecked){
                    // Only checking opens the popup; unchecking needs no action because it comes
                    // from the popup's dismiss listener.
                    eatTimePop.showAsDropDown(buttonView);
                }
                break;
            case R.id.district:
                if(isChecked){
                    shangquanPop.showAsDropDown(buttonView);
                }
                break;
        }

    }

    private void initDataMeyue() {

        listview_myyue.initHeaderView();
        listview_myyue.initFooterView();
        boyadapter = new BoyMyYueAdapter(getActivity(),
                listview_myyue, getActivity());
        listview_myyue.setAdapter(boyadapter);
        listview_myyue.setGetDataCallBack(boyadapter);
        listview_myyue.setOnItemClickListener(boyadapterlistener);
        // Loads the first page right after the adapter is attached, using the same loading dialog
        // pattern as the people tab.
        flushDataMyyue();
    }

    private void flushDataMyyue() {
        DialogUtils.showLoading(getActivity());
        boyadapter.initData(new AbstractListViewAdapter.CallBack() {

            @Override
            public void complete(String result) {
                DialogUtils.closeDialog();
            }

            @Override
            public void onError(String msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.closeDialog();
                    }
                });
            }
        });
    }

    /**
     * Offsets the click position by one because row 0 is the header that initHeaderView added; a
     * click at position 3 opens adapter item 2.
     */
    private AdapterView.OnItemClickListener boyadapterlistener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // position 0 is the list header
            if (position >= 1) {
                BoyMyYueEntity entity = (BoyMyYueEntity) boyadapter
                        .getItem(position
                                - 1);
                intent(entity.getStatus(), entity);
            }
        }
    };

    /**
     * Chooses the detail screen from the invitation's status. Status 110 opens
     * BoyMyYueZhongDetailActivity, and 120 through 190 in steps of ten open
     * BoyMyYueDetailsActivity. Any other status opens nothing.
     */
    private void intent(int status, BoyMyYueEntity entity) {
        switch (status) {
            case 110:
                Intent intent = new Intent(getActivity(), BoyMyYueZhongDetailActivity.class);
                intent.putExtra("boyMyYueEntity", entity);
                startActivity(intent);
                break;
            case 120:
            case 130:
            case 140:
            case 150:
            case 160:
            case 170:
            case 180:
            case 190:
                Intent intentBoymyyueDetails = new Intent(getActivity(), BoyMyYueDetailsActivity.class);
                intentBoymyyueDetails.putExtra("boyMyYueEntity", entity);
                startActivity(intentBoymyyueDetails);
                break;
        }
    }

    private AdapterView.OnItemClickListener listenertime = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Dismissing first also unchecks cb_eat_time through the dismiss listener, so the next
            // tap on the frame reopens the popup.
            eatTimePop.dismiss();
            // Tapping the entry that is already selected only closes the popup and does not
            // reload.
            if (position != timeSelectorAdapter.getSelectedIndex()) {

                timeSelectorAdapter.setSelectedIndex(position);
                timeSelectorAdapter.notifyDataSetChanged();
                // Position 0 restores the default label and passes null to clear the meal-time
                // filter; other positions show the entry's display text and filter by its stored
                // value.
                if (position == 0) {
                    cb_eat_time.setText("用餐时间");
                    miaoAdapter.setEatTime(null);
                } else {
                    cb_eat_time.setText(timeList.get(position).getShowvalue());
                    String eatTimeValue = timeList.get(position).getStorevalue();
                    miaoAdapter.setEatTime(eatTimeValue);
                }
                initDataMiao();
            }
        }
    };


    /**
     * Guards against a click before initData has created the adapter.
     */
    private void setAllSelect(boolean isSelect){
        if(miaoAdapter!=null){
            miaoAdapter.selectAll(isSelect);
        }
    }

    /**
     * Unlike the meal-time grid, this handler has no same-index check, so choosing the current
     * district again still reloads the list.
     */
    private AdapterView.OnItemClickListener listenershangquan = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            shangquanPop.dismiss();
            shangquanSelectorAdapter.setSelectedIndex(position);
            shangquanSelectorAdapter.notifyDataSetChanged();
            if(position == 0){
                cb_district.setText("热门商圈");
                miaoAdapter.setShangquan(null);
            }else{
                cb_district.setText(shangquanList.get(position).getShowvalue());
                String shangquanValue = shangquanList.get(position).getStorevalue();
                miaoAdapter.setShangquan(shangquanValue);
            }
            initDataMiao();
        }
    };



    private void sousuo(){

        // The text is trimmed, so "  cat " searches for "cat", and input of only spaces counts as
        // empty.
        String context = nincheng_et.getText().toString().trim();
        if(TextUtils.isEmpty(context)){
            ToastUtil.showInfo(getActivity(),"请输入要搜索的用户昵称");
        }else{

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before the reload so the list is visible while it loads.
            imm.hideSoftInputFromWindow(nincheng_et.getWindowToken(), 0) ; //强制隐藏键盘

            miaoAdapter.setNickname(context);
            initDataMiao();
        }
    }

    /**
     * Clears the nickname search when text is deleted, so the user does not have to search again
     * to see the full list.
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            boolean isOpen =imm.isActive(nincheng_et);

            if(isOpen){
                // A count of 0 means the edit inserted no characters, meaning it was a deletion.
                // Deleting even one character, such as "cat" to "ca", clears the nickname filter
                // and reloads the full list, not only when the field becomes empty.
                if(count == 0){
                    imm.hideSoftInputFromWindow(nincheng_et.getWindowToken(), 0) ; //强制隐藏键盘
                    miaoAdapter.setNickname(null);
                    initDataMiao();
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };



    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.imgbut_sousuuo:
                sousuo();
                break;
            case R.id.fram_shangquan:
                // Tapping the frame only checks the box; onCheckedChanged then opens the popup
                // below the checkbox.
                cb_district.setChecked(true);
                break;
            case R.id.imgbut_fayue:
                fayue();
                break;
            case R.id.fram_time:
                cb_eat_time.setChecked(true);
                break;
            case R.id.all_select:  //全选
                // By the time the click is delivered the checkbox has already toggled, so its new
                // state is the value applied to every row.
                setAllSelect(allSelect.isChecked());
                break;
        }
    }

    private void fayue(){
        Intent intent = new Intent(getActivity(), SendActivity.class);
        // Sends the rows currently selected in the people adapter, plus its totalPage value, to
        // the send screen.
        intent.putParcelableArrayListExtra("darendata", miaoAdapter.getSelectedList());
        intent.putExtra("totalPage",miaoAdapter.totalPage);
        startActivity(intent);
    }
}
