/*
 * Binds one member row built from a TrystMiaoEntity: avatar, nickname, average score, a second
 * line that depends on the list type, and a follow checkbox. update must run before any tap,
 * because the checkbox listener and addAttion read the type and entity it stores. On a tap, the
 * current user's sex is checked against the list type, and the code either sends a follow or
 * unfollow request or unticks the box with a toast.
 */
package com.cc.meow.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.R;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.entity.TrystMiaoEntity;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.manager.ImageManager;
import com.cc.meow.utils.ToastUtil;
import com.cc.meow.widget.circleview.CircleImageView;
import com.lidroid.xutils.view.annotation.ViewInject;

public class TrystMiaoHolderView extends BaseViewHolder<TrystMiaoEntity>
        implements CompoundButton.OnCheckedChangeListener {

    @ViewInject(R.id.imagehead)
    CircleImageView civ_imagehead;
    @ViewInject(R.id.nickname)
    TextView tv_nickname;
    @ViewInject(R.id.count1)
    TextView tv_count1;
    @ViewInject(R.id.count2)
    TextView tv_count2;
    @ViewInject(R.id.isfans)
    CheckBox cb_isfans;

    private Context context;
    private Activity activity;
    private View view;

    /**
     * The base constructor has already filled the annotated fields by injection, so the checkbox
     * can be wired here; adding an initializer to one of those fields would overwrite the injected
     * view.
     */
    public TrystMiaoHolderView(View layout) {
        super(layout);
        view = layout;
        context = view.getContext();
        // Needs an Activity context; the activity is passed to ToastUtil and to the HTTP callback.
        activity = (Activity) context;
        cb_isfans.setOnCheckedChangeListener(this);
    }

    private TrystMiaoEntity trystMiaoEntity;
    /**
     * Keeps its previous value, 0 at first, when update gets no objects.
     */
    private int type;
    private Handler handler;

    @Override
    public void update(TrystMiaoEntity trystMiaoEntity, Object... objects) {
        if (objects != null && objects.length > 0) {
            // objects[0] may be a number or numeric text; anything else throws
            // NumberFormatException.
            type = Integer.parseInt(String.valueOf(objects[0]));
            if (objects.length > 2) {
                handler = (Handler) objects[2];
            }
        }

        this.trystMiaoEntity = trystMiaoEntity;
        ImageManager.getInstance().setNetImage(civ_imagehead,
                trystMiaoEntity.getImagehead());
        tv_nickname.setText(trystMiaoEntity.getNickname());
        String twoText = "";
        Context context = tv_count1.getContext();
        // E.g. type 3 formats dr_content2 with the consume value, while type 5 leaves the second
        // line empty.
        switch (type) {
            case 0:
            case 1:
                twoText = context.getString(R.string.dr_content21,
                        trystMiaoEntity.getFanscount());
                break;
            case 2:
            case 3:
                twoText = context.getString(R.string.dr_content2,
                        trystMiaoEntity.getConsume());
                break;

            default:
                break;
        }
        // The listener is taken off while binding, so no saveFans request goes out without a tap.
        cb_isfans.setOnCheckedChangeListener(null);
        // Any non-zero isfans shows the box as followed.
        cb_isfans.setChecked(trystMiaoEntity.getIsfans() != 0);
        cb_isfans.setOnCheckedChangeListener(this);
        tv_count1.setText(context.getString(R.string.dr_content1,
                trystMiaoEntity.getAvgscore()));
        tv_count2.setText(twoText);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // type 0/1 为异性列表，2/3 为同性列表
        if (MeowApplication.userEntity.getSex() == 1) {
            // With sex 1, only types 0 and 1 send a request: checked follows (1) and unchecked
            // unfollows (2).
            if (type == 0 || type == 1) {
                if (isChecked) {
                    addAttion(1);
                } else {
                    addAttion(2);
                }
            } else {
                // Unticking here calls this listener again with isChecked false before the toast
                // shows.
                buttonView.setChecked(false);
                ToastUtil.showInfo(activity,"不能关注同性");
            }

        } else {
            // For any other sex, types 2 and 3 are blocked, and all other types send the request.
            if (type == 2 || type == 3) {
                buttonView.setChecked(false);
                ToastUtil.showInfo(activity, "不能关注同性");
            } else {
                if (isChecked) {
                    addAttion(1);
                } else {
                    addAttion(2);
                }
            }
        }

    }

    /**
     * 关注接口
     *
     * @param type
     */
    private void addAttion(int type) {
        Log.i("关注", "调用关注接口了……");
        // Uses the entity stored by the latest update, so a tap acts on whichever member is bound
        // now; type 1 follows and 2 unfollows.
        String url = String.format(GlobalURL.INSERT_ATTION,
                trystMiaoEntity.getUnionid(), type);
        HttpManager.get(url, new BaseSimpleHttp(activity, true, false, 0, 1) {
            @Override
            public void onSuccess(String httpdata) throws Exception {
                // The base callback handles the response first, and then the data field is read
                // from the JSON body.
                super.onSuccess(httpdata);
                String data = JSONObject.parseObject(httpdata).getString("data");
            }
        });
    }

}
