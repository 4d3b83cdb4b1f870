/*
 * Renders each row of a list of the current user's own meal appointments (Yueba_Myyue) and builds
 * the request that fetches them. The base adapter supplies the data list, the context c, the
 * request URL from getDataUrl and the entity class from getDataClass, and calls getDataView for
 * each row. Each row shows either an expanded pane_first layout or a compact pane_normal layout.
 * The numeric status string decides which action buttons, info text and corner icon appear. Every
 * button click goes to the Exefun callback registered through setExefun, and a click does nothing
 * while no callback is set.
 */
package com.cc.meow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cc.meow.R;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.entity.Yueba_Myyue;
import com.cc.meow.manager.ImageManager;
import com.cc.meow.view.listview.CustomListView;

import java.util.HashMap;

/**
 * Row adapter whose appearance and buttons are driven by the appointment's status code; the
 * filtering is done on the server through the status query parameter.
 */
public class YuebaAdapter_Myyue extends AbstractListViewAdapter<Yueba_Myyue> {

	/**
	 * Fills statusIcons after super(c, listview) returns; this works because the field's
	 * initializer runs before the rest of the constructor body. Plain codes such as "140" hold the
	 * icon for the expanded pane, and the "a" codes such as "140a" hold the icon for the compact
	 * pane. Code 190 has no entry.
	 */
	public YuebaAdapter_Myyue(Context c, CustomListView listview) {
		super(c, listview);
		statusIcons.put("110", R.drawable.yaoyuezhong);
		statusIcons.put("110a", R.drawable.yaoyuezhong1);
		statusIcons.put("120", R.drawable.daifuyue);
		statusIcons.put("120a", R.drawable.daifuyue1);
		statusIcons.put("130", R.drawable.daiqiandao);
		statusIcons.put("130a", R.drawable.daiqiandao1);
		statusIcons.put("140", R.drawable.daisaoma);
		statusIcons.put("140a", R.drawable.daisaoma1);
		statusIcons.put("150", R.drawable.tousuzhong);
		statusIcons.put("150a", R.drawable.tousuzhong1);
		statusIcons.put("160", R.drawable.daipingjia);
		statusIcons.put("160a", R.drawable.daipingjia1);
		statusIcons.put("170", R.drawable.yiwancheng);
		statusIcons.put("170a", R.drawable.yiwancheng1);
		statusIcons.put("180", R.drawable.yichexiao);
		statusIcons.put("180a", R.drawable.yichexiao1);
	}

	/**
	 * Maps a status string, plus an optional "a" suffix, to a drawable id for the corner state
	 * icon. It is filled only in the constructor.
	 */
	private final HashMap<String, Integer> statusIcons = new HashMap<String, Integer>();

	/**
	 * Reuses convertView when one is given, so every visibility, text and listener set here must
	 * be reset on each bind. A recycled row can otherwise keep state from the item it showed
	 * before.
	 */
	@Override
	public View getDataView(int position, View convertView, ViewGroup parent) {
		// The row is inflated with parent but not attached, which is what ListView needs from
		// getView-style methods.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yueba_myyue_item, parent, false);
		}
		// data is final so the click listeners below can capture this row's item. Rebinding a
		// recycled view replaces those listeners with ones bound to the new item.
		final Yueba_Myyue data = dataList.get(position);
		// The status must be a numeric string; a null or non-numeric value makes Integer.valueOf
		// throw here. For example, "130" becomes 130 for the switch statements.
		final int status = Integer.valueOf(data.getStatus());
		// Only the item at the top of the list gets the expanded pane, and only while its status
		// is below 170. For example, status 160 at position 0 is expanded, but status 170 at
		// position 0, or status 110 at position 1, uses the compact pane.
		if (position == 0 && status < 170) {
			convertView.findViewById(R.id.pane_first).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.pane_normal).setVisibility(View.GONE);
			// The expanded pane shows both avatars: the other party's from the item and the
			// logged-in user's from MeowApplication.userEntity. The given drawable is the
			// placeholder passed to setNetImage.
			ImageManager.getInstance().setNetImage(R.drawable.vip_details_feng_mian_po_tu, (ImageView) convertView.findViewById(R.id.img_head_f), data.getImagehead());
			ImageManager.getInstance().setNetImage(R.drawable.vip_details_feng_mian_po_tu, (ImageView) convertView.findViewById(R.id.img_rhead_f), MeowApplication.userEntity.getImagehead());

