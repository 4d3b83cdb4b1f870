/*
 * Binds one album group: a date heading above a grid of its images. update expects the date as
 * text in objects[0] in yyyy-MM-dd form and shows 今天 or 昨天 when DateUtil.calcDay returns 0 or 1;
 * otherwise the text is shown as given.
 */
package com.cc.meow.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cc.meow.R;
import com.cc.meow.adapter.PhoneGridAdapter;
import com.cc.meow.entity.ImageEntity;
import com.cc.meow.utils.DateUtil;
import com.cc.meow.view.XGridView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class AlbumDataViewHolder extends BaseViewHolder<List<ImageEntity>> {

	private Context context;
	@ViewInject(R.id.album_item_time_tv)
	TextView timeTV;
	@ViewInject(R.id.x_gridview)
	XGridView xGridView;

	private PhoneGridAdapter phoneAdapter;

	public AlbumDataViewHolder(View view) {
		super(view);
		context = view.getContext();
	}

	@Override
	public void update(List<ImageEntity> entity, Object... objects) {
		String time = String.valueOf(objects[0]);
		try {
			int c = DateUtil.calcDay(DateUtil.string2Date(time, "yyyy-MM-dd"),
					new Date());
			if (c == 0) {
				time = "今天";
			} else if (c == 1) {
				time = "昨天";
			}
		} catch (ParseException e) {
			// An unparseable date keeps the raw text as the heading.
			e.printStackTrace();
		}
		timeTV.setText(time);
		// A new grid adapter is built on each update, and it gets the same extra arguments.
		phoneAdapter = new PhoneGridAdapter(context, entity, objects);
		xGridView.setAdapter(phoneAdapter);
	}

}
