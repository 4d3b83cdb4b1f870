/*
 * Filter-popup adapter whose highlighted row is whatever index Mean_Promotion.lift holds when a
 * row is drawn, so changing that field needs a redraw.
 */
package com.cc.meow.adapter;

import android.content.Context;

import com.cc.meow.entity.EXtensionGdBen;
import com.cc.meow.ui.mean.Mean_Promotion;

import java.util.List;

/**
 * 推广奖励的时间筛选格子，选中项是 Mean_Promotion.lift
 */
public class ExpenctionGdAdapterLift extends PopGdSelectAdapter {

	public ExpenctionGdAdapterLift(List<EXtensionGdBen> list, Context context) {
		super(list, context);
	}

	@Override
	protected int getSelectedIndex() {
		return Mean_Promotion.lift;
	}
}
