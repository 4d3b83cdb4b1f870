/*
 * Square thumbnail grid sized for four cells per row, which only fixes itemWidth and leaves all
 * binding to BeinfoAlbumImgAdapter.
 */
package com.cc.meow.adapter;

import android.content.Context;

import com.cc.meow.entity.ImageEntity;
import com.cc.meow.manager.AppManager;

import java.util.List;

/**
 * 全部图片的缩略图格子：每行 4 个
 */
public class ImgAllUrlAdapter extends BeinfoAlbumImgAdapter {

	public ImgAllUrlAdapter(Context context, List<ImageEntity> list) {
		// A quarter of the window, less 10 px for the spacing, e.g. 1080 px gives 260 px.
		super(context, list, AppManager.getInstance().getWindowSizeEntity().getWidth() / 4 - 10);
	}
}
