/*
 * Filter-popup adapter whose highlighted row follows TrystFragment_Girl_Man.top_right, and which
 * shares the row layout and highlight rule of PopGdSelectAdapter.
 */
package com.cc.meow.adapter;

import android.content.Context;

import com.cc.meow.entity.EXtensionGdBen;
import com.cc.meow.fragment.main.TrystFragment_Girl_Man;

import java.util.List;

/**
 * 约会的排序格子，选中项是 TrystFragment_Girl_Man.top_right
 */
public class TrysTopPopRightGdAdapterLift extends PopGdSelectAdapter {

	public TrysTopPopRightGdAdapterLift(List<EXtensionGdBen> list, Context context) {
		super(list, context);
	}

	@Override
	protected int getSelectedIndex() {
		return TrystFragment_Girl_Man.top_right;
	}
}