			((TextView) convertView.findViewById(R.id.tv_nickname_f)).setText(data.getNickname());
			((TextView) convertView.findViewById(R.id.tv_address_f)).setText(data.getRestaurantname());
			((TextView) convertView.findViewById(R.id.tv_time_f)).setText(data.getMealtime());
			((TextView) convertView.findViewById(R.id.tv_yifuyue_f)).setText(new StringBuilder(String.valueOf(data.getRespondcount())).toString());
			((TextView) convertView.findViewById(R.id.tv_renshu_f)).setText(new StringBuilder(String.valueOf(data.getPersoncount())).toString());
			((TextView) convertView.findViewById(R.id.tv_jinbi_f)).setText(new StringBuilder(String.valueOf(data.getVirtcash())).toString());
			((TextView) convertView.findViewById(R.id.tv_des_f)).setText(data.getSdesc());

			// Each listener checks fun when it is clicked, not when it is bound, so a callback set
			// after binding is still used.
			convertView.findViewById(R.id.btn_liaoliao_f).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (fun != null) {
						fun.liaoliao(data);
					}
				}
			});

			convertView.findViewById(R.id.btn_chexiao_f).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (fun != null) {
						fun.cancel(data);
					}
				}
			});

			convertView.findViewById(R.id.btn_pingjia_f).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (fun != null) {
						fun.pingjia(data);
					}
				}
			});

			convertView.findViewById(R.id.btn_lianxi_f).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (fun != null) {
						fun.lianxi(data);
					}
				}
			});

			convertView.findViewById(R.id.btn_sao_f).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (fun != null) {
						fun.saosao(data);
					}
				}
			});
			convertView.findViewById(R.id.btn_qiandao_f).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (fun != null) {
						fun.qiandao(data);

					}
				}
			});
			convertView.findViewById(R.id.btn_del_f).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (fun != null) {
						fun.del(data);
					}
				}
			});
			convertView.findViewById(R.id.btn_readpingjia_f).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (fun != null) {
						fun.readpingjia(data);
					}
				}
			});
			convertView.findViewById(R.id.btn_loc_f).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (fun != null) {
						fun.viewMap(data);
					}
				}
			});
			// The head button passes only the item's unionid to viewMInfo, not the whole item.
			convertView.findViewById(R.id.btn_head_f).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (fun != null) {
						fun.viewMInfo(data.getUnionid());
					}
				}
			});

			// All optional controls are hidden first, so the switch only needs to turn on what a
			// status allows and a recycled row keeps nothing from before.
			convertView.findViewById(R.id.tv_info_f).setVisibility(View.GONE);
			convertView.findViewById(R.id.btn_liaoliao_f).setVisibility(View.GONE);
			convertView.findViewById(R.id.btn_chexiao_f).setVisibility(View.GONE);
			convertView.findViewById(R.id.btn_pingjia_f).setVisibility(View.GONE);
			convertView.findViewById(R.id.btn_readpingjia_f).setVisibility(View.GONE);
			convertView.findViewById(R.id.btn_lianxi_f).setVisibility(View.GONE);
			convertView.findViewById(R.id.btn_sao_f).setVisibility(View.GONE);
			convertView.findViewById(R.id.btn_qiandao_f).setVisibility(View.GONE);
			convertView.findViewById(R.id.btn_del_f).setVisibility(View.GONE);

			// 110 and 120 allow cancel and contact; 130 adds btn_qiandao_f; 140 adds btn_sao_f;
			// 150 shows the complaint notice; 160 allows rating; 170 allows reading the rating and
			// deleting; 180 and 190 show the cancel reason and allow deleting. Any other code
			// leaves everything hidden.
			switch (status) {
			case 110:
			case 120: {
				convertView.findViewById(R.id.btn_chexiao_f).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.btn_lianxi_f).setVisibility(View.VISIBLE);
				break;
			}
			case 130: {
				convertView.findViewById(R.id.btn_chexiao_f).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.btn_lianxi_f).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.btn_qiandao_f).setVisibility(View.VISIBLE);
				// Asks the application-wide location client for a fix each time a status-130 row
				// is bound, together with showing btn_qiandao_f.
				MeowApplication app = (MeowApplication) c.getApplicationContext();
				app.mLocationClient.requestLocation();
				break;
			}
			case 140: {
				convertView.findViewById(R.id.btn_chexiao_f).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.btn_lianxi_f).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.btn_sao_f).setVisibility(View.VISIBLE);
				break;
			}
			case 150: {
				convertView.findViewById(R.id.tv_info_f).setVisibility(View.VISIBLE);
				((TextView) convertView.findViewById(R.id.tv_info_f)).setText("此次约会有人投诉，请等待处理结果");
				break;
			}
			case 160: {
				convertView.findViewById(R.id.btn_pingjia_f).setVisibility(View.VISIBLE);
				break;
			}
			case 170: {
				convertView.findViewById(R.id.btn_readpingjia_f).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.btn_del_f).setVisibility(View.VISIBLE);
				break;
			}
			// 180 and 190 share this branch, but only 180 has a corner icon in statusIcons.
			case 180:
			case 190: {
				convertView.findViewById(R.id.tv_info_f).setVisibility(View.VISIBLE);
				((TextView) convertView.findViewById(R.id.tv_info_f)).setText(data.getCancelreason());
				convertView.findViewById(R.id.btn_del_f).setVisibility(View.VISIBLE);
				break;
			}
			default:
				break;
			}
			// 右上角状态还是用status来判断
			Integer rid = statusIcons.get(data.getStatus());
			// The lookup uses the raw status string, so a code without an entry leaves the icon's
			// background as it was.
			if (rid != null) {
				convertView.findViewById(R.id.icon_state_f).setBackgroundResource(rid);
			}

		} else {
			// Compact pane for every row except an expanded top row. It shows a rating instead of
			// the user's own avatar.
			convertView.findViewById(R.id.pane_first).setVisibility(View.GONE);
			convertView.findViewById(R.id.pane_normal).setVisibility(View.VISIBLE);
			ImageManager.getInstance().setNetImage(R.drawable.vip_details_feng_mian_po_tu, (ImageView) convertView.findViewById(R.id.img_head), data.getImagehead());

			ViewGroup pingfen = (ViewGroup) convertView.findViewById(R.id.pingfen_pane);
			// A missing or empty average score is written back into the item as "0" before
			// parsing, so the item itself is changed.
			if (data.getAvgscore() == null || data.getAvgscore().equals("")) {
				data.setAvgscore("0");
			}
			// Float.valueOf accepts text such as "4.5", which shows 4.5 stars and the text "4.5".
			// The "0" default shows as "0.0".
			float score = Float.valueOf(data.getAvgscore());
			((RatingBar) pingfen.findViewById(R.id.ratingbar)).setRating(score);
			((TextView) convertView.findViewById(R.id.tv_pingfen)).setText(new StringBuilder(String.valueOf(score)).toString());

			((TextView) convertView.findViewById(R.id.tv_nickname)).setText(data.getNickname());
			((TextView) convertView.findViewById(R.id.tv_address)).setText(data.getRestaurantname());
			((TextView) convertView.findViewById(R.id.tv_time)).setText(data.getMealtime());
			((TextView) convertView.findViewById(R.id.tv_yifuyue)).setText(new StringBuilder(String.valueOf(data.getRespondcount())).toString());
			((TextView) convertView.findViewById(R.id.tv_renshu)).setText(new StringBuilder(String.valueOf(data.getPersoncount())).toString());
			((TextView) convertView.findViewById(R.id.tv_jinbi)).setText(new StringBuilder(String.valueOf(data.getVirtcash())).toString());
			((TextView) convertView.findViewById(R.id.tv_des)).setText(data.getSdesc());

			// Same click wiring as the expanded pane, but on the compact pane's button ids.
			convertView.findViewById(R.id.btn_liaoliao).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (fun != null) {
						fun.liaoliao(data);
					}
				}
			});

			convertView.findViewById(R.id.btn_chexiao).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (fun != null) {
						fun.cancel(data);
					}
				}
			});

			convertView.findViewById(R.id.btn_pingjia).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (fun != null) {
						fun.pingjia(data);
					}
				}
			});

			convertView.findViewById(R.id.btn_lianxi).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (fun != null) {
						fun.lianxi(data);
					}
				}
			});

			convertView.findViewById(R.id.btn_sao).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (fun != null) {
						fun.saosao(data);
					}
				}
			});
			convertView.findViewById(R.id.btn_qiandao).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (fun != null) {
						fun.qiandao(data);

					}
				}
			});
			convertView.findViewById(R.id.btn_del).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (fun != null) {
						fun.del(data);
					}
				}
			});
			convertView.findViewById(R.id.btn_readpingjia).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (fun != null) {
						fun.readpingjia(data);
					}
				}
			});
			convertView.findViewById(R.id.btn_loc).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (fun != null) {
						fun.viewMap(data);
					}
				}
			});
			// As in the expanded pane, only the unionid is passed to viewMInfo.
			convertView.findViewById(R.id.btn_head).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (fun != null) {
						fun.viewMInfo(data.getUnionid());
					}
				}
			});

			// 默认隐藏
			convertView.findViewById(R.id.tv_info).setVisibility(View.GONE);
			// The rules per status match the expanded pane, including the location request for
			// status 130.
			convertView.findViewById(R.id.btn_liaoliao).setVisibility(View.GONE);
			convertView.findViewById(R.id.btn_chexiao).setVisibility(View.GONE);
			convertView.findViewById(R.id.btn_pingjia).setVisibility(View.GONE);
			convertView.findViewById(R.id.btn_readpingjia).setVisibility(View.GONE);
			convertView.findViewById(R.id.btn_lianxi).setVisibility(View.GONE);
			convertView.findViewById(R.id.btn_sao).setVisibility(View.GONE);
			convertView.findViewById(R.id.btn_qiandao).setVisibility(View.GONE);
			convertView.findViewById(R.id.btn_del).setVisibility(View.GONE);

			// Case 180/190 continues into default, which only breaks, so the result is the same as
			// an explicit break.
			switch (status) {
			case 110:
			case 120: {
				convertView.findViewById(R.id.btn_chexiao).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.btn_lianxi).setVisibility(View.VISIBLE);
				break;
			}
			case 130: {
				convertView.findViewById(R.id.btn_chexiao).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.btn_lianxi).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.btn_qiandao).setVisibility(View.VISIBLE);
				MeowApplication app = (MeowApplication) c.getApplicationContext();
				app.mLocationClient.requestLocation();
				break;
			}
			case 140: {
				convertView.findViewById(R.id.btn_chexiao).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.btn_lianxi).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.btn_sao).setVisibility(View.VISIBLE);
				break;
			}
			case 150: {
				convertView.findViewById(R.id.tv_info).setVisibility(View.VISIBLE);
				((TextView) convertView.findViewById(R.id.tv_info)).setText("此次约会有人投诉，请等待处理结果");
				break;
			}
			case 160: {
				convertView.findViewById(R.id.btn_pingjia).setVisibility(View.VISIBLE);
				break;
			}
			case 170: {
				convertView.findViewById(R.id.btn_readpingjia).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.btn_del).setVisibility(View.VISIBLE);
				break;
			}
			case 180:
			case 190: {
				convertView.findViewById(R.id.tv_info).setVisibility(View.VISIBLE);
				((TextView) convertView.findViewById(R.id.tv_info)).setText(data.getCancelreason());
				convertView.findViewById(R.id.btn_del).setVisibility(View.VISIBLE);
			}
			default:
				break;
			}
			// 右上角状态还是用status来判断
			Integer rid = statusIcons.get(data.getStatus() + "a");
			// Looks up the compact-pane icon with the "a" suffix. For example, status "170" uses
			// "170a", which is yiwancheng1.
			if (rid != null) {
				convertView.findViewById(R.id.icon_state).setBackgroundResource(rid);
			} else {
				// A resource id of 0 removes the background, so a code without an icon, such as
				// 190, clears any icon left on a recycled row.
				convertView.findViewById(R.id.icon_state).setBackgroundResource(0);
			}

		}
		// Both branches return the same view, with only one of its two panes visible.
		return convertView;
	}

	/**
	 * 状态筛选：空为全部，10 进行中，30 投诉中，40 已撤销，50 已完成，60 失败
	 */
	private String statusrule = "";

	/**
	 * The new filter is used the next time getDataUrl is called; rows that are already loaded are
	 * not changed.
	 */
	public void setStatusrule(String statusrule) {
		this.statusrule = statusrule;
	}

	/**
	 * Puts the filter straight into the query string without encoding it. An empty filter gives
	 * "trystApi/myList.api?status=", and "10" gives "...?status=10".
	 */
	@Override
	public String getDataUrl() {
		return String.format("trystApi/myList.api?status=%s", statusrule);
	}

	/**
	 * Tells the base adapter which class to build the list items from.
	 */
	@Override
	public Class<Yueba_Myyue> getDataClass() {
		return Yueba_Myyue.class;
	}

	/**
	 * Returns the localized text from R.string.none_des_yueba_myyue.
	 */
	@Override
	public String getNonedes() {
		return c.getResources().getString(R.string.none_des_yueba_myyue);
	}

	/**
	 * Callback for every row button. Each method receives the tapped row's item, except viewMInfo,
	 * which receives that item's unionid.
	 */
	public interface Exefun {
		public void liaoliao(Yueba_Myyue item);

		public void cancel(Yueba_Myyue item);

		public void pingjia(Yueba_Myyue item);

		public void lianxi(Yueba_Myyue item);

		public void saosao(Yueba_Myyue item);

		public void qiandao(Yueba_Myyue item);

		public void del(Yueba_Myyue item);

		public void readpingjia(Yueba_Myyue item);

		public void viewMap(Yueba_Myyue item);

		public void viewMInfo(String poltsID);
	}

	/**
	 * Stays null until setExefun is called, and every click handler checks for null before calling
	 * it.
	 */
	private Exefun fun;

	/**
	 * Replaces any earlier callback. The listeners already bound read this field when clicked, so
	 * they use the new callback too.
	 */
	public void setExefun(Exefun fun) {
		this.fun = fun;
	}

}
