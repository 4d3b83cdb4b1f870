/*
 * Binds the rows of a list of Yueba_Yuewo items: each row shows a photo, an average score, a
 * nickname, a restaurant, a meal time, counts, a description and either a day label or a live
 * countdown to the item's end time. Button taps go to an Exefun callback set with setExefun, and
 * they do nothing until one is set. All countdowns share one Timer owned by the adapter, and each
 * countdown TextView keeps its own MyTimerTask in its tag, so a recycled row reuses that task. The
 * list URL carries one query pair, set by whichever of orderMiaol or orderPingfen ran last.
 */
package com.cc.meow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cc.meow.R;
import com.cc.meow.entity.Yueba_Yuewo;
import com.cc.meow.manager.ImageManager;
import com.cc.meow.view.listview.CustomListView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @todo 约吧<约我>适配类
 * 
 */
public class YuebaAdapter_Yuewo extends AbstractListViewAdapter<Yueba_Yuewo> {

	/**
	 * One Timer thread ticks every row's countdown until release or finalize cancels it.
	 */
	private Timer timer = new Timer();
	/**
	 * Query value and key that getDataUrl appends to the list URL; both stay null until orderMiaol
	 * or orderPingfen runs.
	 */
	private String order;
	private String Srvername;

	/**
	 * @todo 约吧<约我>适配类
	 * @param c
	 * @param xListView
	 */
	public YuebaAdapter_Yuewo(Context c, CustomListView xListView) {
		super(c, xListView);
	}
	/**
	 * 秒你batten
	 * @param invitationrule
	 */
	public void orderMiaol(String invitationrule)
	{
		// The key is the literal text "invitationrule", not the argument; the argument becomes the
		// query value.
		this.Srvername="invitationrule";
		this.order=invitationrule;
	}
	/**
	 * 评分batten
	 * @param orderrule
	 */
	public void orderPingfen(String orderrule)
	{
		// Works like orderMiaol with the literal key "orderrule"; whichever of the two runs last
		// decides the query.
		this.Srvername="orderrule";
		this.order=orderrule;
	}

