/*
 * Base holder: injects annotated view fields from the row, then binds data through update.
 */
package com.cc.meow.adapter.holder;

import android.view.View;

import com.lidroid.xutils.ViewUtils;

public abstract class BaseViewHolder<T> {

	public BaseViewHolder(View view) {
		ViewUtils.inject(this, view);
	}

	public abstract void update(T entity, Object... obj);
}
