/*
 * Fills home rows of the home_miaoduolagirl layout from MiaoDuolaGirl records fetched from
 * GlobalURL.HOME_DUOLA with MeowApplication.city substituted in, the same URL HomeAdapter_DuolaMan
 * uses. Each bind gives the row a tap handler that opens MemberInfoActivity with the record's
 * unionid as "uid". It also loads the head image, sets the nickname and paints three star rows.
 * holder.bindIndex keeps the last position bound, so binding a holder to the position it already
 * shows does nothing.
 */
package com.cc.meow.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.meow.R;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.entity.MiaoDuolaGirl;
import com.cc.meow.manager.ImageManager;
import com.cc.meow.ui.MemberInfoActivity;

public class HomeAdapter_DuolaGirl extends HomeAdapter<MiaoDuolaGirl> {


	@Override
	public String getDataUrl() {
		return String.format(GlobalURL.HOME_DUOLA,
				MeowApplication.city);
	}

	@Override
	public Class<MiaoDuolaGirl> getDataClass() {
		return MiaoDuolaGirl.class;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.home_miaoduolagirl;
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, int position) {
		Log.d("ffffff", "onBindViewHolder" + position);
		// A holder already showing this position keeps its views and listener untouched; bindIndex
		// is written only at the end, after every view has been set.
		if (holder.bindIndex == position) {
			return;
		}
		final MiaoDuolaGirl duola = dataList.get(position);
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
				duola.getImagehead());
		((TextView) holder.itemView.findViewById(R.id.tv_nickname))
				.setText(duola.getNickname());

		ViewGroup pingfen1 = (ViewGroup) holder.itemView
				.findViewById(R.id.pingfen_yanzhi);
		// Fills the first getAvgcond1() stars and empties the rest, so a rebound row loses the
		// stars of its earlier item.
		for (int i = 0; i < pingfen1.getChildCount(); i++) {
			((ImageView) pingfen1.getChildAt(i))
					.setImageResource(i < duola.getAvgcond1() ? R.drawable.star1 : R.drawable.star2);
		}

		// Same star rule as the row above, driven by getAvgcond2() for pingfen_mengzhi; the next
		// loop uses getAvgcond3() for pingfen_changliaozhi.
		ViewGroup pingfen2 = (ViewGroup) holder.itemView
				.findViewById(R.id.pingfen_mengzhi);
		for (int i = 0; i < pingfen2.getChildCount(); i++) {
			((ImageView) pingfen2.getChildAt(i))
					.setImageResource(i < duola.getAvgcond2() ? R.drawable.star1 : R.drawable.star2);
		}

		ViewGroup pingfen3 = (ViewGroup) holder.itemView
				.findViewById(R.id.pingfen_changliaozhi);
		for (int i = 0; i < pingfen3.getChildCount(); i++) {
			((ImageView) pingfen3.getChildAt(i))
					.setImageResource(i < duola.getAvgcond3() ? R.drawable.star1 : R.drawable.star2);
		}

		holder.bindIndex = position;
	}

}
