/*
 * Side-menu LinearLayout that inflates its layout, injects the annotated child views and fills
 * them from the static MeowApplication.userEntity: nickname, two balances, avatar, level name and
 * level badge. MeowApplication.sex decides whether the recharge or the convert entry is visible
 * and sets two labels to match. flushData later re-reads userEntity to update the certification
 * badge, avatar, level and balances. onClick sends each menu item to its activity. Every value
 * comes from application-wide state, so userEntity must be set before this view is constructed.
 */
package com.cc.meow.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cc.meow.R;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.manager.ImageManager;
import com.cc.meow.ui.MipcaActivityCapture;
import com.cc.meow.ui.mean.BindingNameActivity;
import com.cc.meow.ui.mean.BindingTelActivity;
import com.cc.meow.ui.mean.Help;
import com.cc.meow.ui.mean.Mean_Bill;
import com.cc.meow.ui.mean.Mean_Promotion;
import com.cc.meow.ui.mean.Mean_Recharge_Recharge;
import com.cc.meow.ui.mean.Mean_Setting;
import com.cc.meow.ui.mean.MemberLevelActivity;
import com.cc.meow.ui.mean.MessageTypeActivity;
import com.cc.meow.ui.mean.ShowTelNameActivity;
import com.cc.meow.ui.mean.WithdrawActivity;
import com.cc.meow.utils.IntentUtils;
import com.cc.meow.widget.circleview.CircleImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MenuLayout extends LinearLayout implements View.OnClickListener {
	/**
	 * ViewUtils.inject in initData fills every annotated field. They are null before that call.
	 */
	@ViewInject(R.id.head)
	private CircleImageView menu_head;
	/**
	 * 用户昵称
	 */
	@ViewInject(R.id.nicknames)
	private TextView nicknames;
	/**
	 * 用户等级
	 */
	@ViewInject(R.id.tv_levelname)
	private TextView levelname;
	@ViewInject(R.id.duihuan)
	private TextView duihuan;
	@ViewInject(R.id.shengyu)
	private TextView shengyu;
	@ViewInject(R.id.level)
	private LinearLayout rl_level;
	@ViewInject(R.id.Certification)
	private RelativeLayout certification;// 认证
	@ViewInject(R.id.Recharge)
	private RelativeLayout recharge;// 充值
	@ViewInject(R.id.convert)
	private RelativeLayout convert;// 兑换
	@ViewInject(R.id.bill)
	private RelativeLayout bill;// 账单
	@ViewInject(R.id.promotion)
	private RelativeLayout promotion;// 推广奖励
	@ViewInject(R.id.message)
	private RelativeLayout rl_message;// 消息
	@ViewInject(R.id.help)
	private RelativeLayout help;// 帮助
	@ViewInject(R.id.setting)
	private RelativeLayout setting;// 设置
	@ViewInject(R.id.saomiao)
	private ImageView saomiao;// 扫描
	@ViewInject(R.id.img_level)
	private ImageView imgLevel;
	@ViewInject(R.id.img_renzheng)
	private ImageView imgRenzheng;
	@ViewInject(R.id.isname)
	private TextView isname;
	@ViewInject(R.id.mean_text_bill)
	private TextView mean_text_bill;
	@ViewInject(R.id.mean_text_extension)
	private TextView mean_text_extension;
	/**
	 * Badge drawables indexed by the numeric level code. Only codes 0 to 6 have an entry.
	 */
	private final int []LEVELIMGS = { R.drawable.lv0, R.drawable.lv1,
            R.drawable.lv2, R.drawable.lv3, R.drawable.lv4, R.drawable.lv5,
            R.drawable.lv6};
	public MenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	/**
	 * The layout must be inflated before inject, or the ids are not yet in this view's tree and
	 * the fields stay null.
	 */
	public void initData(Context con) {
		inflate(con, R.layout.menu_main_layout, this);
		ViewUtils.inject(this);
		// 用户昵称
		nicknames.setText(MeowApplication.userEntity.getNickname() + "");
		// 用户兑换币数量
		duihuan.setText(MeowApplication.userEntity.getCashbalance() + "");
		// 用户剩余余额
		shengyu.setText(MeowApplication.userEntity.getRechargebalance() + "");
		// 加载用户头像
		ImageManager.getInstance().setNetImage(menu_head,
				MeowApplication.userEntity.getImagehead());
		System.out.println("---" + MeowApplication.userEntity.getLevelname());
		levelname.setText(MeowApplication.userEntity.getLevelname());
		try {
            // A non-numeric code throws NumberFormatException, and a code outside 0 to 6 throws
            // ArrayIndexOutOfBoundsException. Both are caught and printed, and the badge is left
            // unchanged. For example, code "3" shows lv3, while "7" shows nothing new.
            int lv = Integer.parseInt(MeowApplication.userEntity.getLevelcode());
            imgLevel.setImageResource(LEVELIMGS[lv]);
          } catch (Exception e) {
            e.printStackTrace();
          }

		// Any sex value other than 1 takes the first branch: it hides recharge and shows convert;
		// the second branch hides convert.
		if (1 != MeowApplication.sex) {
			recharge.setVisibility(View.GONE);
			mean_text_bill.setText("我的魅力值");
			convert.setVisibility(View.VISIBLE);
			mean_text_extension.setText("推广奖励");
		} else {
			convert.setVisibility(View.GONE);
			recharge.setVisibility(View.VISIBLE);
			mean_text_bill.setText("我的喵粮");
			mean_text_extension.setText("推广赚取喵粮");
		}
		// Every item shares this listener, and onClick tells them apart by view id.
		certification.setOnClickListener(this);// 认证
		recharge.setOnClickListener(this);// 充值
		convert.setOnClickListener(this);// 兑换
		bill.setOnClickListener(this);// 账单
		promotion.setOnClickListener(this);// 推广奖励
		rl_message.setOnClickListener(this);// 消息
		help.setOnClickListener(this);// 帮助
		setting.setOnClickListener(this);// 设置
		saomiao.setOnClickListener(this);// 扫描
		rl_level.setOnClickListener(this);
		nicknames.setOnClickListener(this);
		menu_head.setOnClickListener(this);
		
	}

	public void flushData() {
		// This only turns certification on. A nonzero flag sets the badge and the label, but a
		// zero flag never resets them.
		if (MeowApplication.userEntity.getIscertified() != 0) {
			imgRenzheng.setImageResource(R.drawable.renzhengfen);
			isname.setText("已认证");
		}
		// The avatar's tag holds the last URL loaded here, so the image is fetched again only when
		// the URL changes. initData never sets the tag, so the first flush reloads the same avatar
		// once.
		if (!MeowApplication.userEntity.getImagehead().equals(
				menu_head.getTag())) {
			ImageManager.getInstance().setNetImage(menu_head,
					MeowApplication.userEntity.getImagehead());
			menu_head.setTag(MeowApplication.userEntity.getImagehead());
		}
		levelname.setText(MeowApplication.userEntity.getLevelname());
		try {
            int lv = Integer.parseInt(MeowApplication.userEntity.getLevelcode());
            imgLevel.setImageResource(LEVELIMGS[lv]);
          } catch (Exception e) {
            e.printStackTrace();
          }
		duihuan.setText(MeowApplication.userEntity.getCashbalance() + "");
		shengyu.setText(MeowApplication.userEntity.getRechargebalance() + "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Certification:
			// A user who is not certified and has no phone binds a phone first, with
			// BindingNameActivity passed as the screen to open next. A user with a phone goes
			// straight to name binding. A certified user sees the bound details.
			if (MeowApplication.userEntity.getIscertified() == 0) {
				
				if (MeowApplication.userEntity.getPhone() == null
						|| MeowApplication.userEntity.getPhone().equals("")) {

					Intent intent = new Intent(getContext(),
							BindingTelActivity.class);
					intent.putExtra(BindingTelActivity.NEXT_GOTO,
							BindingNameActivity.class);
					getContext().startActivity(intent);
				

				} else {
					IntentUtils.goTo(getContext(), BindingNameActivity.class);
				}
			} else {
				IntentUtils.goTo(getContext(), ShowTelNameActivity.class);
			} 
		
			break;
		case R.id.Recharge:// 充值
			IntentUtils.goTo(getContext(), Mean_Recharge_Recharge.class);
			break;
		case R.id.convert:// 兑换
			IntentUtils.goTo(getContext(), WithdrawActivity.class);
			break;
		case R.id.bill:// 账单
			IntentUtils.goTo(getContext(), Mean_Bill.class);
			break;
		case R.id.promotion:// 推广奖励
			IntentUtils.goTo(getContext(), Mean_Promotion.class);
			break;
		case R.id.message:// 消息
			Intent intent = new Intent(getContext(), MessageTypeActivity.class);
			getContext().startActivity(intent);
			break;
		case R.id.help:// 帮助
			IntentUtils.goTo(getContext(), Help.class);
			break;
		case R.id.setting:// 设置
			IntentUtils.goTo(getContext(), Mean_Setting.class);
			break;
		case R.id.saomiao:// 扫描

			Intent i = new Intent();
			i.setClass(getContext(), MipcaActivityCapture.class);
			// If a scanner activity already exists in the task, CLEAR_TOP finishes the activities
			// above it and returns to that instance instead of stacking a new one.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			getContext().startActivity(i);
			break;
		// The avatar, the nickname and the level area all open the member level screen.
		case R.id.head:
		case R.id.nicknames:
		case R.id.level:
			IntentUtils.goTo(getContext(), MemberLevelActivity.class);
			break;
		default:
			break;
		}

	}

}
