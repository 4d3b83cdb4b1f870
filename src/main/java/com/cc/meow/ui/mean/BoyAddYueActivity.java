/*
 * Screen that raises a tryst's per-person miaoliang amount, picks members to add, then sends both
 * to the server. onCreate reads the tryst id and head count from the Intent and the minimum amount
 * from SharedPreferences. It then wires the amount field so the shown total stays miaoliang ×
 * renshu and falls back to the minimum when left empty or too low, and calls loadData. loadData
 * fills selectsPane with one head per fetched member, and each head's switch button runs
 * switchGirl, which mirrors the choice into selectedList and selectedPane. submit checks the
 * amount against the minimum and the user's balance before the request, and finishes with
 * RESULT_OK on success.
 */
package com.cc.meow.ui.mean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.R;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.entity.DaRenData_lift;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.manager.ImageManager;
import com.cc.meow.ui.BannerBaseActivity;
import com.cc.meow.ui.MemberInfoActivity;
import com.cc.meow.utils.DialogUtils;
import com.cc.meow.utils.SharedPreferencesUtils;
import com.cc.meow.utils.ToastUtil;
import com.cc.meow.widget.WordWrapView;
import com.cc.meow.widget.circleview.CircleImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 男生追加
 *
 */
public class BoyAddYueActivity extends BannerBaseActivity {

