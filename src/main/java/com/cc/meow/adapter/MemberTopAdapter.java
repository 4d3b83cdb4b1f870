/*
 * Binds MemberTopEntity items into member_top_item_list_item rows, handing each inflated row to a
 * MemberTopHolderView; the context, list and extra objects pass unchanged to HolderDefAdapter.
 */
package com.cc.meow.adapter;

import android.content.Context;
import android.view.View;

import com.cc.meow.R;
import com.cc.meow.adapter.holder.BaseViewHolder;
import com.cc.meow.adapter.holder.MemberTopHolderView;
import com.cc.meow.entity.MemberTopEntity;

import java.util.List;

public class MemberTopAdapter extends HolderDefAdapter<MemberTopEntity> {

	public MemberTopAdapter(Context context, List<MemberTopEntity> list,
			Object... objects) {
		super(context, list, objects);
	}

	@Override
	protected BaseViewHolder<MemberTopEntity> getHolderView(View layout) {
		return  new MemberTopHolderView(layout);
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.member_top_item_list_item;
	}



}
