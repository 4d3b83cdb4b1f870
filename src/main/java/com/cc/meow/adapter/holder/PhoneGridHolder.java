/*
 * Shows one grid image, preferring a bundled drawable over a network URL.
 */
package com.cc.meow.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import com.cc.meow.R;
import com.cc.meow.entity.ImageEntity;
import com.cc.meow.manager.ImageManager;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PhoneGridHolder extends BaseViewHolder<ImageEntity> {

	@ViewInject(R.id.img_album_phone)
	private ImageView imgphone;

	public PhoneGridHolder(View view) {
		super(view);

	}

	@Override
	public void update(ImageEntity entity, Object... objects) {
		// An image resource id of 0 means there is none, so atturl is loaded from the network
		// instead.
		if (entity.getImgRes() != 0) {
			imgphone.setImageResource(entity.getImgRes());
		} else {
			ImageManager.getInstance()
					.setNetImage(imgphone, entity.getAtturl());
		}
	}
}