    /**
     * Intent extra keys read in onCreate; a missing head count defaults to 1.
     */
    public static final String INTENTKEY_TRYSTID = "INTENTKEY_TRYSTID";
    public static final String INTENTKEY_RENSHU = "INTENTKEY_RENSHU";
    @ViewInject(R.id.tv_renshu)
    private TextView tv_renshu;
    @ViewInject(R.id.tv_miaoliang)
    private TextView tv_miaoliang;
    @ViewInject(R.id.selects_pane)
    private WordWrapView selectsPane;
    @ViewInject(R.id.selected_pane)
    private WordWrapView selectedPane;
    @ViewInject(R.id.et_miaoliang)
    private EditText et_miaoliang;
    @ViewInject(R.id.tv_select_renshu)
    private TextView tv_select_renshu;
    /**
     * Head count from the Intent; it multiplies the per-person amount for both the shown total and
     * the balance check in submit.
     */
    private int renshu;
    /**
     * Current per-person amount, updated by the TextWatcher on every nonempty edit; minMiaoliang
     * is the floor it is reset to and checked against.
     */
    private long miaoliang;
    private long minMiaoliang;
    private String trystid;
    /**
     * Fetched members, in the same order as selectsPane's children, which switchGirl relies on to
     * find a head by list index.
     */
    private List<DaRenData_lift> dataList;
    /**
     * Chosen members, kept in the same order as selectedPane's children so an index in one is the
     * index in the other.
     */
    private List<DaRenData_lift> selectedList = new ArrayList<DaRenData_lift>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContextView(R.layout.boy_addyue_activity);
        ViewUtils.inject(this);
        setColumnText("追加");
        trystid = getIntent().getStringExtra(INTENTKEY_TRYSTID);
        renshu = getIntent().getIntExtra(INTENTKEY_RENSHU, 1);
        String str = SharedPreferencesUtils
                .getStringDate("zhui_jia_qi_bu_miao_liang");
        try {
            // Worked example: a stored value with the number inside double quotes, such as "50"
            // with its quotes, splits to an empty first element and "50"; the empty element makes
            // valueOf throw, so the catch takes element 1 and gets 50. An unquoted 50 parses at
            // element 0.
            minMiaoliang = Long.valueOf(str.split("\"")[0]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            minMiaoliang = Long.valueOf(str.split("\"")[1]);
        }
        // Starting at the minimum makes the first total shown minMiaoliang × renshu.
        miaoliang = minMiaoliang;

        // A touch anywhere on the scroll area hides the keyboard and clears the amount field's
        // focus, which fires its focus listener and clamps the value; returning false lets the
        // scroll view still handle the touch.
        findViewById(R.id.scrollView).setOnTouchListener(
                new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        et_miaoliang.clearFocus();
                        return false;
                    }
                });
        tv_renshu.setText(renshu + "");
        et_miaoliang.setText(miaoliang + "");
        // Example: 50 per person with renshu 3 shows 150.
        tv_miaoliang.setText((miaoliang * renshu) + "");
        et_miaoliang.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus, an empty field or a value below the minimum is reset to
                // minMiaoliang; that setText then passes through afterTextChanged, which brings
                // miaoliang and the total back in line.
                if (!hasFocus) {
                    String miaoliang = et_miaoliang.getText().toString();
                    if (miaoliang == null || miaoliang.equals("")) {
                        et_miaoliang.setText(minMiaoliang + "");
                    } else if (Long.valueOf(miaoliang) < minMiaoliang) {
                        et_miaoliang.setText(minMiaoliang + "");
                    }
                }

            }
        });
        et_miaoliang
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                            KeyEvent event) {

                        // The Done key or a hardware Enter gets the same clamp as focus loss, then
                        // the keyboard is hidden and true consumes the action; other actions
                        // return false so default handling runs.
                        if (actionId == EditorInfo.IME_ACTION_DONE
                                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                            et_miaoliang.clearFocus();
                            String miaoliang = et_miaoliang.getText()
                                    .toString();
                            if (miaoliang == null || miaoliang.equals("")) {
                                et_miaoliang.setText(minMiaoliang + "");
                            } else if (Long.valueOf(miaoliang) < minMiaoliang) {
                                et_miaoliang.setText(minMiaoliang + "");
                            }
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            return true;
                        }
                        return false;
                    }
                });
        et_miaoliang.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is skipped, so miaoliang keeps its last value while the field is
                // cleared; any nonempty value, even below the minimum, updates the total at once.
                String str = et_miaoliang.getEditableText().toString();
                if (str != null && !str.equals("")) {
                    miaoliang = Long.valueOf(str);
                    tv_miaoliang.setText((miaoliang * renshu) + "");
                }

            }
        });
        loadData();
    }

    private void loadData() {

        // GET with fixed type 20 and only the first page, sending the tryst id, the stored
        // location, nickname and city.
        HttpManager.get(GlobalURL.MIAO_API, new BaseSimpleHttp(this, true,
                false) {

            @Override
            public void onSuccess(String data) throws Exception {
                super.onSuccess(data);
                if (data != null) {
                    JSONObject json = JSONObject.parseObject(data);
                    if (json != null) {

                        dataList = JSONObject.parseArray(
                                json.getString("data"),
                                DaRenData_lift.class);

                        // Each member gets a plus icon and no border, appended in dataList order
                        // so a list index equals a child index in selectsPane.
                        for (DaRenData_lift entity : dataList) {
                            addHeadImg(selectsPane, entity, false, false);
                        }

                        // A successful load starts the selection anew.
                        selectedList = new ArrayList<DaRenData_lift>();
                    }
                } else {
                    // A null response body is treated as a failed load.
                    onFailure("加载失败");
                }

            }
        }, "type", "20", "trystid", trystid, "pagenum", "1", "latitude",
                MeowApplication.latitude + "", "longitude",
                MeowApplication.longitude + "", "nickname",
                MeowApplication.userEntity.getNickname(), "city",
                MeowApplication.city);

    }

    /**
     * Inflates one head view into wwv, then sizes it, loads its image and wires its taps; isJian
     * picks the minus icon over the plus icon, and isBorder picks a pink border over a transparent
     * one.
     */
    private void addHeadImg(WordWrapView wwv,
            final DaRenData_lift entity, boolean isJian,
            boolean isBorder) {

        View view = LayoutInflater.from(this).inflate(
                R.layout.boy_addyue_headimg, wwv, false);
        wwv.addView(view);
        view.postInvalidate();

        // Columns per row: 3 in the selectable pane, 4 in the selected pane.
        int ss = 3;
        if (wwv == selectedPane) {
            ss = 4;
        }

        CircleImageView imgHead = (CircleImageView) view
                .findViewById(R.id.img_head);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imgHead
                .getLayoutParams();
        // Width is the pane width less both side margins, divided by the column count, minus the
        // text margin and the image's left margin twice; the height then takes that same width, so
        // the head is square.
        lp.width = (wwv.getWidth() - WordWrapView.SIDE_MARGIN * 2) / ss
                - WordWrapView.TEXT_MARGIN - lp.leftMargin * 2;
        lp.height = imgHead.getLayoutParams().width;

        ImageManager.getInstance().setNetImage(imgHead, entity.getImagehead());
        ImageView btnSwitch = (ImageView) view.findViewById(R.id.btn_switch);
        if (isJian) {
            btnSwitch.setImageResource(R.drawable.tryst_jian);
        } else {
            btnSwitch.setImageResource(R.drawable.tryst_jia);
        }
        if (isBorder) {
            imgHead.setBorderColor(getResources().getColor(R.color.pink_color));
        } else {
            // A transparent border, so none shows.
            imgHead.setBorderColor(Color.TRANSPARENT);
        }
        // Tapping the head opens that member's profile by unionid.
        imgHead.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, MemberInfoActivity.class);
                intent.putExtra("uid", entity.getUnionid());
                activity.startActivity(intent);
            }
        });
        // Switch buttons in both panes go through switchGirl; in the selected pane the entity is
        // already in selectedList, so the tap removes it.
        btnSwitch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchGirl(entity);
            }
        });

    }

    /**
     * Toggles whether entity is chosen, keeping selectedList, selectedPane and the look of
     * entity's head in selectsPane in step.
     */
    private void switchGirl(DaRenData_lift entity) {

        // indexOf matches by equals; the index addresses selectsPane's child because loadData
        // added the heads in dataList order.
        int index = dataList.indexOf(entity);
        CircleImageView imgHead = (CircleImageView) selectsPane.getChildAt(
                index).findViewById(R.id.img_head);
        ImageView btnSwitch = (ImageView) selectsPane.getChildAt(index)
                .findViewById(R.id.btn_switch);
        int is = selectedList.indexOf(entity);
        // Not yet chosen: append to both the list and the pane so they stay aligned, and mark the
        // source head with a pink border and a minus icon.
        if (is == -1) {
            selectedList.add(entity);
            addHeadImg(selectedPane, entity, true, false);

            imgHead.setBorderColor(getResources().getColor(R.color.pink_color));
            btnSwitch.setImageResource(R.drawable.tryst_jian);
        } else {
            selectedList.remove(entity);
            // is works as a child index because selectedPane's children were appended in
            // selectedList order; removing the second of three chosen members removes index 1 from
            // both.
            selectedPane.removeViewAt(is);
            imgHead.setBorderColor(Color.TRANSPARENT);
            btnSwitch.setImageResource(R.drawable.tryst_jia);
        }
        tv_select_renshu.setText(selectedList.size() + "");
    }

    @OnClick(R.id.img_submit)
    public void submit(View v) {

        // Edits update miaoliang immediately, so it can still be below the minimum if the field
        // kept focus; this check catches that case.
        if (miaoliang < minMiaoliang) {
            DialogUtils.showErrorDialog(BoyAddYueActivity.this, "您输入的人均喵粮过少，至少需要"
                    + minMiaoliang, null, "提示");
        } else {

            // The balance must cover the whole head count: 50 per person × 3 = 150 against a
            // balance of 100 shows the low-balance dialog.
            if (miaoliang * renshu > MeowApplication.userEntity
                    .getRechargebalance()) {
                DialogUtils
                        .showErrorDialog(BoyAddYueActivity.this, "喵粮余额不足", null,
                                "提示");
            } else {
                // Joins the unionids with commas and drops the trailing comma: a and b give "a,b,"
                // and then "a,b"; with nothing chosen an empty string is sent.
                String ids = "";
                for (DaRenData_lift entity : selectedList) {
                    ids += entity.getUnionid() + ",";
                }
                if (ids.length() > 0) {
                    ids = ids.substring(0, ids.length() - 1);
                }
                // The request carries the per-person amount, not the total.
                String url = String
                        .format(GlobalURL.YUE_ADDMIAO,
                                trystid, miaoliang + "", ids);
                HttpManager.get(url, new BaseSimpleHttp(this, true, false) {

                    @Override
                    public void onSuccess(String data) throws Exception {
                        super.onSuccess(data);
                        ToastUtil.showInfo(activity, "追加成功");
                        // RESULT_OK tells the caller the addition went through before this screen
                        // closes.
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();

                    }
                });
            }

        }
    }
}
