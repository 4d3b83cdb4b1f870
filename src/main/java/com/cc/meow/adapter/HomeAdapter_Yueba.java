/*
 * Fills home_miaoyueba rows from MiaoYueba records fetched from HOME_YUEBA with the current city
 * substituted in. Each row pairs two people, f and t, each with a head image, nickname, numeric
 * score and star row, plus a photo, cash amount, meal time and restaurant. Tapping the row opens
 * HomeYueInfoActivity with the record's trystid. As in the Duola adapters, holder.bindIndex makes
 * a repeated bind of the same position do nothing.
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
import com.cc.meow.entity.MiaoYueba;
import com.cc.meow.manager.ImageManager;
import com.cc.meow.ui.HomeYueInfoActivity;

public class HomeAdapter_Yueba extends HomeAdapter<MiaoYueba> {


	@Override
	public String getDataUrl() {
		return String.format(GlobalURL.HOME_YUEBA,
				MeowApplication.city);
	}

	@Override
	public Class<MiaoYueba> getDataClass() {
		return MiaoYueba.class;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.home_miaoyueba;
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, int position) {
		Log.d("ffffff", "onBindViewHolder" + position);
		if (holder.bindIndex == position) {
			return;
		}
		final MiaoYueba data = dataList.get(position);
		
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The clicked view is the item view itself, so its context is the one that starts
				// the activity.
				Intent intent  = new Intent(v.getContext(),HomeYueInfoActivity.class);
				intent.putExtra(HomeYueInfoActivity.INTENTKEY_TRYSTID, data.getTrystid());
				v.getContext().startActivity(intent);
			}
		});

		ImageManager.getInstance().setNetImage(
				R.drawable.vip_details_feng_mian_po_tu,
				(ImageView) holder.itemView.findViewById(R.id.img_photo),
				data.getImageurl());
		
		// A null or empty f head URL shows the local nanniming drawable instead of a network load;
		// the t head below falls back to nvniming the same way.
		if(data.getFimagehead()!=null && !data.getFimagehead().equals("")){
			ImageManager.getInstance().setNetImage(
				R.drawable.vip_details_feng_mian_po_tu,
				(ImageView) holder.itemView.findViewById(R.id.img_fhead),
				data.getFimagehead());
		}else{
			((ImageView) holder.itemView.findViewById(R.id.img_fhead)).setImageResource(R.drawable.nanniming);
		}	
		
		if(data.getTimagehead()!=null && !data.getTimagehead().equals("")){
			ImageManager.getInstance().setNetImage(
					R.drawable.vip_details_feng_mian_po_tu,
					(ImageView) holder.itemView.findViewById(R.id.img_thead),
					data.getTimagehead());
		}else{
			((ImageView) holder.itemView.findViewById(R.id.img_thead)).setImageResource(R.drawable.nvniming);
		}		
		
		((TextView) holder.itemView.findViewById(R.id.tv_fnickname))
			.setText(data.getFnickname());
		((TextView) holder.itemView.findViewById(R.id.tv_tnickname))
			.setText(data.getTnickname());
		((TextView) holder.itemView.findViewById(R.id.tv_jinbi))
				.setText(data.getVirtcash() + "");
		((TextView) holder.itemView.findViewById(R.id.tv_time))
				.setText(data.getMealtime());
		((TextView) holder.itemView.findViewById(R.id.tv_address))
				.setText(data.getRestaurantname());
		((TextView) holder.itemView.findViewById(R.id.tv_fscore))
			.setText(data.getFscore() + "");
		((TextView) holder.itemView.findViewById(R.id.tv_tscore))
		.setText(data.getTscore() + "");
		
		ViewGroup pingfenf = (ViewGroup) holder.itemView
				.findViewById(R.id.pingfen_f);
		// The score is rounded to whole stars, e.g. 3.5 gives 4 and 3.4 gives 3; the stars past it
		// are emptied.
		for (int i = 0; i < pingfenf.getChildCount(); i++) {
			((ImageView) pingfenf.getChildAt(i))
					.setImageResource(i < Math.round(data.getFscore()) ? R.drawable.star1 : R.drawable.star2);
		}
		
		// The t stars follow the same rounding rule as the f row, driven by getTscore().
		ViewGroup pingfent = (ViewGroup) holder.itemView
				.findViewById(R.id.pingfen_t);
		for (int i = 0; i < pingfent.getChildCount(); i++) {
			((ImageView) pingfent.getChildAt(i))
					.setImageResource(i < Math.round(data.getTscore()) ? R.drawable.star1 : R.drawable.star2);
		}
		
		holder.bindIndex = position;
	}

}
