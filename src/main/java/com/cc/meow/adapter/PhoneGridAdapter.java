/*
 * Shows phone photos in a grid by giving HolderDefAdapter the row layout and a PhoneGridHolder for
 * each inflated row; the data list and extra arguments go straight to the base constructor.
 */
package com.cc.meow.adapter;

import android.content.Context;
import android.view.View;

import com.cc.meow.R;
import com.cc.meow.adapter.holder.BaseViewHolder;
import com.cc.meow.adapter.holder.PhoneGridHolder;
import com.cc.meow.entity.ImageEntity;

import java.util.List;

/**
 * 手机照片 列表 适配器
 */
public class PhoneGridAdapter extends HolderDefAdapter<ImageEntity> {


    public PhoneGridAdapter(Context context, List<ImageEntity> data, Object... args) {
        super(context, data, args);

    }

    @Override
    protected BaseViewHolder<ImageEntity> getHolderView(View view) {
        return new PhoneGridHolder(view);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.altum_gridview_photo_item;
    }
}
