/*
 * Fills home_miaofuli rows from MiaoFuli records fetched from HOME_FULI, and tapping the photo
 * opens FuliWebActivity with the record's name and imgevent URL. A record with code
 * "zhou_zhuan_fu_li" hides the claim pane and shows a countdown to its etime that updates every
 * second. Any other record shows a level badge, two description lines and a claim button. The
 * button requests btnevent, adds the returned virtcash to MeowApplication.userEntity and calls
 * flush. Unlike the other home adapters, every bind redraws the row, and one timer field is shared
 * by all countdown rows.
 */
package com.cc.meow.adapter;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.R;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.entity.MiaoFuli;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.manager.ImageManager;
import com.cc.meow.ui.FuliWebActivity;
import com.cc.meow.utils.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class HomeAdapter_Fuli extends HomeAdapter<MiaoFuli> {

	@Override
	public String getDataUrl() {
		return String.format(GlobalURL.HOME_FULI);
	}

	@Override
	public Class<MiaoFuli> getDataClass() {
		return MiaoFuli.class;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.home_miaofuli;
	}
	/**
	 * Created along with the adapter; countdown ticks are posted through it so the TextViews
	 * change on the thread whose looper it was built on, not on the Timer's own thread.
	 */
	Handler handler = new Handler();
	/**
	 * One Timer per adapter: binding a countdown row cancels the previous one, so only the most
	 * recently bound countdown keeps ticking.
	 */
	private Timer timer;

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {
		Log.d("ffffff", "onBindViewHolder" + position);

		final MiaoFuli data = dataList.get(position);

		ImageManager.getInstance().setNetImage(
				R.drawable.vip_details_feng_mian_po_tu,
				(ImageView) holder.itemView.findViewById(R.id.img_photo),
				data.getImgurl());

		holder.itemView.findViewById(R.id.img_photo).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(holder.itemView.getContext(),FuliWebActivity.class);
				intent.putExtra("INTENT_KEY_TITLE", data.getName());
				intent.putExtra("INTENT_KEY_URL", data.getImgevent());
				holder.itemView.getContext().startActivity(intent);
			}
		});
		
		if ("zhou_zhuan_fu_li".equals(data.getCode())) {
			holder.itemView.findViewById(R.id.lingqu_pane).setVisibility(View.GONE);
			((TextView) holder.itemView.findViewById(R.id.tv_d_name)).setText(data.getName());
			// The description is split on the two literal characters "^n", and must contain at
			// least one of them because des1[1] is read.
			String[] des1 = data.getSdesc().split("\\^n");
			((TextView) holder.itemView.findViewById(R.id.tv_d_des)).setText(des1[0]);
			((TextView) holder.itemView.findViewById(R.id.tv_d_des1)).setText(des1[1]);
			
			final long etime = data.getEtime();
			
			if(timer!=null) timer.cancel();
			timer = new Timer();
			timer.scheduleAtFixedRate(new TimerTask() {
				// Remaining milliseconds, computed once from etime in seconds when the task is
				// made; each tick then subtracts 1000 rather than rereading the clock.
				long ms = etime*1000 - System.currentTimeMillis();
				@Override
				public void run() {
					handler.post(new Runnable() {
						@Override
						public void run() {
							// cancel() here is the enclosing TimerTask's, which stops further
							// ticks once the time has run out; the Timer itself is left alone.
							if(ms<0){
								cancel();
							}else{
								// remaining time split into tens and units digits
								long d = ms/(1000*60*60*24*10);
								// Worked example: ms = 93,784,000 (1 day 2 h 3 min 4 s) gives d 0,
								// d0 1, h 0, h0 2, m 0, m0 3, s 0, s0 4.
								long d0 = ms/(1000*60*60*24)%10;
								long h = ms/(1000*60*60)%24/10;
								long h0= ms/(1000*60*60)%24%10;
								long m =ms/(1000*60)%60/10;
								long m0 =ms/(1000*60)%60%10;
								long s =ms/1000%60/10;
								long s0= ms/1000%60%10;
								
								((TextView) holder.itemView.findViewById(R.id.tv_day)).setText(d+"");
								((TextView) holder.itemView.findViewById(R.id.tv_day0)).setText(d0+"");
								((TextView) holder.itemView.findViewById(R.id.tv_hour)).setText(h+"");
								((TextView) holder.itemView.findViewById(R.id.tv_hour0)).setText(h0+"");
								((TextView) holder.itemView.findViewById(R.id.tv_minute)).setText(m+"");
								((TextView) holder.itemView.findViewById(R.id.tv_minute0)).setText(m0+"");
								((TextView) holder.itemView.findViewById(R.id.tv_second)).setText(s+"");
								((TextView) holder.itemView.findViewById(R.id.tv_second0)).setText(s0+"");
								ms-=1000;
							}
						}
					});
				}
				
			}, 0, 1000);
			
			
			
		} else {
			// The claim pane is shown again here because a recycled row may have had it hidden by
			// a countdown record.
			holder.itemView.findViewById(R.id.lingqu_pane).setVisibility(View.VISIBLE);

			final String level = data.getBak1();
			// bak1 holds the level; a non-empty value must parse as an int from 0 to 6 to index
			// res, while null or empty hides the badge.
			if (level != null && !"".equals(level)) {
				int[] res = new int[7];
				res[0] = R.drawable.lv0;
				res[1] = R.drawable.lv1;
				res[2] = R.drawable.lv2;
				res[3] = R.drawable.lv3;
				res[4] = R.drawable.lv4;
				res[5] = R.drawable.lv5;
				res[6] = R.drawable.lv6;
				int i = Integer.valueOf(level);
				ImageView lvImg = (ImageView) holder.itemView
						.findViewById(R.id.img_level);
				lvImg.setImageResource(res[i]);
				lvImg.setVisibility(View.VISIBLE);
			} else {
				holder.itemView.findViewById(R.id.img_level).setVisibility(View.GONE);
			}

			((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(data
					.getName());
			// Same "^n" split as in the countdown branch, again needing at least one separator.
			String[] des1 = data.getSdesc().split("\\^n");
			((TextView) holder.itemView.findViewById(R.id.tv_des)).setText(des1[0]);
			((TextView) holder.itemView.findViewById(R.id.tv_des1)).setText(des1[1]);

			((Button) holder.itemView.findViewById(R.id.btn_ok)).setText(data
					.getBtnname());

			// Status "-1" greys the button with a fixed colour and removes its listener; the else
			// branch restores the selector and listener because the row may have been greyed for
			// an earlier item.
			if ("-1".equals(data.getStatus())) {
				holder.itemView.findViewById(R.id.btn_ok).setBackgroundColor(
						0xFF999999);
				holder.itemView.findViewById(R.id.btn_ok).setOnClickListener(null);
			} else {
				holder.itemView.findViewById(R.id.btn_ok).setBackgroundResource(
						R.drawable.selector_button_style);
				holder.itemView.findViewById(R.id.btn_ok).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								
								HttpManager.get(data.getBtnevent(),
										new BaseSimpleHttp(holder.itemView
												.getContext(), true, true) {

											@Override
											public void onSuccess(String data)
													throws Exception {
												super.onSuccess(data);
												
												// Inside onSuccess, data is the reply string,
												// shadowing the MiaoFuli record. Its virtcash is
												// added to the cached balance and shown in the
												// toast, and then the inherited flush is called with
												// the row's context.
												int jb=JSONObject.parseObject(data).getIntValue("virtcash");
												MeowApplication.userEntity.setCashbalance(jb+MeowApplication.userEntity.getCashbalance());
												ToastUtil.showInfo(holder.itemView.getContext(), "成功领取"+jb+"喵粮");
												
												HomeAdapter_Fuli.this.flush(holder.itemView.getContext());
											}

											@Override
											public void onFailure(String ermsg) {
												super.onFailure(ermsg);
											}
										});

							}
						});

			}

		}
		holder.bindIndex = position;
	}

	/**
	 * Cancels the last countdown timer, if one was started, before normal finalization goes on.
	 */
	@Override
	protected void finalize() throws Throwable {
		if(timer!=null)timer.cancel();
		super.finalize();
	}
	
	
	

}