	@Override
	public View getDataView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yueba_yuewo_item, parent, false);
		}
		final Yueba_Yuewo data = dataList.get(position);
		ImageManager.getInstance().setNetImage(R.drawable.vip_details_feng_mian_po_tu, (ImageView) convertView.findViewById(R.id.img_head), data.getImagehead());
		//评分
		ViewGroup pingfen = ((ViewGroup) convertView.findViewById(R.id.pingfen_pane));
		// The same average score sets both the star bar and the numeric label.
		float score = data.getAvgscore();
		((RatingBar) pingfen.findViewById(R.id.ratingbar)).setRating(score);
		((TextView) convertView.findViewById(R.id.tv_pingfen)).setText(score+"");
		((TextView) convertView.findViewById(R.id.tv_nickname)).setText(data.getNickname());
		((TextView) convertView.findViewById(R.id.tv_address)).setText(data.getRestaurantname());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(data.getMealtime());
		((TextView) convertView.findViewById(R.id.tv_yifuyue)).setText(data.getRespondcount()+"");
		((TextView) convertView.findViewById(R.id.tv_renshu)).setText(data.getPersoncount()+"");
		((TextView) convertView.findViewById(R.id.tv_jinbi)).setText(data.getVirtcash()+"");
		((TextView) convertView.findViewById(R.id.tv_des)).setText(data.getSdesc());

		TextView tvDjs =  (TextView) convertView.findViewById(R.id.tv_daojishi);
		TextView dayuday = (TextView) convertView.findViewById(R.id.tv_dayuday);
		
		
		// Endtime is in seconds, so it is scaled to milliseconds; more than 86,400,000 ms (one
		// day) left shows the day label and hides the countdown.
		if(data.getEndtime()*1000L - System.currentTimeMillis()>1000*60*60*24)
		{
			tvDjs.setVisibility(View.GONE);
			dayuday.setVisibility(View.VISIBLE);
		}
		else
		{
			tvDjs.setVisibility(View.VISIBLE);
			dayuday.setVisibility(View.GONE);
			
			// A fresh view has no tag, so its task is created once and scheduled every pv ms
			// starting now; a recycled view keeps the task that is already running.
			if (tvDjs.getTag() == null) {
				MyTimerTask tt = new MyTimerTask();
				tvDjs.setTag(tt);
				tt.tv = tvDjs;
				timer.scheduleAtFixedRate(tt, 0, tt.pv);
			}
			MyTimerTask tt = (MyTimerTask) tvDjs.getTag();
			// Resets the time left for the item now bound, e.g. an endtime 5,000 s ahead gives
			// about 5,000,000 ms, then runs once so the text changes at once instead of at the
			// next tick.
			tt.ms = data.getEndtime()*1000L - System.currentTimeMillis();
			tt.run();
		}
		
		//是否戳了.否
		if("0".equals(data.getIspoke()))
		{
			// Ispoke "0" shows the btns_buchuo group and hides btn_chuo.
			convertView.findViewById(R.id.btn_chuo).setVisibility(View.GONE);
			convertView.findViewById(R.id.btns_buchuo).setVisibility(View.VISIBLE);
		}
		else
		{
			// Any value other than "0" shows btn_chuo; "1" makes its tap only show a toast, and
			// any other value sends chuo with the item's pkid.
			convertView.findViewById(R.id.btn_chuo).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.btns_buchuo).setVisibility(View.GONE);
			//是.是否已经戳一下了?
			if("1".equals(data.getIspoke()))
			{
				((TextView) convertView.findViewById(R.id.tv_qinglai)).setText("已青睐");
				//戳一下已经戳了
				convertView.findViewById(R.id.btn_chuo).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Toast.makeText(c, "该用户已经青睐过了，请耐心等待回应", Toast.LENGTH_SHORT).show();
					}
				});
			}
			else//否
			{
				((TextView) convertView.findViewById(R.id.tv_qinglai)).setText("青睐");
				//戳一下没有戳
				convertView.findViewById(R.id.btn_chuo).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (fun != null) {
							fun.chuo(data.getPkid());
						}
					}
				});
			}
		}
		
		//赴约
		convertView.findViewById(R.id.btn_yingyue).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fun != null) {
					fun.yingyue(data.getPkid());
				}
			}
		});
		//置底
		convertView.findViewById(R.id.btn_zhidi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fun != null) {
					fun.zhidi(data.getPkid());
				}
			}
		});
		//位置
		convertView.findViewById(R.id.btn_loc).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fun != null) {
					fun.viewDitu(data);
				}
			}
		});
		//头像
		convertView.findViewById(R.id.btn_head).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fun != null) {
					fun.viewMInfo(data.getUnionid());
				}
			}
		});
		return convertView;
	}

	/**
	 * Countdown for one TextView: ms is the time left and pv the tick period. Each run posts its
	 * work to the adapter's handler, so the text changes on that handler's thread and the Timer
	 * thread only posts.
	 */
	class MyTimerTask extends TimerTask {
		final int pv = 1000;
		long ms;
		TextView tv;

		@Override
		public void run() {
			handler.post(new Runnable() {
				public void run() {
					// Once the end time has passed, the text stays at 00:00:00.
					if (ms < 0) {
						ms = 0;
					}
					// Hours are not capped at 24, e.g. ms 3,725,000 gives h 1, m 2, s 5 and shows
					// 01:02:05.
					long h = (ms / (1000 * 60 * 60));
					long m = (ms / (1000 * 60) % 60);
					long s = (ms / 1000 % 60);
					tv.setText(String.format("%02d", h) + ":" + String.format("%02d", m) + ":" + String.format("%02d", s));

					// The decrement comes after the display, once for each posted tick.
					ms -= 1000;
				}
			});
		}
	}

	/**
	 * 页面销毁时停掉倒计时的 Timer
	 */
	public void release() {
		// A cancelled Timer takes no new tasks, so scheduling a countdown for a newly bound row
		// after this throws IllegalStateException.
		timer.cancel();
	}

	@Override
	protected void finalize() throws Throwable {
		// Cancels again when the adapter is collected; a second cancel has no further effect.
		if (timer != null) {
			timer.cancel();
		}
		super.finalize();
	}

	/**
	 * Actions a row can trigger; each one gets the row's pkid, except viewDitu, which gets the
	 * whole item, and viewMInfo, which gets its unionid.
	 */
	public interface Exefun {

		public void chuo(String yuebaid);

		public void yingyue(String yuebaid);

		public void zhidi(String yuebaid);

		public void viewDitu(Yueba_Yuewo entity);

		public void viewMInfo(String unionid);
	}

	private Exefun fun;

	public void setExefun(Exefun fun) {
		this.fun = fun;
	}

	@Override
	public String getDataUrl() {
		String url= "trystApi/beMyList.api";
		// E.g. after orderPingfen("2") this gives trystApi/beMyList.api?orderrule=2; the joined
		// text is passed to String.format as its pattern.
		return String.format(url + "?"+Srvername+"="+order);
	}

	@Override
	public Class<Yueba_Yuewo> getDataClass() {
		return Yueba_Yuewo.class;
	}

	@Override
	public String getNonedes() {
		return c.getResources().getString(R.string.none_des_yueba_yuewo);
	}

}
