/*
 * Fills home rows of home_miaoduolaman from MiaoDuolaMan records, fetched from the same
 * city-formatted HOME_DUOLA URL as the girl list. A bind gives the row a tap handler that opens
 * MemberInfoActivity with the unionid as "uid", loads photo and head images and fills the text
 * fields. It then shows the follow state and wires btn_guanzhu to a follow request whose reply
 * updates both the record and the row. The record's fansstatus is the shared state: the bind reads
 * it to draw the label, the button reads it to pick the request type, and the reply overwrites it.
 */
package com.cc.meow.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cc.meow.R;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.entity.MiaoDuolaMan;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.manager.ImageManager;
import com.cc.meow.ui.MemberInfoActivity;

public class HomeAdapter_DuolaMan extends HomeAdapter<MiaoDuolaMan> {


	@Override
	public String getDataUrl() {
		return String.format(GlobalURL.HOME_DUOLA,
				MeowApplication.city);
	}

	@Override
	public Class<MiaoDuolaMan> getDataClass() {
		return MiaoDuolaMan.class;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.home_miaoduolaman;
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, int position) {
		Log.d("ffffff", "onBindViewHolder" + position);
		// Skips a holder already bound to this position, so its listeners and images are not
		// rebuilt.
		if (holder.bindIndex == position) {
			return;
		}
		final MiaoDuolaMan duola = dataList.get(position);
		holder.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(holder.itemView.getContext(),
						MemberInfoActivity.class);
				intent.putExtra("uid", duola.getUnionid());
				holder.itemView.getContext().startActivity(intent);

			}
		});

		ImageManager.getInstance().setNetImage(
				R.drawable.vip_details_feng_mian_po_tu,
				(ImageView) holder.itemView.findViewById(R.id.img_photo),
				duola.getImageurl());
		ImageManager.getInstance().setNetImage(
				R.drawable.vip_details_feng_mian_po_tu,
				(ImageView) holder.itemView.findViewById(R.id.img_head),
				duola.getImagehead());
		((TextView) holder.itemView.findViewById(R.id.tv_nickname))
				.setText(duola.getNickname());
		((TextView) holder.itemView.findViewById(R.id.tv_jinbi))
				.setText(duola.getVirtcash() + "");
		((TextView) holder.itemView.findViewById(R.id.tv_renshu))
				.setText(duola.getPersoncount() + "");
		((TextView) holder.itemView.findViewById(R.id.tv_time))
				.setText(duola.getMealtime());
		((TextView) holder.itemView.findViewById(R.id.tv_address))
				.setText(duola.getRestaurantname());
		
		((TextView) holder.itemView.findViewById(R.id.tv_des))
				.setText(duola.getSdesc());
		
		// "10", "20" and "30" each pick a label and heart drawable; any other value, null
		// included, leaves whatever the row showed for its earlier item.
		if("10".equals(duola.getFansstatus())){
			((TextView) holder.itemView.findViewById(R.id.tv_guanzhu))
			.setText("未关注");
			((ImageView)holder.itemView.findViewById(R.id.img_guanzhu)).setImageResource(R.drawable.dr_heart2);
		}else if("20".equals(duola.getFansstatus())){
			((TextView) holder.itemView.findViewById(R.id.tv_guanzhu))
			.setText("已关注");
			((ImageView)holder.itemView.findViewById(R.id.img_guanzhu)).setImageResource(R.drawable.dr_heart1);
		}else if("30".equals(duola.getFansstatus())){
			((TextView) holder.itemView.findViewById(R.id.tv_guanzhu))
			.setText("互相关注");
			((ImageView)holder.itemView.findViewById(R.id.img_guanzhu)).setImageResource(R.drawable.twohearth);
		}
		
		
		
		
		holder.itemView.findViewById(R.id.btn_guanzhu).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Type "1" is sent only while the record's status is "10"; any other
						// status, null included, sends "2". For example, status "20" formats the
						// URL with the unionid and "2".
						String type = "2";
						if ("10".equals(duola.getFansstatus()))
							type = "1";
						String url = String.format(
								GlobalURL.MIAO_GUAN_ZHU_ADD_CANCEL,
								duola.getUnionid(), type);
						HttpManager.get(url, new BaseSimpleHttp(holder.itemView
								.getContext(), true, false) {
							@Override
							public void onSuccess(String data) throws Exception {
								super.onSuccess(data);
								// The reply's datastatus is written back to the record before the
								// row is redrawn, so the next tap picks its type from the server's
								// state rather than the bound one; the redraw uses the same
								// three-way mapping as the bind.
								String status = JSON.parseObject(data)
										.getString("datastatus");
								 duola.setFansstatus(status);
								 if("10".equals(status)){
										((TextView) holder.itemView.findViewById(R.id.tv_guanzhu))
										.setText("未关注");
										((ImageView)holder.itemView.findViewById(R.id.img_guanzhu)).setImageResource(R.drawable.dr_heart2);
									}else if("20".equals(status)){
										((TextView) holder.itemView.findViewById(R.id.tv_guanzhu))
										.setText("已关注");
										((ImageView)holder.itemView.findViewById(R.id.img_guanzhu)).setImageResource(R.drawable.dr_heart1);
									}else if("30".equals(status)){
										((TextView) holder.itemView.findViewById(R.id.tv_guanzhu))
										.setText("互相关注");
										((ImageView)holder.itemView.findViewById(R.id.img_guanzhu)).setImageResource(R.drawable.twohearth);
									}
							}

							@Override
							public void onFailure(String ermsg) {
								// A failed request changes neither the record nor the row;
								// handling is left to BaseSimpleHttp.
								super.onFailure(ermsg);
							}
						});

					}
				});

		holder.bindIndex = position;
	}

}
