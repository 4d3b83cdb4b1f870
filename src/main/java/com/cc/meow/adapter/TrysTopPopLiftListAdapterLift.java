/*
 * Filter-popup adapter whose highlighted row follows TrystFragment_Girl_Man.top_list, read afresh
 * for each row drawn, so a change shows only after a redraw.
 */
package com.cc.meow.adapter;

import android.content.Context;

import com.cc.meow.entity.EXtensionGdBen;
import com.cc.meow.fragment.main.TrystFragment_Girl_Man;

import java.util.List;

/**
 * 约会的筛选列表，选中项是 TrystFragment_Girl_Man.top_list
 */
public class TrysTopPopLiftListAdapterLift extends PopGdSelectAdapter {

	public TrysTopPopLiftListAdapterLift(List<EXtensionGdBen> list, Context context) {
		super(list, context);
	}

	@Override
	protected int getSelectedIndex() {
		return TrystFragment_Girl_Man.top_list;
	}
}
