/*
 * Binds one ranked member row: avatar, nickname, average score, a second line chosen by list type,
 * and a follow checkbox. update reads the list type from objects[0] and, when given, a Handler
 * from objects[2], and it stores the entity that the checkbox listener later uses. A tap sends a
 * follow (1) or unfollow (2) request only for list types that the current user's sex allows;
 * otherwise the box is unticked and a toast is shown.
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
import com.cc.meow.entity.MemberTopEntity;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.manager.ImageManager;
import com.cc.meow.utils.ToastUtil;
import com.cc.meow.widget.circleview.CircleImageView;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MemberTopHolderView extends BaseViewHolder<MemberTopEntity>
		implements CompoundButton.OnCheckedChangeListener {

	private Context context;
	private Activity activity;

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

	public MemberTopHolderView(View view) {
		super(view);
		this.view = view;
		context = view.getContext();
		// The cast needs the row to be inflated with an Activity context, or it throws
		// ClassCastException.
		activity = (Activity) context;
		cb_isfans.setOnCheckedChangeListener(this);

	}

	/**
	 * List type from the last update; it keeps its old value, 0 at first, when an update passes no
	 * objects.
	 */
	private int type;
	private Handler handler;

	public void update(MemberTopEntity entity, Object... objects) {
		if (objects != null && objects.length > 0) {
			// objects[0] must be a number or numeric text, or this throws NumberFormatException.
			type = Integer.parseInt(String.valueOf(objects[0]));
			if (objects.length > 2) {
				handler = (Handler) objects[2];
			}
		}

		this.entity = entity;
		ImageManager.getInstance().setNetImage(civ_imagehead,
				entity.getImagehead());
		tv_nickname.setText(entity.getNickname());
		String twoText = "";
		Context context = tv_count1.getContext();
		// Types 0 and 1 show the fans count, types 2 and 3 the consume amount, and any other type
		// an empty second line.
		switch (type) {
		case 0:
		case 1:
			twoText = context.getString(R.string.dr_content21,
					entity.getFanscount());
			break;
		case 2:
		case 3:
			twoText = context.getString(R.string.dr_content2,
					entity.getConsume());
			break;

		default:
			break;
		}
		// The listener is taken off while the box shows this member's state, so binding sends no
		// follow or unfollow request.
		cb_isfans.setOnCheckedChangeListener(null);
		cb_isfans.setChecked(entity.getIsfans() != 0);
		cb_isfans.setOnCheckedChangeListener(this);
		Log.i("关注", "调用关注接口了……entity.getIsfans()=" + entity.getIsfans());
		tv_count1.setText(context.getString(R.string.dr_content1,
				entity.getAvgscore()));
		tv_count2.setText(twoText);

	}

	private View view;
	private MemberTopEntity entity;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// type 0/1 为异性列表，2/3 为同性列表
		if (MeowApplication.userEntity.getSex() == 1) {
			// With sex 1, only types 0 and 1 send a request: checked sends 1 (follow) and
			// unchecked sends 2 (unfollow).
			if (type == 0 || type == 1) {
				if (isChecked) {
					addAttion(1);
				} else {
					addAttion(2);
				}
			} else {
				// Unticking from inside the listener calls this method again with isChecked false.
				buttonView.setChecked(false);
				ToastUtil.showInfo(activity, "不能关注同性");
			}

		} else {
			// For any other sex, only types 2 and 3 are blocked; every other type, including
			// values outside 0–3, sends the request.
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
	 * @param type 1关注 2取消关注
	 */
	private void addAttion(int type) {
		Log.i("关注", "调用关注接口了……");
		// INSERT_ATTION is filled with the bound member's unionid and the action code.
		String url = String.format(GlobalURL.INSERT_ATTION,				 
				entity.getUnionid(),type);
		HttpManager.get(url, new BaseSimpleHttp(activity, true, false, 0, 1) {
			@Override
			public void onSuccess(String httpdata) throws Exception {
				super.onSuccess(httpdata);
				String data = JSONObject.parseObject(httpdata).getString("data");
			}
		});
	}
}
